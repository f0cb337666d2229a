/*
 * Drives the launcher SplashActivity under Robolectric, clicking its views and checking the
 * intents it starts and the values the app writes to the SharedPreferences file "prefs". The
 * consent cases turn on the locale's country. The more-apps cases wait for the served feed and its
 * icon files before the grid shows.
 */
package com.cyvonix.triviaquizzes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The six names the served feed must put on the grid; they are compared as a set, so the order
     * the screen shows them in does not matter.
     */
    private static final List<String> FEED_APPS = Arrays.asList("Brain Bolt Quiz", "Word Weave Puzzles",
            "Math Maze", "Flag Finder Quiz", "History Hunt Trivia", "Logic Lock Puzzles");

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);

    @Test
    public void buttonsOpenTheirScreensAndBackAsksBeforeExit() throws Exception {
        SplashActivity splash = (SplashActivity) AppHost.launch();

        splash.findViewById(R.id.startbtn).performClick();
        // getNextStartedActivity removes the intent it returns, so each click's intent must be
        // read before the next click.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        splash.findViewById(R.id.settingsbtn).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        splash.findViewById(R.id.ratebtn).performClick();
        Intent rate = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(MyApplication.appurl, rate.getDataString());

        splash.onBackPressed();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.exitlayout).getVisibility());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.startbtn).getVisibility());
        splash.findViewById(R.id.nobtn).performClick();
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.exitlayout).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.title).getVisibility());
        splash.onBackPressed();
        splash.findViewById(R.id.yesbtn).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchCounterCountsOncePerProcessUpToFive() throws Exception {
        // Seeded at 3: the first launch counts to 4, and the second, in the same process, adds
        // nothing.
        prefs.edit().putInt("applaunched", 3).commit();
        AppHost.launch();
        AppHost.launch();
        assertEquals(4, prefs.getInt("applaunched", 0));

        // Clearing the static flag makes the next launch count as a new process's: 4 becomes 5,
        // and the launch after that leaves 5 in place.
        SplashActivity.applaunched = false;
        AppHost.launch();
        SplashActivity.applaunched = false;
        AppHost.launch();
        assertEquals(5, prefs.getInt("applaunched", 0));
    }

    @Test
    public void outsideTheEeaNoConsentIsAsked() throws Exception {
        SplashActivity splash = (SplashActivity) AppHost.launch();
        assertEquals(View.GONE, splash.findViewById(R.id.settingsbtn).getVisibility());
        assertFalse(prefs.getBoolean("googleads_consent_np", true));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void insideTheEeaTheConsentDialogStoresTheChoice() throws Exception {
        SplashActivity splash = (SplashActivity) AppHost.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.settingsbtn).getVisibility());

        dialog.findViewById(R.id.btn_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("googleads_consent", false));
        assertTrue(prefs.getBoolean("googleads_consent_np", false));
    }

    @Test
    public void moreAppsShowSixIconsThatOpenTheirStoreLinks() throws Exception {
        SplashActivity splash = (SplashActivity) AppHost.launch();
        View moreapps = splash.findViewById(R.id.moreappsview);
        // The grid shows only once the feed and its icons have loaded, so the test waits for the
        // view rather than checking at once.
        AppHost.settle(() -> moreapps.getVisibility() == View.VISIBLE);

        HashSet<String> names = new HashSet<>();
        for (int i = 0; i < 6; i++) {
            // splash.text and splash.img hold the six label and icon view ids in matching order;
            // each icon must hold a decoded bitmap.
            names.add(((TextView) splash.findViewById(splash.text[i])).getText().toString());
            assertTrue(((ImageView) splash.findViewById(splash.img[i])).getDrawable() instanceof BitmapDrawable);
        }
        assertEquals(new HashSet<>(FEED_APPS), names);

        String name = ((TextView) splash.findViewById(R.id.text1)).getText().toString();
        // Worked example: if text1 shows "Math Maze", the campaign is "MathMaze", the package id
        // is com.example.mathmaze, and the referrer's content and campaign are both MathMaze_Icon.
        String campaign = name.replace(" ", "");
        splash.findViewById(R.id.img1).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example." + campaign.toLowerCase()
                + "&referrer=utm_source%3DTrivia_5000_Games%26utm_medium%3DMoreapps_AppIcons%26utm_content%3D"
                + campaign + "_Icon%26utm_campaign%3D" + campaign + "_Icon", store.getDataString());
        // The Flurry stub logs the params through Map.toString, so one entry prints as
        // {icon=MathMaze}.
        assertTrue(AppHost.logged("Flurry", "logEvent: MoreApps {icon=" + campaign + "}"));
    }

    @Test
    public void aMissingIconIsFetchedAgainAndShownOnTheNextResume() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Polls every 20 ms until the parser's getVAlBool turns true, after which getIcon gives
        // the icon file names.
        while (!splash.parser.getVAlBool()) {
            Thread.sleep(20);
        }
        File icon = new File(splash.getFilesDir(), splash.parser.getIcon().get(2));
        assertTrue(icon.delete());
        AppHost.idle(200);
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.moreappsview).getVisibility());

        // Waits at most 200 × 25 ms = 5 s for the file to be fetched again; the further 100 ms
        // gives the write time to finish before the resume reads it.
        for (int i = 0; i < 200 && !icon.exists(); i++) {
            Thread.sleep(25);
        }
        Thread.sleep(100);
        // Pausing then resuming runs onResume, which now finds every icon present and shows the
        // grid.
        controller.pause().resume();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.moreappsview).getVisibility());
    }
}
