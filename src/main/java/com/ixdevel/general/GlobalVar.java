/*
 * Holds screen-to-screen values in static fields that last only for the process, and reads and
 * writes string values in the app's default SharedPreferences, which persist across restarts.
 */
package com.ixdevel.general;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Values shared by the screens for the life of the process, each "" until set, and the app's
 * stored preferences.
 */
public class GlobalVar {
	/**
	 * Static, so every screen and service in the process sees the same values, and all are back to
	 * "" after the process restarts.
	 */
	private static String id = "", aboutUs = "", phone = "", fbUrl = "",
			twUrl = "", lng = "", lat = "", webUrl = "", devUrl = "", address = "",
			terms = "", tradingHours = "", tokenId = "", tokenUserID = "",
			notificationMsg = "", shareTitle = "", shareDesc = "";
	/**
	 * Set true when a share has to wait for Facebook login. DealsActivity's session callback
	 * clears it just before publishing.
	 */
	private static boolean isShare = false;

	public static String getMyStringPref(Context context, String key) {
		// Returns "" for a key that was never stored, never null.
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString(key, "");
	}

	public static void setMyStringPref(Context context, String key,
			String value) {
		// commit() writes synchronously and returns after the write, so a value saved here can be
		// read back at once.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(key, value).commit();
	}

	public static void setId(String value) {
		id = value;
	}

	public static String getAboutUs() {
		return aboutUs;
	}

	public static void setAboutUs(String value) {
		aboutUs = value;
	}

	public static String getPhone() {
		return phone;
	}

	public static void setPhone(String value) {
		phone = value;
	}

	public static String getFbUrl() {
		return fbUrl;
	}

	public static void setFbUrl(String value) {
		fbUrl = value;
	}

	public static String getTwUrl() {
		return twUrl;
	}

	public static void setTwUrl(String value) {
		twUrl = value;
	}

	public static String getLng() {
		return lng;
	}

	public static void setLng(String value) {
		lng = value;
	}

	public static String getLat() {
		return lat;
	}

	public static void setLat(String value) {
		lat = value;
	}

	public static String getWebUrl() {
		return webUrl;
	}

	public static void setWebUrl(String value) {
		webUrl = value;
	}

	public static String getDevUrl() {
		return devUrl;
	}

	public static void setDevUrl(String value) {
		devUrl = value;
	}

	public static String getAddress() {
		return address;
	}

	public static void setAddress(String value) {
		address = value;
	}

	public static String getTerms() {
		return terms;
	}

	public static void setTerms(String value) {
		terms = value;
	}

	public static String getTradingHours() {
		return tradingHours;
	}

	public static void setTradingHours(String value) {
		tradingHours = value;
	}

	public static String getTokenId() {
		return tokenId;
	}

	public static void setTokenId(String value) {
		tokenId = value;
	}

	public static String getTokenUserID() {
		return tokenUserID;
	}

	public static String getNotificationMsg() {
		return notificationMsg;
	}

	public static void setNotificationMsg(String value) {
		notificationMsg = value;
	}

	public static String getShareTitle() {
		return shareTitle;
	}

	public static void setShareTitle(String value) {
		shareTitle = value;
	}

	public static String getShareDesc() {
		return shareDesc;
	}

	public static void setShareDesc(String value) {
		shareDesc = value;
	}

	public static boolean getIsShare() {
		return isShare;
	}

	public static void setIsShare(boolean value) {
		isShare = value;
	}
}
