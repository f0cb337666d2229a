/*
 * Shows one ad slot per screen, preferring a native ad and falling back to an adaptive banner.
 * LoadNativeANDBannerAds builds the banner view and the native AdLoader. EUCONSENT1 then works out
 * whether ads must be non-personalized, Req_Admob builds the shared AdRequest from that saved
 * choice, and Req_AdmobNative starts the native load. A native success inflates and shows the
 * native layout and hides the banner container; a native failure shows the banner container and
 * loads the banner with the same request. The host activity must forward its resume, pause and
 * destroy calls to the adsOn methods.
 */
package com.cyvonix.triviaquizzes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

class Ads_BannerAndNativeBanner {
    /**
     * Static, so every instance shares it; Req_Admob sets it before the native load starts, and
     * the native failure listener later reuses it for the banner.
     */
    private static AdRequest adRequest;
    /**
     * Static handles to the "prefs" file, set by EUCONSENT1 and read by Req_Admob, so EUCONSENT1
     * has to run before Req_Admob.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    private static String TAG ="Ads_BannerAndNativeBanner";
    private AdView adView;
    /**
     * The native ad now on screen, kept so that a later native load or adsOnDestroy can destroy
     * it.
     */
    private NativeAd nativeAd;
    private AdLoader adLoader;
    private ConsentInformation consentInformation;

    /**
     * These lifecycle methods pass the call on to the banner and do nothing before
     * LoadNativeANDBannerAds has created it.
     */
    void adsOnResume() {
        if (adView != null) {
            adView.resume();
        }
    }
    void adsOnPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * Releases both the banner and the last native ad; call it when the host activity is
     * destroyed.
     */
    void adsOnDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
    /**
     * Each call replaces the banner view and the AdLoader. The AdLoader is built before EUCONSENT1
     * runs because every consent path ends in Req_AdmobNative, which uses adLoader.
     */
    void LoadNativeANDBannerAds(Activity activity, LinearLayout bannerlayout, FrameLayout nativeAdsFrameLayout) {
            adView = new AdView(activity);
            AdSize adSize = getAdSize(activity);
            adView.setAdSize(adSize);
            adView.setAdUnitId(MyApplication.AD_UNIT_ID_BANNER);
            bannerlayout.removeAllViews();
            // Without a network the banner view is never attached to the container.
            if (MyApplication.isNetworkAvailable(activity)) {
                bannerlayout.addView(adView);
            }
            bannerlayout.setVisibility(View.VISIBLE);

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        // INVISIBLE rather than GONE keeps the container's space in the layout.
                        bannerlayout.setVisibility(View.INVISIBLE);
                        Log.e(TAG, "Banner - Failed to load");
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        bannerlayout.setVisibility(View.VISIBLE);
                        Log.e(TAG, "Banner - loaded");
                    }
                });

            AdLoader.Builder builder = new AdLoader.Builder(activity, MyApplication.AD_UNIT_ID_NATIVEBANNER);
            builder.forNativeAd(
                    new NativeAd.OnNativeAdLoadedListener() {
                        @SuppressLint("InflateParams")
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd1) {
                            // Destroys the previous native ad before replacing it, so only one is
                            // held at a time.
                            if (nativeAd != null) {
                                nativeAd.destroy();
                            }
                            nativeAd = nativeAd1;
                            // Inside this callback the local NativeAdView shadows the banner field
                            // adView.
                            NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.nativebanner, null);
                            populateNativeAdView_Banner(nativeAd1, adView);
                            nativeAdsFrameLayout.setVisibility(View.VISIBLE);
                            nativeAdsFrameLayout.removeAllViews();
                            nativeAdsFrameLayout.addView(adView);
                            // The native ad wins: the banner container is hidden whenever a native
                            // ad arrives.
                            bannerlayout.setVisibility(View.INVISIBLE);
                            nativeAdsFrameLayout.setVisibility(View.VISIBLE);
                            Log.e(TAG, "NativeBanner - loaded");
                        }
                    });

            adLoader =
                    builder
                            .withAdListener(
                                    new AdListener() {
                                        @Override
                                        public void onAdFailedToLoad(LoadAdError adError) {
                                            bannerlayout.setVisibility(View.VISIBLE);
                                            nativeAdsFrameLayout.setVisibility(View.INVISIBLE);
                                            // Here adView is the banner field. adRequest is
                                            // already built, since this listener fires only after
                                            // Req_Admob has started the native load.
                                            adView.loadAd(adRequest);
                                            Log.e(TAG, "NativeBanner - Failed to load native ads: " + adError);
                                        }
                                    })
                            .build();

        EUCONSENT1(activity);
    }
    /**
     * The adaptive banner width is given in dp: pixels divided by density, truncated. For example,
     * 1080 px at density 2.625 gives 411 dp, and the SDK picks a height for that width in the
     * current orientation.
     */
    private AdSize getAdSize(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        int adWidth = (int) (widthPixels / (density));
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
    /**
     * Registers each asset view by id, then fills it from the ad or hides it when the ad lacks
     * that asset. A missing call to action, price or star rating goes INVISIBLE and keeps its
     * space, while a missing icon goes GONE and frees its space.
     */
    private void populateNativeAdView_Banner(NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else if (adView.getCallToActionView() != null) {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else if (adView.getIconView() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else if (adView.getPriceView() != null) {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else if (adView.getStarRatingView() != null) {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Binds the ad to the view once every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }
    /**
     * Decides whether ads must be non-personalized; every path ends in exactly one Req_Admob call.
     */
    private void EUCONSENT1(Context context) {
        sharedPreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {"pub-0000000000000000"};
        // If either saved flag is already true, the consent lookup is skipped and the stored
        // choice is used.
        if (!sharedPreferences.getBoolean("googleads_consent_np", false) &&
                !sharedPreferences.getBoolean("googleads_consent", false)) {
            // When the location is known to be outside the EEA, no lookup is made and personalized
            // ads are requested.
            if (!consentInformation.isRequestLocationInEeaOrUnknown()) {
                Req_Admob();
            } else {

                consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        Log.e(TAG, "consentStatus = '" + consentStatus + "\n" + sharedPreferences.getBoolean("googleads_consent_np", false));
                        // Only an UNKNOWN status with an EEA-or-unknown location stores the
                        // non-personalized flag. Any other status, or a failed update, requests
                        // personalized ads, since the flag is still false on this path.
                        if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                            if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                                // The flag is persisted, so later launches take the else branch
                                // above and skip the lookup.
                                editor.putBoolean("googleads_consent_np", true);
                                editor.apply();
                                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                Req_Admob();
                            } else {
                                Req_Admob();
                            }
                        } else {
                            Req_Admob();
                        }
                    }

                    @Override
                    public void onFailedToUpdateConsentInfo(String errorDescription) {
                        Req_Admob();
                    }
                });
            }
        } else {
            Req_Admob();
        }
    }
    private void Req_Admob() {
        // The "npa" extra set to "1" asks AdMob for non-personalized ads; when the flag is false,
        // a plain request is built instead.
        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            adRequest = new AdRequest.Builder().build();
            Log.e(TAG, "ADS********************_P");
        } else {
            Bundle extras1 = new Bundle();
            extras1.putString("npa", "1");
            Log.e(TAG, "ADS********************NON_P");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras1).build();
        }
        Req_AdmobNative();
    }
    private void Req_AdmobNative() {
        // Uses the request just built; adLoader was set by LoadNativeANDBannerAds before
        // EUCONSENT1 ran.
        adLoader.loadAd(adRequest);
    }
}
