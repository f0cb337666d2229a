/*
 * Shows the end-of-quiz results screen. onCreate reads the question, correct-answer and
 * chosen-answer lists, the score and the right-answer count from the launching intent, hands them
 * to ResultAdapter, and picks a heading and text size from the percentage and the screen size
 * class. Counters in the "prefs" store decide what back navigation does: launch a Play in-app
 * review, show a custom rate dialog, or return to MainActivity. Lifecycle callbacks forward
 * resume, pause and destroy to the ad helpers and open and close analytics sessions. The static
 * width and typeface are read by ResultAdapter, so they are set in onCreate before the adapter is
 * attached.
 */
package com.cyvonix.triviaquizzes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;

public class ResultActivity extends AppCompatActivity {


    ListView listView;
    ArrayList<String> question;

    /**
     * Kept parallel with question and youranswer: index i of each list belongs to the same
     * question.
     */
    ArrayList<String> correctanswer;

    ArrayList<String> youranswer;
    /**
     * Static so ResultAdapter rows can use the same font; loaded once per onCreate from the assets
     * folder.
     */
    public static Typeface typeface;
    Context context;
    int score;
    TextView scardheading;
    TextView scoretxt;
    ResultAdapter resultAdapter;
    /**
     * Right answers as a percentage of ten questions, computed in onCreate and used only to choose
     * the heading.
     */
    float score_precent = 0;

    Bundle extras;
    String category;
    /**
     * Screen size in pixels, static because ResultAdapter sizes its row icon and row height as
     * fractions of width.
     */
    public static int width, height;
    MediaPlayer mp;
    DisplayMetrics displayMetrics;

    //volume
    int maxVolume = 50;
    int currVolume = 40;
    int nooftimes_resultviewd= 0;


    /**
     * When true, the next onResume runs onBackPressed and then clears the flag.
     */
    boolean rateUsYes = false;
    Dialog dialogR;
    int no_of_right_ans_by_user;

    /**
     * Static so the static AddRateClicks can reach them; they are assigned in onCreate, so
     * AddRateClicks needs an instance to have been created first.
     */
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;

    ReviewManager manager;
    /**
     * Filled asynchronously by RateAndReview1; RateAndReview launches the review only when both
     * this and manager are non-null.
     */
    ReviewInfo reviewInfo;
    private Ads_BannerAndNativeBanner ads_bannerAndNativeBanner;
    //ads consent
    ConsentInformation consentInformation;
    /**
     * Opened on the same "prefs" file as sharedPreferences, so consent flags written here are also
     * visible through sharedPreferences.
     */
    public SharedPreferences.Editor editorAds;
    public SharedPreferences sharedPreferencesAds;
    AdRequest adRequest;
    AdLoader adLoader;
    public static AdView adView;
    NativeAd nativeAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        context = ResultActivity.this;
        typeface = Typeface.createFromAsset(getAssets(), "fonts/DIMBO-REGULAR.TTF");

        //ads
        MobileAds.initialize(this);
        Ads_Interstitial.INSTANCE.displayInterstitial(this);

        //toolbar
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");
        LayoutInflater mInflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar_layout, null);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.action_bar_title);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        //prefs
        sharedPreferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        //review
        editor.putInt("inappreview", (sharedPreferences.getInt("inappreview",0 ) + 1)).apply();
        if (sharedPreferences.getInt("inappreview", 0) > 6 || sharedPreferences.getInt("inappreview", 0) == 1){
            RateAndReview1(getApplicationContext());}


        listView = (ListView) findViewById(R.id.list);
        scardheading = (TextView) findViewById(R.id.scardheading);

        // getExtras() is null when the intent carries no extras, so the launcher must always
        // supply these keys; the three lists are expected to have equal length.
        extras = getIntent().getExtras();
         question = extras.getStringArrayList("question");
         correctanswer = extras.getStringArrayList("correctanswer");
         youranswer = extras.getStringArrayList("youranswer");
         no_of_right_ans_by_user = extras.getInt("no_of_right_ans_by_user");
         category = extras.getString("category");
         score = extras.getInt("score");

         resultAdapter = new ResultAdapter(this ,question,correctanswer,youranswer,score,no_of_right_ans_by_user);
         listView.setAdapter(resultAdapter);

        Log.e("LLLLL" , "///right/"+no_of_right_ans_by_user);
        // Float division keeps the fraction; with ints 7/10 would be 0. Example: 7 right gives 0.7
        // × 100 = 70.0.
        score_precent = (no_of_right_ans_by_user / 10f)* 100f;
        Log.e("LLLLL" , "////"+score_precent);


        mTitleTextView.setText(category);
        mTitleTextView.setTypeface(typeface);
        scardheading.setTypeface(typeface);



        //Achievements
        if (no_of_right_ans_by_user ==  10) {
            mp = MediaPlayer.create(ResultActivity.this, R.raw.individual_achievement);
            mp.setVolume(0.2F, 0.2F);
            mp.start();


            //threshold to track
            MyApplication.eventAnalytics.trackEvent("All correct answers - Achievement Achieved", "Category Achieved ", category, false, false);

        }


        //To know thethreshold
        MyApplication.eventAnalytics.trackEvent("Quiz Completed ", "Category Completed ", category, false, false);




        // With ten questions the percentage is a multiple of 10, so every value from 0 to 100
        // lands in one band: 70.0 falls in 61–81 and gets "Wow, that is a good score!". A value
        // above 100 matches no branch and leaves the layout's text.
        if (score_precent >=0 && score_precent <21) {
            scardheading.setText("You could have done better!");

        }else if (score_precent >=21 && score_precent <41) {
            scardheading.setText("Try harder next time!");

        }else if (score_precent >=41 && score_precent <61) {
            scardheading.setText("Not bad. Better luck next time!");
        }else if (score_precent >=61 && score_precent <81) {
            scardheading.setText("Wow, that is a good score!");
        }else if (score_precent >=81 && score_precent <=100) {
            scardheading.setText("Bravo! That's impressive!");
        }




        // Masking screenLayout isolates the size class, so text is 35 on xlarge, 30 on large, and
        // 25 otherwise.
        if (
                ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                        Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
            scardheading.setTextSize(35);

        }
        else if (
                ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                        Configuration.SCREENLAYOUT_SIZE_LARGE)) {
            scardheading.setTextSize(30);

        } else {
            scardheading.setTextSize(25);

        }

//ads
        sharedPreferencesAds = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editorAds = sharedPreferencesAds.edit();

          LinearLayout adsLayout = (LinearLayout) findViewById(R.id.adsLayout);

            FrameLayout fl_adplaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);

           ads_bannerAndNativeBanner = new Ads_BannerAndNativeBanner();
           // Created here because onResume, onPause and onDestroy call into this helper; those
           // callbacks need onCreate to have run first.
           ads_bannerAndNativeBanner.LoadNativeANDBannerAds(this, adsLayout,fl_adplaceholder);

    }

//review
    void RateAndReview1(Context context) {

        manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    reviewInfo = task.getResult();
                    Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL");

                } else {
                    // There was some problem, continue regardless of the result.
                    Log.e("inapp reivew", "In-app REVIEW ERROR or FAILED or LIMIT COMPLETED");

                }
            }
        });

    }

    /**
     * Called from onBackPressed when the visit counter is 1 or above 5. Past 6 the counter is
     * reset to 1 so the cycle restarts. Example: at count 7 onCreate prefetched, this resets to 1,
     * and the next visit makes it 2. At count 6 nothing was prefetched, so reviewInfo is null and
     * the custom dialog appears instead.
     */
    public void RateAndReview() {


        //inapp
        if (sharedPreferences.getInt("inappreview", 0) > 6) {
            editor.putInt("inappreview", 1).apply();
        }
        try{
            if (manager != null && reviewInfo != null) {
                // The completion listener runs whether or not the review was shown, and always
                // moves on to MainActivity and finishes this screen.
                Task<Void> flow = manager.launchReviewFlow(ResultActivity.this, reviewInfo);
                flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // The flow has finished. The API does not indicate whether the user
                        // reviewed or not, or even whether the review dialog was shown. Thus, no
                        // matter the result, we continue our app flow.
                        Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL");
                        Intent intent = new Intent(ResultActivity.this, MainActivity.class);
                        ResultActivity.this.startActivity(intent);
                        finish();
                    }
                });
            }
            else {
                RATE_DIALOG();
                Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL NULL");
            }
        }catch (Exception e){
            Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL ERROR");
            RATE_DIALOG();
        }



    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection, so the result is false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to density-independent units. Example: 1080 px at density 2.75 gives 392
        // dp, the width passed to the adaptive banner size.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);}

    @Override
    protected void onStart() {
        super.onStart();
        // Starts a Flurry session on each start; onStop ends it, so the two calls stay paired.
        new FlurryAgent.Builder().build(ResultActivity.this, MyApplication.Flurry_APIKEY);
        FlurryAgent.onStartSession(ResultActivity.this);

    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }



    //resume
    @Override
    public void onResume() {
        super.onResume();

        IronSource.onResume(this);

        ads_bannerAndNativeBanner.adsOnResume();
        Ads_Interstitial.INSTANCE.adsOnResume(this);

        // The flag is cleared after onBackPressed so the automatic back navigation happens only
        // once per flag set.
        if (rateUsYes) {
            onBackPressed();
            rateUsYes = false;
        }




    }

    @Override
    public void onPause() {
        IronSource.onPause(this);
        ads_bannerAndNativeBanner.adsOnPause();
        Ads_Interstitial.INSTANCE.adsOnPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {

        ads_bannerAndNativeBanner.adsOnDestroy();
        // mp exists only after a perfect score, hence the null check.
        if (mp != null) {
            mp.release();
        }
        super.onDestroy();

    }


    @Override
    public void onBackPressed() {


        // Every back press, including the toolbar up arrow, bumps the "rateagain" counter before
        // the branch below reads it.
        AddRateClicks();


        //in app review
        if (sharedPreferences.getInt("inappreview", 0) > 5 ||
                sharedPreferences.getInt("inappreview", 0) == 1) {
            RateAndReview();
        } else {

            //legacy
            if (sharedPreferences.getInt("rateagain", 0) > 8 ||
                    sharedPreferences.getInt("applaunched", 0) == 0) {


                editor.putInt("rateagain", 0);
                editor.commit();
                RATE_DIALOG();


            } else {
                MainActivity.check_paused = true;
                Intent intent = new Intent(ResultActivity.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK drops the existing back stack, so MainActivity starts
                // as the only screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                super.onBackPressed();
            }
        }
    }

    /**
     * Increments "rateagain" only while it is below 13, so the stored value stops at 13. Example:
     * 12 becomes 13, and after that it stays 13 on every later call.
     */
    public static void AddRateClicks() {


        //Rating USER
        if (sharedPreferences.getInt("rateagain", 0) < 1+12) {

            int no_totalclicks = sharedPreferences.getInt("rateagain", 0) + 1;

            editor.putInt("rateagain", no_totalclicks);
            editor.commit();
            Log.e("Clicks: ", "" + no_totalclicks);
        }
    }

    private void RATE_DIALOG() {


        //***********first time app is opened**************

        if (sharedPreferences.getInt("applaunched", 0) == 0) {

            int launched = sharedPreferences.getInt("applaunched", 0);

            editor.putInt("applaunched", launched+1);
            editor.commit();

        }

        //***********first time app is opened**************


        View dialog = View.inflate(this, R.layout.rateusdialog, null);
        dialogR =    new Dialog(ResultActivity.this);

        dialogR.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogR.setContentView(dialog);
        // Not cancelable, so the user must pick one of the two buttons to leave it.
        dialogR.setCancelable(false);

        TextView textView = (TextView) dialogR.findViewById(R.id.displayads_text);
        textView.setTextColor(Color.BLACK);
        textView.setText(context.getResources().getString(R.string.ratemsg));
        Button btnrateus = (Button) dialogR.findViewById(R.id.btnrateus);
        Button btnlater = (Button) dialogR.findViewById(R.id.btnlater);

        //ON Click LISTENERS
        btnrateus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                //Threshold to track
                MyApplication.eventAnalytics.trackEvent("Rate_Us", "rate_us", "Yes_I_will", false, false);
                // Opens the app's Play Store listing and finishes this screen. Resetting
                // "rateagain" to 1 restarts the count: the back presses raise it to 2, 3 … 9, and
                // at 9 (above 8) the dialog shows again on the eighth press.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.cyvonix.triviaquizzes");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                finish();
                editor.putInt("rateagain", 1);
                editor.commit();
                dialogR.cancel();

            }
        });

        // Same counter reset as the rate button, but returns to MainActivity instead of opening
        // the store listing.
        btnlater.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //Threshold to track
                MyApplication.eventAnalytics.trackEvent("Rate_Us", "rate_us", "Rate_Later", false, false);
                finish();
                MainActivity.check_paused = true;
                Intent intent = new Intent(ResultActivity.this, MainActivity.class);
                startActivity(intent);
                editor.putInt("rateagain", 1);
                editor.commit();
                dialogR.cancel();
            }
        });

        // Dialog text and buttons are sized by the same screen size classes as the heading.
        if (
                ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                        Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
            textView.setTextSize(32);
            btnrateus.setTextSize(30);
            btnlater.setTextSize(30);

        }
        else if (
                ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                        Configuration.SCREENLAYOUT_SIZE_LARGE)) {
            textView.setTextSize(28);
            btnrateus.setTextSize(26);
            btnlater.setTextSize(26);

        } else {

            textView.setTextSize(20);
            btnrateus.setTextSize(18);
            btnlater.setTextSize(18);

        }



        //show only while the activity is not finishing
        if (!isFinishing()) {
            dialogR.show();
        }
    }

//toolbar back press

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Routes the toolbar up arrow through onBackPressed so it follows the same rating
                // and navigation logic.
                this.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    //toolbar back press


    //start-ads consent

    public void EUCONSENT_DEMO1(int nativeLoad) {
        consentInformation = ConsentInformation.getInstance(this.getApplicationContext());
        String[] publisherIds =MyApplication.publisherIds;

        if (sharedPreferences.getBoolean("googleads_consent_np", false) || sharedPreferences.getBoolean("googleads_consent", false)) {
            //ads ready
            Req_Admob(nativeLoad);

        } else {
            if (!consentInformation.isRequestLocationInEeaOrUnknown()) {
                //request via meditation as user is from non eu geo regions (like USA)
                Req_Admob(nativeLoad);


            } else {
                //EU CONSENT

                consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                        if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                            if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                                editorAds.putBoolean("googleads_consent_np", true);
                                editorAds.commit();
                                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                Req_Admob(nativeLoad);

                            } else {

                                Req_Admob(nativeLoad);

                            }

                        } else {
                            Req_Admob(nativeLoad);
                        }
                    }

                    @Override
                    public void onFailedToUpdateConsentInfo(String errorDescription) {
                        //gracefully fail so that ads can still be loaded and can free user experience after error
                        Req_Admob(nativeLoad);
                    }
                });


            }


        }
    }


    /**
     * Uses the adRequest built by Req_Admob, so it runs only after that request is assigned.
     */
    void Req_AdmobNative() {
        adLoader.loadAd(adRequest);
    }

    void Req_Admob(int nativeLoad) {


        // Without the stored non-personalized flag a plain request is built. With it, the AdMob
        // adapter gets an "npa" extra of "1", which asks for non-personalized ads.
        if (!sharedPreferencesAds.getBoolean("googleads_consent_np", false)) {
            adRequest = new AdRequest.Builder()
                    .build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {

            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }


        // Only a value of 1 triggers the native load; any other value just leaves adRequest ready.
        if (nativeLoad == 1) {
            Req_AdmobNative();
        }


    }//end-ads consent
}
