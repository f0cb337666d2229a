/*
 * Robolectric tests of when ads are shown and how ad requests are built, driven through the
 * screens as a user would with AppHost. Shows are counted from 'shown: <ad unit>' entries under
 * the 'Ads' log tag, and failures from 'failed: <ad unit>: <reason>' entries. Each assertion
 * therefore names the ad unit it expects.
 */
package com.cyvonix.triviaquizzes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Counts exact matches only, so every show of the unit adds one and other units never count.
     */
    private static long shown(String adUnit) {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals("shown: " + adUnit)).count();
    }

    /**
     * Goes from the launcher's screen through its start button to the screen it opens, the
     * category list.
     */
    private static Activity categoriesFromTheSplash() throws Exception {
        Activity splash = AppHost.launch();
        splash.findViewById(R.id.startbtn).performClick();
        return AppHost.next(splash);
    }

    /**
     * Taps the first category row and opens the quiz that the tap started; the category screen
     * stays usable for another tap.
     */
    private static Activity startQuiz(Activity main) throws Exception {
        shadowOf((ListView) main.findViewById(R.id.categorylist)).performItemClick(0);
        return AppHost.next(main);
    }

    @Test
    public void theFirstActivityToStartShowsTheAppOpenAd() throws Exception {
        AppHost.idle(0); // the ad that the process start asked for has loaded
        // Launching brings the process to the foreground, so the held app-open ad is shown exactly
        // once.
        AppHost.launch();
        assertEquals(1, shown(MyApplication.AD_UNIT_ID_OPEN_AD));
    }

    @Test
    public void quizShowsAnInterstitialOnlyOnceTheTimerHasRunOut() throws Exception {
        Activity main = categoriesFromTheSplash();
        startQuiz(main);
        // The first quiz start shows the interstitial at once. A second start right after does
        // not, because that show restarted the timer.
        assertEquals(1, shown(MyApplication.AD_UNIT_ID_INTER));

        startQuiz(main);
        assertEquals(1, shown(MyApplication.AD_UNIT_ID_INTER));
        // Moving the main looper's clock 45 seconds on lets the timer run out, so the third start
        // shows a second ad.
        AppHost.idle(3 * 15000);
        startQuiz(main);
        assertEquals(2, shown(MyApplication.AD_UNIT_ID_INTER));
    }

    @Test
    public void backOnTheCategoriesShowsTheExitAdAndTheExitPrompt() throws Exception {
        Activity main = categoriesFromTheSplash();
        // Back on the category screen shows the exit interstitial within 100 ms. It then returns
        // to the splash screen with its exit panel visible.
        main.onBackPressed();
        AppHost.idle(100);
        assertEquals(1, shown(MyApplication.AD_UNIT_ID_INTER_EXIT));
        Activity again = AppHost.next(main);
        assertEquals(SplashActivity.class, again.getClass());
        assertEquals(View.VISIBLE, again.findViewById(R.id.exitlayout).getVisibility());
    }

    @Test
    public void nonPersonalisedChoiceReachesTheNativeBanner() throws Exception {
        // Both consent flags are written before MainActivity is built, so its setup reads the
        // non-personalised choice.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit()
                .putBoolean("googleads_consent_np", true).putBoolean("googleads_consent", true).commit();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout nativeFrame = main.findViewById(R.id.fl_adplaceholder);
        assertEquals(View.VISIBLE, nativeFrame.getVisibility());
        NativeAdView nativeAd = (NativeAdView) nativeFrame.getChildAt(0);
        assertEquals("Test ad: " + MyApplication.AD_UNIT_ID_NATIVEBANNER,
                ((TextView) nativeAd.getHeadlineView()).getText().toString());
        // With the native banner shown, the plain banner layout stays invisible.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.adsLayout).getVisibility());

        // adRequest is a private static, so it is read by reflection. AdMob's 'npa' extra set to
        // "1" asks for non-personalised ads.
        Field request = Ads_BannerAndNativeBanner.class.getDeclaredField("adRequest");
        request.setAccessible(true);
        assertEquals("1", ((AdRequest) request.get(null)).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void withoutNetworkTheBannerIsAskedInsteadAndStaysHidden() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes both the native banner and the banner fail with 'No network
        // connection', and both containers stay invisible.
        shadowOf(network).setActiveNetworkInfo(null);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(100);
        assertTrue(AppHost.logged("Ads", "failed: " + MyApplication.AD_UNIT_ID_NATIVEBANNER + ": No network connection"));
        assertTrue(AppHost.logged("Ads", "failed: " + MyApplication.AD_UNIT_ID_BANNER + ": No network connection"));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.adsLayout).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fl_adplaceholder).getVisibility());
    }
}
