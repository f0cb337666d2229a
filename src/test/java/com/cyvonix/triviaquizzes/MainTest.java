/*
 * Robolectric tests of the category screen: how categories are listed, styled and opened, and the
 * promotional popup built from a downloaded feed. The popup tests wait on the main looper with
 * AppHost.settle because the feed arrives from background work. They check the app's outgoing
 * intents and its 'Flurry', 'FirebaseAnalytics' and 'MoreappsData' log entries rather than any
 * network traffic.
 */
package com.cyvonix.triviaquizzes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void categoriesAreListedSortedAndATapStartsTheirQuiz() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.categorylist);
        // populateItems makes the ListView build its rows, which getChildAt needs under
        // Robolectric.
        shadowOf(list).populateItems();

        // The names are in alphabetical order, so 'World Geography' sits at position 3.
        assertEquals(Arrays.asList("Animals", "Science", "Sports", "World Geography"), main.categories);
        HashSet<Integer> colours = new HashSet<>();
        // Each row shows its name in the shared typeface, on the colour from colors at the same
        // index. Four distinct colours show that no two rows share one.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.categoryname);
            assertEquals(main.categories.get(i), name.getText().toString());
            assertEquals(MainActivity.typeface, name.getTypeface());
            int colour = ((ColorDrawable) row.findViewById(R.id.rel).getBackground()).getColor();
            assertEquals(main.getColor(main.colors[i]), colour);
            colours.add(colour);
        }
        assertEquals(4, colours.size());

        // Tapping 'World Geography' starts the quiz with two extras: the table name, which is the
        // same words without the space, and the display name. It also logs the choice under both
        // analytics tags.
        shadowOf(list).performItemClick(3);
        Intent quiz = shadowOf(main).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("WorldGeography", quiz.getStringExtra("tablename"));
        assertEquals("World Geography", quiz.getStringExtra("category"));
        assertTrue(AppHost.logged("Flurry", "logEvent: Category {Category=World Geography}"));
        assertTrue(AppHost.logged("FirebaseAnalytics", "logEvent: Category {Category=World Geography}"));
        assertTrue(AppHost.logged("Flurry", "onStartSession: MainActivity"));
    }

    @Test
    public void popupShowsTheFeedsAppAndItsButtonOpensTheLink() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog popup = awaitPopup();
        // The popup shows one of the feed's two apps, picked at random.
        String button = ((TextView) popup.findViewById(R.id.displayads_btn)).getText().toString();
        // The button label tells which of the two apps was picked, and the campaign name and the
        // description follow from it.
        boolean first = button.equals("Install");
        assertTrue(button, first || button.equals("Play Free"));
        String campaign = first ? "BrainBoltQuiz" : "WordWeavePuzzles";
        assertTrue(((TextView) popup.findViewById(R.id.displayads_text)).getText().toString()
                .startsWith(first ? "Test your general knowledge" : "Swipe across the letter grid"));
        // The image view must hold a real bitmap taken from the feed.
        BitmapDrawable banner = (BitmapDrawable) ((ImageView) popup.findViewById(R.id.displayads_img)).getDrawable();
        assertNotNull(banner.getBitmap());

        // The button closes the popup and opens the store page. The package id is com.example.
        // plus the campaign name in lower case. The referrer is URL-encoded, with %3D for '=' and
        // %26 for '&', and its utm_content is the campaign name plus _PopupBanner.
        popup.findViewById(R.id.displayads_btn).performClick();
        assertFalse(popup.isShowing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example." + campaign.toLowerCase()
                + "&referrer=utm_source%3DLove_Poems%26utm_medium%3DMoreapps_PopupBanner%26utm_content%3D"
                + campaign + "_PopupBanner%26utm_campaign%3D" + campaign + "_PopupBanner", store.getDataString());
        assertTrue(AppHost.logged("Flurry", "logEvent: MoreApps {popupbanner=" + campaign + "}"));
    }

    @Test
    public void bothFeedsAreAskedForOverHttps() {
        // Building both screens must log both feed requests, each with an https address.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppHost.logged("MoreappsData", "Loading the icon feed from "
                + "https://icons.example/android/icon_xml/triviaquizzes_5000androidnative.xml"));
        assertTrue(AppHost.logged("MoreappsData", "Loading the popupbanner feed from "
                + "https://popup-feed.example/android/popupbanner_xml/triviaquizzes_5000androidnative.xml"));
    }

    @Test
    public void popupCloseButtonClosesIt() throws Exception {
        // Close dismisses the popup without starting any activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog popup = awaitPopup();
        popup.findViewById(R.id.closebtn).performClick();
        assertFalse(popup.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static Dialog awaitPopup() throws InterruptedException {
        // Waits until the latest dialog exists and is showing, and fails the test if it never
        // does.
        AppHost.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
