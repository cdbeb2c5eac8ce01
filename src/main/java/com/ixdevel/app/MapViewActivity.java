package com.ixdevel.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixdevel.general.ConnectionDetector;
import com.ixdevel.general.CustomDialog;
import com.ixdevel.general.GeneralFunction;
import com.ixdevel.general.GlobalVar;

public class MapViewActivity extends FragmentActivity {
	private GoogleMap mMap; 
	Context mContext;
	ConnectionDetector cdObj;
	CustomDialog customDialog;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapview);	
		// The map is fetched before the check below; if the fragment returns no map, or the
		// contact fetch has not stored the location, the marker, camera and info window are all
		// skipped.
		setUpMapIfNeeded();
		mContext=this;
		cdObj=new ConnectionDetector(mContext);
		customDialog=new CustomDialog(mContext);
		customDialog.setTitle("India Xpress");
		if (mMap != null && GeneralFunction.isNotEmpty(GlobalVar.getLat())
				&& GeneralFunction.isNotEmpty(GlobalVar.getLng())) {
			mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			// GlobalVar must hold latitude and longitude as decimal text. A non-numeric value
			// throws NumberFormatException.
			LatLng loc=new LatLng(Double.parseDouble(GlobalVar.getLat()), Double.parseDouble(GlobalVar.getLng()));
			BitmapDescriptor customMarker=BitmapDescriptorFactory
					.defaultMarker(BitmapDescriptorFactory.HUE_RED);
			// The snippet shows GlobalVar.getAddress(), which is the same address that ViewOnClick
			// searches for.
			Marker marker =mMap.addMarker(new MarkerOptions().position(loc).title(getResources().getString(R.string.app_name)).snippet(GlobalVar.getAddress())
					.icon(customMarker));
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 10));
			mMap.setIndoorEnabled(true);
			// Called after addMarker so the title and address are visible without a tap.
			marker.showInfoWindow();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setUpMapIfNeeded();
	}

	/***
	 * Obtains the map from the {@link SupportMapFragment} if it has not been
	 * obtained yet. Also called from {@link #onResume()}, since
	 * {@link #onCreate(Bundle)} may not be called again when the user returns
	 * to this FragmentActivity.
	 */
	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (mMap == null) {
			// Try to obtain the map from the SupportMapFragment.
			mMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
		}
	}

	public void CloseMapClick(View view){
		finish();	
	}
	
	/**
	 * Opens a map search for the address inside WebViewActivity, only when a connection is
	 * reported. Otherwise it shows the shared connection message.
	 */
	public void ViewOnClick(View view){
		if (cdObj.isConnectingToInternet()) {
			try {
				Intent objIntent = new Intent(mContext,
						WebViewActivity.class);
				objIntent.setData(Uri
						.parse("https://maps.google.com/?q="
								+ Uri.encode(GlobalVar.getAddress())));
				startActivity(objIntent);
			} catch (Exception objException) {
			}
		} else {
			GeneralFunction.IntenetConnectionMsg(customDialog);
		}
	}
}
