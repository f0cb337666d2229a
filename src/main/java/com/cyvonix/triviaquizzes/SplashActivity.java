/*
 * Runs the splash screen, which counts launches, starts interstitial ad loading, fetches a list of
 * promoted apps and handles the consent dialog. On resume, if no promoted links are loaded yet, a
 * MoreappsData parser fetches the list and a handler runnable polls it every 200 ms. When the
 * parser reports ready, the app lists are copied and the icons are checked; six shuffled apps fill
 * the icon slots only if every icon decodes. The app_name, icon_name, app_link and campaign_name
 * lists are read by the same index, and moreapps holds the shuffled indices that both the display
 * step and onClick use. A back press, or MainActivity.exitbool seen on resume, shows an exit panel
 * whose Yes button resets MainActivity's static state and finishes.
 */
package com.cyvonix.triviaquizzes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.ironsource.mediationsdk.IronSource;
import com.moreappslibrary.MoreappsData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A single onClick dispatches on view id for the buttons and all six icon slots.
 */
public class SplashActivity extends Activity implements View.OnClickListener {
	Button startbtn;
	ImageButton settingsbtn;
	Typeface typeface;
	LinearLayout linearLayout1, linearLayout2, linearLayout3;
	LinearLayout exitlayout, moreappsLayout;
	int sw,sh;
	/**
	 * Slot i is bound to ids img[i] and text[i], and shows the app at index moreapps.get(i).
	 */
	ImageView imageView[] = new ImageView[6];
	TextView textView[] = new TextView[6];
	int img[] = { R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5,
			R.id.img6 };
	int text[] = { R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5,
			R.id.text6 };
	/**
	 * Indices into the parallel app lists, shuffled before display so that slot i maps to entry
	 * moreapps.get(i).
	 */
	ArrayList<Integer> moreapps;
	private Handler mHandlerMoreapps = new Handler();
	TextView titletxt, exittext, moreappstxt;
	Button yesbtn, nobtn, rateusbtn;
	/**
	 * Set while the polling runnable is scheduled, so that start and stop each take effect only
	 * once.
	 */
	private boolean startboolMoreapps = false;
	private ArrayList<String> app_name = new ArrayList<String>();
	private ArrayList<String> icon_name = new ArrayList<String>();
	private ArrayList<String> app_link = new ArrayList<String>();
	private ArrayList<String> campaign_name = new ArrayList<String>();
	private ArrayList<String> shortdesc = new ArrayList<String>();
	public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 111;
	/**
	 * True only after polling has delivered data, so that onResume redraws the icons instead of
	 * fetching again; onCreate resets it because a static value survives into a new instance.
	 */
	private static boolean showIconAds = false;
	boolean inEeaOrUnknown;
	ConsentInformation consentInformation;
	String publisherIds[];
	Dialog dialogD;
	Context context;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	/**
	 * Static, so an activity recreated in the same process does not count the launch again.
	 */
	public static Boolean applaunched=false;
	private String source="Trivia_5000_Games";
	private String mediumicon="Moreapps_AppIcons";
	MoreappsData parser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		showIconAds = false;
		context = this;
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/DIMBO-REGULAR.TTF");
		sharedPreferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// sw is used later to size the consent dialog's agree button.
		sw = displayMetrics.widthPixels;
		sh = displayMetrics.heightPixels;
		interstitialAppLaunch();
		Ads_Interstitial.INSTANCE.startRunnable(this);
		Ads_Interstitial.INSTANCE.loadExitInterstitialAds(this);
		Ads_Interstitial.INSTANCE.loadInterstitialAds(this);
        settingsbtn = (ImageButton) findViewById(R.id.settingsbtn);
		settingsbtn.setOnClickListener(this);
		consentInformation = ConsentInformation
				.getInstance(getApplicationContext());
		publisherIds = MyApplication.publisherIds;
		inEeaOrUnknown = consentInformation.isRequestLocationInEeaOrUnknown();
		Log.e("AAAAAAAAAAAA","***********" + inEeaOrUnknown);

		// settingsbtn must already be assigned here, because both this method and its asynchronous
		// callback change its visibility.
		EUCONSENT_DEMO1();
		for (int i = 0; i < imageView.length; i++) {
			imageView[i] = (ImageView) findViewById(img[i]);
			textView[i] = (TextView) findViewById(text[i]);
			imageView[i].setTag(i);
			imageView[i].setOnClickListener(this);
		}
		moreapps = new ArrayList<Integer>();
		startbtn = (Button) findViewById(R.id.startbtn);
		startbtn.setOnClickListener(this);

		titletxt = (TextView) findViewById(R.id.title);
		titletxt.setTypeface(typeface);

		exittext = (TextView) findViewById(R.id.exitmsg);
		exittext.setTypeface(typeface);
		moreappstxt = (TextView) findViewById(R.id.moreappstxt);
		moreappstxt.setTypeface(typeface);
		yesbtn = (Button) findViewById(R.id.yesbtn);
		yesbtn.setOnClickListener(this);
		yesbtn.setTypeface(typeface);
		nobtn = (Button) findViewById(R.id.nobtn);
		nobtn.setOnClickListener(this);
		nobtn.setTypeface(typeface);
		rateusbtn = (Button) findViewById(R.id.ratebtn);
		rateusbtn.setOnClickListener(this);
		rateusbtn.setTypeface(typeface);
		exitlayout = (LinearLayout) findViewById(R.id.exitlayout);
		// Both panels stay hidden until a back press or loaded data reveals them; hidden views
		// also take no clicks, so the icon cases in onClick only run after the slots are filled.
		exitlayout.setVisibility(View.INVISIBLE);
		moreappsLayout = (LinearLayout) findViewById(R.id.moreappsview);
		moreappsLayout.setVisibility(View.INVISIBLE);

	}

	// Counts app launches once per process, stopping after five.
	private void interstitialAppLaunch(){
		if(applaunched==false) {
			applaunched = true;
			int count = sharedPreferences.getInt("applaunched", 0);
			// The stored count stops at 5: a stored 4 becomes 5, and a stored 5 is left unchanged.
			if (count <= 4) {
				count = count+1;
				editor.putInt("applaunched", count);
				editor.commit();
			}
		}
	}

	/**
	 * Called once the parser reports ready. It replaces the lists with the parser's lists and
	 * rebuilds moreapps as 0..n-1. If a getter throws, moreapps keeps its earlier contents, and
	 * the display step still runs when that list is non-empty.
	 */
	private void MoreAppsMethod(){
		try{
			app_name = parser.getAppName();
			icon_name = parser.getIcon();
			app_link = parser.getAppLink();
			shortdesc=parser.getShortDescription();
			campaign_name=parser.getCampaignName();
			Log.e("AAAAAA",""+icon_name);
			Log.e("AAAAAA","app name = "+app_name);

			moreapps = new ArrayList<Integer>();
			for(int i = 0; i<app_name.size(); i++){
				moreapps.add(i);
			}
			Log.e("AAAAAA","app name = "+app_name.size() +"     moreapps = "+moreapps.size());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try{
			if(moreapps.size() > 0){
				MoreAppsDisplayMethod();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Two passes. The first pass counts icons that decode to a bitmap (cnti) and icons whose file
	 * fails to open (missing). The second pass shuffles and fills the six slots, and it runs only
	 * when every app's icon decoded. If icon_name is shorter than app_name, the method returns at
	 * the first gap.
	 */
	private void MoreAppsDisplayMethod(){
		int missing = 0;
		int cnti = 0;
		for (int i = 0; i < app_name.size(); i++) {
			try {
				File file;
				try {
					file = iconFile(icon_name.get(i));
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
					return;
				}

				Bitmap b;
				// try-with-resources closes the stream even when decoding throws.
				try (FileInputStream in = new FileInputStream(file)) {
					b = BitmapFactory.decodeStream(in);
				}
				// A file that opens but is not a decodable image gives null. It counts as neither
				// missing nor decoded. Example with 8 apps, one absent file and one corrupt file:
				// missing=1, so a re-download is requested, and cnti=6≠8, so the slots are not
				// filled.
				if (b != null) {
					cnti++;
					Log.e("jjjj", "icon_name " + icon_name.get(i));
				}
			} catch (IOException e) {
				e.printStackTrace();
				missing++;

			}
		}
		// missing rises at most once per app, so the first test always holds, and any file that
		// failed to open triggers a re-download of the icons.
		if(missing <= app_name.size() && missing > 0){
			parser.DownloadImageAgain("icon");
			Log.e("AAAAA","download image again");
		}
		Log.e("jjjj","cnti "+cnti + " app_name "+app_name.size());
		if(cnti == app_name.size()){
			try {
				Collections.shuffle(moreapps);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e("AAAAAAAA","moreapps "+moreapps);
			// There are exactly six slots. With fewer than six apps, moreapps.get(i) throws, the
			// catch returns, and the panel stays invisible.
			for (int i = 0; i < 6; i++) {
				try {
					File file = iconFile(icon_name.get(moreapps.get(i)));
					Bitmap b;
					try (FileInputStream in = new FileInputStream(file)) {
						b = BitmapFactory.decodeStream(in);
					}
					imageView[i].setImageBitmap(b);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				return;
			} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				textView[i].setText(app_name.get(moreapps.get(i)));
				textView[i].setTypeface(typeface);
				// Append the campaign referrer to the store link, once
				if (!app_link.get(moreapps.get(i)).contains("&referrer=")) {
					// %3D and %26 are URL-encoded '=' and '&', so the whole UTM query travels as
					// one referrer value. For campaign X this gives utm_content and utm_campaign
					// of X_Icon. The contains check keeps repeated onResume redraws from appending
					// the suffix twice.
					app_link.set(moreapps.get(i),app_link.get(moreapps.get(i)) + "&referrer=utm_source%3D"
							+ source
							+ "%26utm_medium%3D"
							+ mediumicon
							+ "%26utm_content%3D"
							+ campaign_name.get(moreapps.get(i))
							+ "_Icon%26utm_campaign%3D"
							+ campaign_name.get(moreapps.get(i)) + "_Icon");
				}
			}

			moreappsLayout.setVisibility(View.VISIBLE);

		}else{
			Log.e("AAAAA","Data incomplete");
		}


	}



	/**
	 * Resolves an icon name inside the app's internal files directory. A name whose canonical path
	 * leaves that directory, such as one starting with "../", is reported as
	 * FileNotFoundException, the same as an absent file. The trailing separator on base stops a
	 * sibling directory that shares the prefix from passing the check.
	 */
	private File iconFile(String name) throws FileNotFoundException {
		File dir = getApplicationContext().getFilesDir();
		File file = new File(dir.getAbsolutePath(), name);
		try {
			String base = dir.getCanonicalPath() + File.separator;
			if (!file.getCanonicalPath().startsWith(base)) {
				throw new FileNotFoundException(name);
			}
		} catch (IOException e) {
			throw new FileNotFoundException(name);
		}
		return file;
	}

	/**
	 * Removes any pending poll. Clearing the flag lets a later onResume start a fresh fetch.
	 */
	private void stopRunnableMoreapps() {
		if (startboolMoreapps) {
			Log.e("AAAAA","Moreapps getData  stoprunnable   SA");
			mHandlerMoreapps.removeCallbacks(changeAdBoolMoreapps);
			startboolMoreapps = false;
		}
	}

	/**
	 * Lifts StrictMode thread checks for the calling thread, creates a new parser, requests the
	 * XML list, and then runs the first poll at once rather than after a delay.
	 */
	private void startRunnableMoreapps() {
		if (!startboolMoreapps) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.permitAll().build());
			startboolMoreapps = true;
			parser = new MoreappsData(SplashActivity.this);
			String url="https://icons.example/android/icon_xml/triviaquizzes_5000androidnative.xml";
			parser.getXMLString(SplashActivity.this, url, "icon", 1, 0, 0,0);
			changeAdBoolMoreapps.run();
			Log.e("AAAAA","Moreapps getData startrunnable   SA");
		}
	}

	@Override
	public void onClick(View v) {
		System.gc();
		Uri uri;
		switch (v.getId()) {
		case R.id.startbtn:
			// parser exists only after a fetch has started, so it is closed only when one was
			// created.
			if (parser != null) {
				parser.CloseParserMA();
			}
			stopRunnableMoreapps();
			System.gc();
			startActivity(new Intent(this, MainActivity.class));
			break;
		case R.id.settingsbtn:
			if (parser != null) {
				parser.CloseParserMA();
			}
			stopRunnableMoreapps();
			startActivity(new Intent(this , SettingsActivity.class));
			break;
		case R.id.ratebtn:
			MyApplication.eventAnalytics.trackEvent("Rate_Us", "rate_us",
					"Rate_Splash", false, false);
			uri = Uri
					.parse("https://play.google.com/store/apps/details?id=com.cyvonix.triviaquizzes"
							);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			System.gc();
			break;
		case R.id.nobtn:
			exitlayout.setVisibility(View.INVISIBLE);
			startbtn.setVisibility(View.VISIBLE);
			titletxt.setVisibility(View.VISIBLE);
			break;
		// Closes the parser, stops polling, and resets MainActivity's shared static flags and
		// timer step, calling its stopRunnable before this activity finishes.
		case R.id.yesbtn:
			if (parser != null) {
				parser.CloseParserMA();
			}
			stopRunnableMoreapps();
			showIconAds = false;
			MainActivity.stopbool = true;
			MainActivity.startbool = false;
			MainActivity.timerStep = 0;
			MainActivity.stopRunnable();
			MainActivity.exitbool = false;
			finish();
			System.gc();

			break;

		// Slot k opens the link at moreapps.get(k), the same index that the display step used for
		// its icon and label, after logging that app's campaign to analytics.
		case R.id.img1:
			MyApplication.eventAnalytics.trackEvent("MoreApps", "icon",
					campaign_name.get(moreapps.get(0)), false, false);
			uri = Uri
					.parse(app_link.get(moreapps.get(0)));
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			System.gc(); 


			break;
		case R.id.img2:
			MyApplication.eventAnalytics.trackEvent("MoreApps", "icon",
					campaign_name.get(moreapps.get(1)), false, false);
			uri = Uri.parse(app_link.get(moreapps.get(1)));
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			System.gc(); 

			break;
		case R.id.img3:
			MyApplication.eventAnalytics.trackEvent("MoreApps", "icon",
					campaign_name.get(moreapps.get(2)), false, false);
			uri = Uri.parse(app_link.get(moreapps.get(2)));
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			System.gc(); 

			break;
		case R.id.img4:
			MyApplication.eventAnalytics.trackEvent("MoreApps", "icon",
					campaign_name.get(moreapps.get(3)), false, false);
			uri = Uri.parse(app_link.get(moreapps.get(3)));
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			System.gc(); 

			break;
		case R.id.img5:
			MyApplication.eventAnalytics.trackEvent("MoreApps", "icon",
					campaign_name.get(moreapps.get(4)), false, false);
			uri = Uri.parse(app_link.get(moreapps.get(4)));
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			System.gc(); 

			break;
		case R.id.img6:
			MyApplication.eventAnalytics.trackEvent("MoreApps", "icon",
					campaign_name.get(moreapps.get(5)), false, false);
			uri = Uri.parse(app_link.get(moreapps.get(5)));
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			System.gc(); 

			break;
		default:

			break;
		}

	}

	// Polls the parser every 200 ms until the more-apps data is ready.
	private Runnable changeAdBoolMoreapps = new Runnable() {

		@Override
		public void run() {

			// While the parser is not ready, it reposts itself after 200 ms. Once ready, it stops
			// polling first, so the flag is clear, and then loads and shows the data.
			if(!parser.getVAlBool()) {
				mHandlerMoreapps.postDelayed(changeAdBoolMoreapps, 200);
				showIconAds = false;
			}
			else{
				stopRunnableMoreapps();

				MoreAppsMethod();
				showIconAds = true;
			}
		}
	};

	/**
	 * Does not call super, so Back never closes the splash directly; it swaps the title and start
	 * button for the exit panel.
	 */
	@Override
	public void onBackPressed() {

		exitlayout.setVisibility(View.VISIBLE);
		startbtn.setVisibility(View.INVISIBLE);
		titletxt.setVisibility(View.INVISIBLE);


	}

	@Override
	protected void onResume() {
		super.onResume();
		IronSource.onResume(this);
		Ads_Interstitial.INSTANCE.adsOnResume(this);
		// Shows the exit panel the same way a back press does, then clears the flag so that it
		// appears only once.
		if (MainActivity.exitbool) {
			exitlayout.setVisibility(View.VISIBLE);
			startbtn.setVisibility(View.INVISIBLE);
			titletxt.setVisibility(View.INVISIBLE);
			MainActivity.exitbool = false;
		}
		// When data is already loaded, each resume reshuffles and redraws the icons; a fetch
		// starts only when no links exist yet.
		if (showIconAds && moreapps.size() > 0) {
			MoreAppsDisplayMethod();
		} else if (app_link.size() <= 0) {
			startRunnableMoreapps();
		}
		// The consent check runs on every resume as well as in onCreate, so the first launch
		// requests it twice.
		EUCONSENT_DEMO1();

	}

	@Override
	protected void onStart() {
		super.onStart();
		new FlurryAgent.Builder()
				.build(this, MyApplication.Flurry_APIKEY);
		FlurryAgent.onStartSession(this);

	}

	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}

	@Override
	protected void onPause() {
		Ads_Interstitial.INSTANCE.adsOnPause(this);
		IronSource.onPause(this);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		stopRunnableMoreapps();
		super.onDestroy();
	}

	///**********************************EU CONSENT******************************///

	public void EUCONSENT_DEMO1(){
		// Asynchronous. With UNKNOWN status in the EEA or an unknown location, it clears the
		// stored consent, shows the dialog and reveals settings. With UNKNOWN elsewhere, it hides
		// settings and clears the non-personalized flag. With PERSONALIZED or NON_PERSONALIZED
		// status in the EEA, it shows settings and shows the dialog unless consent was already
		// stored. A failed update changes nothing.
		consentInformation.requestConsentInfoUpdate(publisherIds,
				new ConsentInfoUpdateListener() {
					@Override
					public void onConsentInfoUpdated(ConsentStatus consentStatus) {
						// User's consent status successfully updated.
						Log.e("AAAAAAAAAAAA","consentStatus = '" + consentStatus +"\n"+ sharedPreferences.getBoolean("googleads_consent_np",false));
						if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
							if (consentInformation.isRequestLocationInEeaOrUnknown()) {
								// Collect user consent information for the app.
								editor.putBoolean("googleads_consent", false);
								editor.commit();
								EUCONSENT_DEMO();
								inEeaOrUnknown = consentInformation.isRequestLocationInEeaOrUnknown();
								Log.e("AAAAAAAAAAAA","***********" + inEeaOrUnknown);

								settingsbtn.setVisibility(View.VISIBLE);
							} else {
								// Personalized ads consent status not required.
								settingsbtn.setVisibility(View.GONE);

								editor.putBoolean("googleads_consent_np", false);
								editor.commit();

							}
						}
						else {
							if(consentInformation.isRequestLocationInEeaOrUnknown()) {
								if (consentStatus.equals(ConsentStatus.PERSONALIZED)
										|| consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
									inEeaOrUnknown = consentInformation.isRequestLocationInEeaOrUnknown();
									Log.e("AAAAAAAAAAAA", "***********" + inEeaOrUnknown);
									settingsbtn.setVisibility(View.VISIBLE);
									if (!sharedPreferences.getBoolean("googleads_consent", false)) {
										editor.putBoolean("googleads_consent", false);
										editor.commit();
										EUCONSENT_DEMO();
									}
								}
							}


						}
					}
					@Override
					public void onFailedToUpdateConsentInfo(String errorDescription) {
						// User's consent status failed to update.
					}
				});
		// Runs before the callback arrives, so a stored consent reveals settings at once; the
		// callback may change that visibility later.
		if (sharedPreferences.getBoolean("googleads_consent", false)) {
			settingsbtn.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Returns while a dialog is already showing, because the consent check runs from both onCreate
	 * and onResume. The dialog cannot be cancelled, so only the agree button dismisses it. That
	 * button stores both consent flags as true and sets the status to NON_PERSONALIZED.
	 */
	public void EUCONSENT_DEMO() {

		if (dialogD != null && dialogD.isShowing()) {
			return;
		}

		View view = View.inflate(this, R.layout.consent_iagree,null);
		dialogD = new Dialog(this);
		dialogD.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogD.setContentView(view);
		dialogD.setCancelable(false);
		final TextView displayads_text=(TextView) dialogD.findViewById(R.id.displayads_text);
		displayads_text.setTextColor(Color.BLACK);
		displayads_text.setText(getResources().getString(R.string.privacy_policy));

		Button agree_btn = (Button) dialogD.findViewById(R.id.btn_agree);
		agree_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editor.putBoolean("googleads_consent", true);
				editor.commit();
				editor.putBoolean("googleads_consent_np", true);
				editor.commit();

				consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);

				Log.e("AAAAAAAAAAAA","consentStatus = '" + consentInformation.getConsentStatus());
				dialogD.cancel();
			}
		});


		TextView displayads_text2=(TextView) dialogD.findViewById(R.id.displayads_text2);
		displayads_text2.setTextColor(Color.BLACK);
		displayads_text2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Uri uri3 = Uri.parse("http://privacy.example/privacy/");
				Intent intent3 = new Intent(Intent.ACTION_VIEW, uri3);
				startActivity(intent3);
			}
		});


		int screenLayout = context.getResources().getConfiguration().screenLayout;
		// Keeps only the size-class bits of screenLayout, so it can be compared with the XLARGE
		// and LARGE constants.
		screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;

		if(screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			displayads_text.setTypeface(typeface);
			displayads_text.setTextSize(32);
			displayads_text2.setTypeface(typeface);
			displayads_text2.setTextSize(28);
			agree_btn.setTypeface(typeface);
			agree_btn.setTextSize(36);
			ViewGroup.LayoutParams params = agree_btn.getLayoutParams();
			// The button height scales with screen width. For sw=1080 this is 118 px on xlarge,
			// 140 px on large and 162 px otherwise, so smaller screens get a larger fraction.
			params.height = (int) (sw * 0.11);
		}
		else if(screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE){
			displayads_text.setTypeface(typeface);
			displayads_text.setTextSize(28);
			displayads_text2.setTypeface(typeface);
			displayads_text2.setTextSize(24);
			agree_btn.setTypeface(typeface);
			agree_btn.setTextSize(30);
			ViewGroup.LayoutParams params = agree_btn.getLayoutParams();
			params.height = (int) (sw * 0.13);
		}
		else{
			displayads_text.setTypeface(typeface);
			displayads_text.setTextSize(18);
			displayads_text2.setTypeface(typeface);
			displayads_text2.setTextSize(16);
			agree_btn.setTypeface(typeface);
			agree_btn.setTextSize(22);
			ViewGroup.LayoutParams params = agree_btn.getLayoutParams();
			params.height = (int) (sw * 0.15);
		}

		// The consent callback can arrive after finish(), for example after the exit Yes button,
		// and the dialog is not shown then.
		if (!isFinishing()) {
			dialogD.show();
		}

	}
	///**********************************EU CONSENT******************************///


}
