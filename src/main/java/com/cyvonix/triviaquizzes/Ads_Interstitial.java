package com.cyvonix.triviaquizzes;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The interstitial and exit interstitial of every screen. The timer, the exit ad and the consent
 * choice of the request are MainActivity's; this binds them to the calling activity.
 */
public class Ads_Interstitial {
    public static final Ads_Interstitial INSTANCE = new Ads_Interstitial();

    private Ads_Interstitial() {
    }

    // MainActivity's statics are first set by its own onCreate, which comes after the splash.
    private void bind(Activity activity) {
        MainActivity.activity = activity;
        MainActivity.sharedPreferences = activity.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
        MainActivity.editor = MainActivity.sharedPreferences.edit();
    }

    public void startRunnable(Activity activity) {
        bind(activity);
        MainActivity.startRunnable();
    }

    public void loadInterstitialAds(Activity activity) {
        if (MainActivity.interstitial != null) {
            return;
        }
        bind(activity);
        MainActivity.Req_Admob(0);
        InterstitialAd.load(activity, MyApplication.AD_UNIT_ID_INTER, MainActivity.adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        MainActivity.interstitial = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("Ads_Interstitial", loadAdError.getMessage());
                    }
                });
    }

    public void loadExitInterstitialAds(Activity activity) {
        bind(activity);
        MainActivity.EUCONSENT_DEMO1(5, activity);
    }

    // Shows the interstitial once the timer has run out, then loads the next and starts again.
    public void displayInterstitial(Activity activity) {
        if (!MainActivity.showbool || MainActivity.interstitial == null) {
            return;
        }
        MainActivity.interstitial.show(activity);
        MainActivity.interstitial = null;
        MainActivity.startbool = false;
        loadInterstitialAds(activity);
        startRunnable(activity);
    }

    public void displayExitInterstitial(Activity activity) {
        if (MainActivity.interstitial2 != null) {
            MainActivity.interstitial2.show(activity);
        }
    }

    public void adsOnPause(Activity activity) {
        MainActivity.handler.removeCallbacks(MainActivity.changeAdBool);
    }

    // A timer stopped by adsOnPause starts again from the beginning.
    public void adsOnResume(Activity activity) {
        if (MainActivity.startbool && !MainActivity.showbool) {
            MainActivity.handler.removeCallbacks(MainActivity.changeAdBool);
            MainActivity.timerStep = 0;
            MainActivity.changeAdBool.run();
        }
    }
}
