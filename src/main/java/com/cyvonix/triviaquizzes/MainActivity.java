/*
 * Shows the quiz categories read through DataBaseHelper and opens QuizActivity for the tapped
 * category, passing its name and a space-free table name. Around the lifecycle it also runs ad
 * work. A static two-step timer (changeAdBool) sets the public flags startbool, showbool and
 * stopbool. EUCONSENT_DEMO1 picks a personalised or non-personalised request before Req_Admob
 * loads a native ad or the exit interstitial. A second handler polls a MoreappsData feed once a
 * second; when the feed is ready, DisplayPopupAds shows one promo entry in a dialog, chosen in
 * shuffled order, but only if every banner image decodes from the app's files directory.
 */
package com.cyvonix.triviaquizzes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.ironsource.mediationsdk.IronSource;
import com.moreappslibrary.MoreappsData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class MainActivity extends Activity {
    ListView categorylist;
    /**
     * Set on each list tap and used both as the "category" extra and as the source of the table
     * name.
     */
    String SelectedCategory;
    ArrayList<String> categories;
    DataBaseHelper dataBaseHelper;
    /**
     * Public and static, and reassigned in both onCreate and DisplayPopupAds, so other classes
     * read whichever copy was loaded last.
     */
    public static Typeface typeface;
    DisplayMetrics displayMetrics;
    CategoryAdapter adapter;
    ImageView triviabanner;
    int width, height;
    /**
     * These are static so that static code such as changeAdBool, EUCONSENT_DEMO1 and Req_Admob can
     * reach preferences; onCreate must have run first or those calls hit a null field.
     */
    static ConsentInformation consentInformation;
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;
    public static AdView adView;
    /**
     * interstitial2 is null until an exit ad loads and again once it is shown or fails, and
     * loadAdMob2 uses that null to decide whether to load.
     */
    public static InterstitialAd interstitial, interstitial2;
    public static Handler handler = new Handler();
    /**
     * startbool blocks startRunnable after the timer's first step, showbool turns true once the
     * full delay has passed, and stopbool lets stopRunnable remove pending posts.
     */
    public static boolean startbool, showbool, stopbool;
    /**
     * 0 means the next changeAdBool run starts the wait, and 1 means it is waiting and the next
     * run ends it.
     */
    static int timerStep = 0;
    public static boolean exitbool, check_paused;
    private Ads_BannerAndNativeBanner ads_bannerAndNativeBanner;
    Integer[] colors;
    TextView t;
    /**
     * Base timer delay in milliseconds, reset to 15000 on every onStart.
     */
    public static int interstitialTimer;
    NativeAd nativeAd;
    /**
     * Shared request built by Req_Admob; loadAdMob2 and Req_AdmobNative read it, so it must be
     * built before they run.
     */
    static AdRequest adRequest;
    /**
     * Turns true once the promo feed has been parsed, so each later onResume tries the dialog
     * again without fetching.
     */
    private static boolean showPopupAds = false;
    /**
     * Latest MainActivity created, kept so the static ad callbacks have a context for loading and
     * starting activities.
     */
    static Activity activity;
    /**
     * Req_AdmobNative loads through this, so it must be set before Req_Admob is called with val 1.
     */
    static AdLoader adLoader;

    // Dynamic parsing of the popup banner feed
    private String URL2 = "https://popup-feed.example/android/popupbanner_xml/triviaquizzes_5000androidnative.xml";
    /**
     * Null until the first startRunnableMoreapps, which creates a fresh parser each time polling
     * starts.
     */
    MoreappsData parser1;
    private Handler mHandlerMoreapps = new Handler();
    private boolean startboolMoreapps = false;
    /**
     * These lists run in parallel, so index i in each one describes the same promo entry and they
     * must stay the same length.
     */
    private ArrayList<String> ldesc_2 = new ArrayList<String>();
    private ArrayList<String> app_name_2 = new ArrayList<String>();
    private ArrayList<String> btn_text_2 = new ArrayList<String>();
    private ArrayList<String> bigbanner1_name_2 = new ArrayList<String>();
    private ArrayList<String> app_link_2 = new ArrayList<String>();
    private ArrayList<String> campaign_name_2 = new ArrayList<String>();
    private ArrayList<String> install_btncolor_2 = new ArrayList<String>();
    private ArrayList<String> install_textcolor_2 = new ArrayList<String>();


    /**
     * Both values go into the referrer query that the promo click handlers append to a store link.
     */
    private String source = "Love_Poems", mediumpopupbanner = "Moreapps_PopupBanner";

    /**
     * Static, so it outlives this activity; it is true once popupOrder has been filled and
     * shuffled at least once.
     */
    public static Boolean s_popupads = false;

    /**
     * Next position to read in popupOrder; it wraps to 0 after the last index.
     */
    public int cnt = 0;
    ArrayList<Integer> popupOrder = new ArrayList<>();
    int ran = 0;
    /**
     * Stops a second promo dialog from stacking while one is open; the close button and both click
     * handlers clear it.
     */
    boolean isDialogOpened = false;
    /**
     * Polls parser1 every 1000 ms until getVAlBool() is true, then stops polling and copies the
     * feed into the lists.
     */
    private Runnable changeAdBoolMoreapps = new Runnable() {
        @Override
        public void run() {
            if (!parser1.getVAlBool()) {
                mHandlerMoreapps.postDelayed(changeAdBoolMoreapps, 1000);
                Log.e("mHandlerMoreapps", "200200200200200200200200200");
                showPopupAds = false;
            } else {
                stopRunnableMoreapps();
                MoreAppsMethod();
                showPopupAds = true;
            }
        }
    };
    /**
     * Throttle for the promo dialog. From 0 the dialog shows and the count becomes 1; the next two
     * eligible calls move it 1 to 2, then 2 to 0, and return without showing, so every third call
     * shows.
     */
    int showcnt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on each creation; onResume only logs and clears it again.
        check_paused = false;
        setContentView(R.layout.activity_main);
        MobileAds.initialize(this);
        typeface = Typeface.createFromAsset(
                this.getAssets(),
                "fonts/DIMBO-REGULAR.TTF");
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(
                displayMetrics);
        height = displayMetrics.heightPixels;
        categorylist = (ListView) findViewById(R.id.categorylist);
        triviabanner = (ImageView) findViewById(R.id.triviabanner);
        categories = new ArrayList<>();
        activity = this;
        showPopupAds = false;
        // 46 colour resource ids that CategoryAdapter receives alongside the category names.
        colors = new Integer[]{R.color.c1, R.color.c2, R.color.c3, R.color.c4, R.color.c5, R.color.c6, R.color.c7, R.color.c8, R.color.c9, R.color.c10, R.color.c11, R.color.c12, R.color.c13, R.color.c14, R.color.c15, R.color.c16, R.color.c17, R.color.c18, R.color.c19, R.color.c20, R.color.c21, R.color.c22, R.color.c23, R.color.c24, R.color.c25, R.color.c26, R.color.c27, R.color.c28, R.color.c29, R.color.c30, R.color.c31, R.color.c32, R.color.c33, R.color.c34, R.color.c35, R.color.c36, R.color.c37, R.color.c38, R.color.c39, R.color.c40, R.color.c41, R.color.c42, R.color.c43, R.color.c44, R.color.c45, R.color.c46};
        // Any database failure is swallowed, so categories stays the empty list made above and the
        // screen shows an empty list instead of crashing.
        try {
            dataBaseHelper = new DataBaseHelper(this);
            dataBaseHelper.createDatabse();
            categories = dataBaseHelper.select_category();
        } catch (Exception e) {

        }

        ViewGroup.LayoutParams params = triviabanner.getLayoutParams();
        // Banner height is 17% of the screen height; for example 1920 px × 0.17 = 326.4, which
        // truncates to 326 px.
        params.height = (int) (height * 0.17);
        adapter = new CategoryAdapter(this, categories, colors);
        categorylist.setAdapter(adapter);
        categorylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1,
                                    int position, long arg3) {
                SelectedCategory = categories.get(position);
                // Removes every space, so a category such as "World History" queries table
                // "WorldHistory".
                String tableName = SelectedCategory.replaceAll(
                        " ", "");

                Intent i = new Intent(MainActivity.this,
                        QuizActivity.class);
                i.putExtra("tablename", tableName);
                i.putExtra("category", SelectedCategory);
                MyApplication.eventAnalytics.trackEvent("Category", "Category", SelectedCategory, false, false);
                startActivity(i);
                // Stops the feed parser and its polling once the quiz screen has been started.
                closeParser();
            }
        });
        sharedPreferences = getSharedPreferences("prefs", Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        if (sharedPreferences == null) {
            sharedPreferences = getSharedPreferences("prefs", Activity.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }
        LinearLayout adsLayout = findViewById(R.id.adsLayout);
        FrameLayout adPlaceHolder = findViewById(R.id.fl_adplaceholder);
        // Hands the banner and native ad slots to the helper, which then gets the resume, pause
        // and destroy calls below.
        ads_bannerAndNativeBanner = new Ads_BannerAndNativeBanner();
        ads_bannerAndNativeBanner.LoadNativeANDBannerAds(this, adsLayout, adPlaceHolder);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp for the adaptive banner; for example 1080 px / 2.75 density =
        // 392.7, which truncates to 392 dp.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the ad helpers, then starts the static timer; startRunnable does nothing if the
        // timer has already started.
        Ads_Interstitial.INSTANCE.adsOnResume(this);
        ads_bannerAndNativeBanner.adsOnResume();
        IronSource.onResume(this);
        startRunnable();
        Log.e("control", check_paused + " ");
        if (check_paused) {
            check_paused = false;
        }
        // The feed was parsed earlier, so the dialog is tried straight away instead of fetching
        // again.
        if (showPopupAds) {
            DisplayPopupAds();
        }
        // An empty link list means no feed has been loaded yet, so polling starts.
        if (app_link_2.size() <= 0) {
            startRunnableMoreapps();
        }
    }

    @Override
    public void onPause() {
        IronSource.onPause(this);
        Ads_Interstitial.INSTANCE.adsOnPause(this);
            ads_bannerAndNativeBanner.adsOnPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
            ads_bannerAndNativeBanner.adsOnDestroy();
        // Removes any pending poll so changeAdBoolMoreapps no longer runs against this activity.
        stopRunnableMoreapps();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        closeParser();
        // exitbool is public and static, so other classes can see that the user left through the
        // back button.
        exitbool = true;
        Intent intent = new Intent(MainActivity.this, SplashActivity.class);
        // Hands the exit interstitial to Ads_Interstitial before starting SplashActivity;
        // super.onBackPressed then finishes this activity.
        Ads_Interstitial.INSTANCE.displayExitInterstitial(this);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets the base delay on each start; changeAdBool reads it when it posts its delayed
        // step.
        interstitialTimer = 15000;
        FlurryAgent.Builder builder = new FlurryAgent.Builder();
        builder.build(this, MyApplication.Flurry_APIKEY);
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        // The flag is only set after the exit interstitial is dismissed, so a normal stop keeps
        // the feed parser alive.
        if (interstitial2Closeparser) {
            closeParser();
        }
        super.onStop();
    }

    public void closeParser() {
        // parser1 only exists after the first startRunnableMoreapps, hence the null check.
        if (parser1 != null) {
            parser1.CloseParserMA();
        }
        stopRunnableMoreapps();
    }

    static boolean interstitial2Closeparser = false;

    /**
     * Loads nothing while an exit ad is still held. It uses the static activity and adRequest, so
     * Req_Admob must have built the request first.
     */
    public static void loadAdMob2() {
        if (interstitial2 != null) {
            return;
        }
        InterstitialAd.load(activity, MyApplication.AD_UNIT_ID_INTER_EXIT, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        interstitial2 = interstitialAd;
                        Log.i("TAG", "onAdLoaded");
                        interstitial2.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Log.d("TAG", "The ad was dismissed.");
                                        // Re-runs consent with val 5, which preloads the next exit
                                        // ad (interstitial2 was nulled when this one showed), then
                                        // restarts SplashActivity in a new, cleared task.
                                        EUCONSENT_DEMO1(5, activity);
                                        Intent i = new Intent(activity, SplashActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        activity.startActivity(i);
                                        interstitial2Closeparser = true;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        Log.e("TAG", "The ad failed to show.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Clearing the reference on show means the next loadAdMob2
                                        // call loads a fresh ad instead of returning early.
                                        interstitial2 = null;
                                        Log.e("TAG", "The ad was shown.");
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("TAG", loadAdError.getMessage());
                        interstitial2 = null;
                    }
                });
    }

    /**
     * Runs in two steps. The first run posts itself after the delay, tripled while the
     * "applaunched" count is 3 or less (default 0), so 15000 becomes 45000 ms; the second run sets
     * showbool and resets the step.
     */
    public static Runnable changeAdBool = new Runnable() {
        @Override
        public void run() {
            if (timerStep == 0) {
                timerStep++;
                startbool = true;
                int temp = interstitialTimer;
                int time = sharedPreferences.getInt("applaunched", 0);
                if (time <= 3) {
                    temp = interstitialTimer * 3;
                }
                handler.postDelayed(changeAdBool, temp);
            } else {
                showbool = true;
                timerStep = 0;
                stopbool = true;
                // stopbool was just set, so this removes any still-pending post of changeAdBool.
                stopRunnable();
            }
        }
    };

    public static void startRunnable() {
        if (!startbool) {
            // The first step runs at once on the caller's thread; only its follow-up is delayed
            // through handler.
            changeAdBool.run();
            // These are reset after run() returns, which clears any result left by an earlier
            // cycle.
            showbool = false;
            stopbool = false;
            Log.e("AAAA", "starrunnable");
        }
    }

    public static void stopRunnable() {
        // Nothing is removed until the second timer step has set stopbool.
        if (stopbool) {
            Log.e("AAAAaA", "StopRunnnable");
            handler.removeCallbacks(changeAdBool);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Reports a connection only when an active network exists and is connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void EUCONSENT_DEMO1(int val, Context context) {
        consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = MyApplication.publisherIds;
        // A consent flag stored earlier, or a request from outside the EEA, skips the network
        // consent lookup. Every branch, including lookup failure, ends in Req_Admob(val), so a
        // request is always built.
        if (sharedPreferences.getBoolean("googleads_consent_np", false) || sharedPreferences.getBoolean("googleads_consent", false)) {
            Req_Admob(val);
        } else if (!consentInformation.isRequestLocationInEeaOrUnknown()) {
            Req_Admob(val);
        } else {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus + "\n" + sharedPreferences.getBoolean("googleads_consent_np", false));
                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            // When status is unknown inside the EEA, non-personalised consent is
                            // stored and applied, so later calls take the fast path above.
                            editor.putBoolean("googleads_consent_np", true);
                            editor.commit();
                            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                            Req_Admob(val);
                        } else {
                            Req_Admob(val);
                        }
                    } else {
                        Req_Admob(val);
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    Req_Admob(val);
                }
            });
        }
    }

    static void Req_AdmobNative() {
       adLoader.loadAd(adRequest);
    }

    static void Req_Admob(int val) {
        if (sharedPreferences.getBoolean("googleads_consent_np", false)) {
            Bundle extras = new Bundle();
            // The AdMob adapter extra "npa" = "1" asks for non-personalised ads, matching the
            // stored consent flag.
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
            Log.e("AAAAAAAA", "ADS********************_P");
        }
        // val 1 loads a native ad and val 5 loads the exit interstitial; any other value only
        // rebuilds adRequest.
        if (val == 1) {
            Req_AdmobNative();
        } else if (val == 5) {
            loadAdMob2();
        }
    }

    private void MoreAppsMethod() {
        // Replaces every list with what the parser returns, so the popup code works on the parsed
        // feed from here on.
        ldesc_2 = parser1.getLongDescription();
        app_name_2 = parser1.getAppName();
        btn_text_2 = parser1.getButtonText();
        bigbanner1_name_2 = parser1.getBigBanner1();
        app_link_2 = parser1.getAppLink();
        campaign_name_2 = parser1.getCampaignName();
        install_btncolor_2 = parser1.getInstallButtonColor();
        install_textcolor_2 = parser1.getInstallTextColor();

        Log.e("AAAAAA", "2222222222  " + bigbanner1_name_2 + "\n" + campaign_name_2);
        Log.e("appname####", "----" + app_name_2);
        // Shows the dialog right after parsing; the showcnt throttle and the image checks still
        // apply.
        DisplayPopupAds();
    }

    private void stopRunnableMoreapps() {
        // The flag keeps this a no-op when polling is not running, and lets startRunnableMoreapps
        // start again afterwards.
        if (startboolMoreapps) {
            Log.e("AAAAA", "Moreapps getData  stoprunnable");
            mHandlerMoreapps.removeCallbacks(changeAdBoolMoreapps);
            startboolMoreapps = false;
        }
    }

    private void startRunnableMoreapps() {
        if (!startboolMoreapps) {
            // Permits every operation on the calling thread, so the parser can use the network or
            // disk from the main thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            startboolMoreapps = true;
            parser1 = new MoreappsData(this);
            parser1.getXMLString(this, URL2, "popupbanner", 0, 0, 1, 0);
            // Polls once at once; changeAdBoolMoreapps then schedules itself every second until
            // the parser reports ready.
            changeAdBoolMoreapps.run();
            Log.e("AAAAA", "Moreapps getData startrunnable");
        }
    }

    /**
     * Resolves a feed-supplied banner name under the app's files directory. Both paths are
     * canonicalised, and a name that lands outside, such as "../x", throws FileNotFoundException.
     * The trailing separator stops a sibling directory like "files2" from passing the prefix
     * check.
     */
    private File bannerFile(String name) throws FileNotFoundException {
        File base = getApplicationContext().getFilesDir();
        File file = new File(base.getAbsolutePath(), name);
        String basePath;
        String filePath;
        try {
            basePath = base.getCanonicalPath() + File.separator;
            filePath = file.getCanonicalPath();
        } catch (IOException e) {
            throw new FileNotFoundException(name);
        }
        if (!filePath.startsWith(basePath)) {
            throw new FileNotFoundException(name);
        }
        return file;
    }

    public void DisplayPopupAds() {
        int outapp = 0;
        int inapp = 0;
        // The first pass decodes every banner. inapp counts successful decodes and outapp counts
        // read failures; a banner list shorter than the name list, or running out of memory,
        // abandons the call.
        for (int i = 0; i < app_name_2.size(); i++) {
            Bitmap bitmap = null;
            try {
                File img;
                try {
                    img = bannerFile(bigbanner1_name_2.get(i));
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return;
                }
                try (FileInputStream in = new FileInputStream(img)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap != null) {
                    inapp = inapp + 1;
                }
            } catch (IOException e) {
                e.printStackTrace();
                outapp = outapp + 1;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return;

            }
        }
        // If any image could not be read, the parser is asked to download the popup banners again.
        if (outapp <= app_name_2.size() && outapp > 0) {
            if (parser1 != null) {
                Log.e("AAAAAparser", "parser is null");
                parser1.DownloadImageAgain("popupbanner");
                Log.e("AAAAA", "download image again");
            }
        }
        // The dialog is only built when every entry's banner decoded; for example 3 names with 2
        // decoded images returns here.
        if (inapp != app_name_2.size()) {
            Log.e("AAAAA", "Data incomplete");
            return;
        }
        if (isDialogOpened) {
            return;
        }
        if (showcnt == 0) {
            isDialogOpened = true;
        } else {
            if (showcnt < 2) {
                showcnt = showcnt + 1;
            } else {
                showcnt = 0;
            }
            return;
        }
        showcnt = 1;
        // First fill of the order. With 3 entries, indices 0 to 2 are shuffled, for example into
        // [2, 0, 1].
        if (!s_popupads) {
            for (int i = 0; i < btn_text_2.size(); i++) {
                popupOrder.add(i);
            }
            Collections.shuffle(popupOrder);
            s_popupads = true;
        }
        // popupOrder belongs to this instance but s_popupads is static, so a new MainActivity
        // starts with an empty list and refills it here.
        if (popupOrder.size() == 0 || popupOrder == null) {
            for (int i = 0; i < btn_text_2.size(); i++) {
                popupOrder.add(i);
            }
            Collections.shuffle(popupOrder);
            s_popupads = true;
        }
        // Walks the shuffled order and wraps around; with [2, 0, 1], successive dialogs show
        // entries 2, 0, 1, 2 and so on.
        ran = popupOrder.get(cnt);
        if (cnt == popupOrder.size() - 1) {
            cnt = 0;
        } else {
            cnt = cnt + 1;
        }
        Log.e("AAAAAA", ran + "   " + popupOrder + "    " + cnt);

        typeface = Typeface.createFromAsset(getAssets(), "fonts/DIMBO-REGULAR.TTF");
        @SuppressLint("InflateParams") View popupads = View.inflate(this, R.layout.fullpage_dialog, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(popupads);
        // Not cancelable, so only the close button or a click on the image or button dismisses it,
        // and each of those clears isDialogOpened.
        dialog.setCancelable(false);


        ImageView close_display = (ImageView) dialog.findViewById(R.id.closebtn);
        close_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isDialogOpened = false;
            }
        });

        TextView displayads_text = (TextView) dialog.findViewById(R.id.displayads_text);
        displayads_text.setText(ldesc_2.get(ran));
        displayads_text.setTypeface(typeface);
        displayads_text.setTextColor(Color.BLACK);

        ImageView img_poster = (ImageView) dialog.findViewById(R.id.displayads_img);
        // Reads the chosen banner again; if reading fails, the poster is left empty instead of
        // dropping the dialog.
        try {
            File img = bannerFile(bigbanner1_name_2.get(ran));
            Bitmap bitmap;
            try (FileInputStream in = new FileInputStream(img)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            img_poster.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            img_poster.setImageBitmap(null);
        }
        Button button = (Button) dialog.findViewById(R.id.displayads_btn);
        button.setText(btn_text_2.get(ran));
        button.setTypeface(typeface);
        // Feed colours must be strings that Color.parseColor accepts, such as "#RRGGBB", or it
        // throws IllegalArgumentException.
        button.setBackgroundColor(Color.parseColor(install_btncolor_2.get(ran)));
        button.setTextColor(Color.parseColor(install_textcolor_2.get(ran)));

        // ran is a field that later calls overwrite, so the click handlers capture this copy of
        // the chosen index.
        int finalRan = ran;
        img_poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyApplication.eventAnalytics.trackEvent("MoreApps", "popupbanner", campaign_name_2.get(finalRan), false, false);
                Log.e("aa", "tracker -  launched");

                dialog.dismiss();
                isDialogOpened = false;

                // The referrer is added once and written back into the list, so repeated clicks do
                // not append it twice; %3D and %26 are the URL-encoded "=" and "&" inside the
                // referrer value.
                if (!app_link_2.get(finalRan).contains("&referrer=")) {
                    app_link_2.set(finalRan, app_link_2.get(finalRan) + "&referrer=utm_source%3D" + source + "%26utm_medium%3D" + mediumpopupbanner + "%26utm_content%3D" + campaign_name_2.get(finalRan) + "_PopupBanner%26utm_campaign%3D" + campaign_name_2.get(finalRan) + "_PopupBanner");
                }
                Uri uri = Uri.parse(app_link_2.get(finalRan));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyApplication.eventAnalytics.trackEvent("MoreApps", "popupbanner", campaign_name_2.get(finalRan), false, false);
                Log.e("aa", "tracker -  launched");

                dialog.dismiss();
                isDialogOpened = false;

                // This matches the image click handler: it logs the campaign, closes the dialog,
                // tags the link once and opens it.
                if (!app_link_2.get(finalRan).contains("&referrer=")) {
                    app_link_2.set(finalRan, app_link_2.get(finalRan) + "&referrer=utm_source%3D" + source + "%26utm_medium%3D" + mediumpopupbanner + "%26utm_content%3D" + campaign_name_2.get(finalRan) + "_PopupBanner%26utm_campaign%3D" + campaign_name_2.get(finalRan) + "_PopupBanner");
                }
                Uri uri = Uri.parse(app_link_2.get(finalRan));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });
        try {
            // A finishing activity cannot host a dialog; any other failure from show() is logged
            // instead of crashing.
            if (!this.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
