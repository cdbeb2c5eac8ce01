/*
 * Shows a web image in an ImageView: the placeholder at once, then the picture when a worker
 * thread has fetched and decoded it. Pictures are kept in memory by URL.
 */
package com.ixdevel.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ixdevel.app.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a web image in an ImageView: the placeholder at once, then the picture when a worker
 * thread has fetched and decoded it. Pictures are kept in memory by URL.
 */
public class ImageLoader {
	private final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	// The URL each view waits for, so a recycled row does not get an older picture.
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most three downloads run at once; further requests wait in the pool's queue.
	 */
	private final ExecutorService executorService = Executors.newFixedThreadPool(3);
	/**
	 * Posts results to the main thread, because ImageViews may be touched only there.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before anything else, so any earlier fetch still running for this view sees a
		// different URL and is dropped.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.noimage);
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				final Bitmap fetched = getBitmap(url);
				// A failed fetch caches nothing, so the placeholder stays and a later request for
				// the same URL tries again.
				if (fetched == null)
					return;
				// Cached even when the view has since moved on, so the next request for this URL
				// is served at once.
				memoryCache.put(url, fetched);
				handler.post(new Runnable() {

					@Override
					public void run() {
						// For example, a row asks for image A, is recycled and asks for B. When A
						// arrives, the map holds B for that view, so A is not shown.
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(fetched);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(30000);
			con.setReadTimeout(30000);
			InputStream is = con.getInputStream();
			try {
				// decodeStream returns null when the data is not an image, which DisplayImage
				// treats like a failed fetch.
				return BitmapFactory.decodeStream(is);
			} finally {
				// Runs even when decoding throws, so the stream and connection are always
				// released.
				is.close();
				con.disconnect();
			}
		} catch (Exception ex) {
			return null;
		}
	}
}
