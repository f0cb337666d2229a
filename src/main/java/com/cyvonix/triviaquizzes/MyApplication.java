/*
 * Holds app-wide static settings (store link, feed URLs, privacy link, ad unit IDs, analytics
 * key), initialises the AppLovin SDK at process start and builds the shared AppOpenManager and
 * EventAnalytics instances. It also offers a static connectivity check.
 */
package com.cyvonix.triviaquizzes;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.multidex.MultiDex;

import com.applovin.sdk.AppLovinSdk;

public class MyApplication extends Application {
	private static final String PROPERTY_ID = "YOUR_ANALYTICS_PROPERTY_ID";
	final static String appurl = "https://play.google.com/store/apps/details?id=com.cyvonix.triviaquizzes";
	final static String icon_URL = "http://moreapps.example/android/icon_xml/triviaquizzes_5000androidnative.xml";
	final static String popuup_URL2= "http://moreapps.example/android/popupbanner_xml/triviaquizzes_5000androidnative.xml";
	/**
	 * Null until onCreate assigns it; other code reaches the shared instances through these
	 * statics.
	 */
	public static AppOpenManager appOpenManager;
	public static EventAnalytics eventAnalytics;
	final static String privacyPolicy="http://www.publisher.example/privacy/";
	static String publisherIds[]={"YOUR_PUBLISHER_ID"};
	public static String AD_UNIT_ID_INTER = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	public static String AD_UNIT_ID_INTER_EXIT = "YOUR_EXIT_INTERSTITIAL_AD_UNIT_ID";
	static String ADMOBADS_APP_ID="YOUR_ADMOB_APP_ID";
	static String AD_UNIT_ID_REWARDS_GREETINGS="YOUR_REWARDS_GREETINGS_AD_UNIT_ID";
	static String AD_UNIT_ID_BANNER="YOUR_BANNER_AD_UNIT_ID";
	static String AD_UNIT_ID_NATIVEBANNER="YOUR_NATIVE_BANNER_AD_UNIT_ID";
	static String AD_UNIT_ID_REWARDS_LovePoem_Gifs="YOUR_REWARDS_LOVEPOEM_GIFS_AD_UNIT_ID";
	static String Flurry_APIKEY ="YOUR_FLURRY_API_KEY";
	/**
	 * Only onCreate gives this its working value, so reads before then see this initializer.
	 */
	static String AD_UNIT_ID_OPEN_AD = "";

	@Override
	public void onCreate() {
		// Make sure AsyncTask is loaded on the main thread
		try {
	        // onCreate runs on the main thread, so loading the class here runs its static setup
	        // there; any failure is swallowed and startup continues.
	        Class.forName("android.os.AsyncTask");
	    } catch(Throwable ignore) {
	    }
		super.onCreate();
		
		 // Initialize the AppLovin SDK
	    AppLovinSdk.initializeSdk(this);

		publisherIds = new String[]{"YOUR_PUBLISHER_ID"};
		ADMOBADS_APP_ID="YOUR_ADMOB_APP_ID";
		AD_UNIT_ID_INTER = "YOUR_INTERSTITIAL_AD_UNIT_ID";
		AD_UNIT_ID_INTER_EXIT = "YOUR_EXIT_INTERSTITIAL_AD_UNIT_ID";
		AD_UNIT_ID_BANNER = "YOUR_BANNER_AD_UNIT_ID";
		AD_UNIT_ID_NATIVEBANNER="YOUR_NATIVE_BANNER_AD_UNIT_ID";
		Flurry_APIKEY ="YOUR_FLURRY_API_KEY";
		AD_UNIT_ID_OPEN_AD = "YOUR_APP_OPEN_AD_UNIT_ID";
		// The statics are assigned first, so anything these constructors read from them sees the
		// values set above.
		appOpenManager = new AppOpenManager(this);
		eventAnalytics = new EventAnalytics(getApplicationContext());
	}

	public static boolean isNetworkAvailable(Context context) {
		@SuppressWarnings("static-access")
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);

		// Returns null when there is no active network, which yields false below.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		return networkInfo != null && networkInfo.isConnected();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed here, after the base context is attached, so secondary dex classes load before
		// onCreate uses them.
		MultiDex.install(this);
	}
}
