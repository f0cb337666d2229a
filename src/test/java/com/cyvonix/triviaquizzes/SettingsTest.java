/*
 * Robolectric tests of the settings list: its privacy policy item and its ad consent dialog. JUnit
 * makes a new test object for each test, so each test gets its own freshly built SettingsActivity.
 * Consent is checked through the 'prefs' flags and through which dialog button carries the
 * highlight background.
 */
package com.cyvonix.triviaquizzes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
    private final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

    private void tapItem(int position) {
        RecyclerView list = settings.findViewById(R.id.recycler_view);
        // Position 0 is the privacy policy and 1 the consent dialog; a holder exists only for a
        // row that is already laid out.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private Dialog openConsent() {
        tapItem(1);
        return ShadowDialog.getLatestDialog();
    }

    private static boolean highlighted(Dialog dialog, int button) {
        // A button counts as highlighted when its background was created from
        // bgsettingsconsentads.
        Drawable background = dialog.findViewById(button).getBackground();
        return shadowOf(background).getCreatedFromResId() == R.drawable.bgsettingsconsentads;
    }

    @Test
    public void privacyPolicyOpensThePolicyPage() {
        tapItem(0);
        Intent page = shadowOf(settings).getNextStartedActivity();
        // The item opens the policy page in a viewer and logs the click to analytics.
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://www.studio.example/privacy/", page.getDataString());
        assertTrue(AppHost.logged("FirebaseAnalytics", "logEvent: Setting {clicked=Privacy_Policy}"));
    }

    @Test
    public void consentButtonsStoreTheChoiceThatIsHighlightedNextTime() {
        Dialog dialog = openConsent();
        // With no stored choice the personalised button is highlighted. Choosing non-personalised
        // closes the dialog and sets both flags.
        assertTrue(highlighted(dialog, R.id.btn_p));
        assertFalse(highlighted(dialog, R.id.btn_np));
        dialog.findViewById(R.id.btn_np).performClick();
        AppHost.idle(100);
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("googleads_consent_np", false));
        assertTrue(prefs.getBoolean("googleads_consent", false));

        dialog = openConsent();
        // Reopened, the dialog highlights the stored choice. Switching to personalised clears the
        // non-personalised flag and keeps googleads_consent true.
        assertTrue(highlighted(dialog, R.id.btn_np));
        assertFalse(highlighted(dialog, R.id.btn_p));
        dialog.findViewById(R.id.btn_p).performClick();
        AppHost.idle(100);
        assertFalse(prefs.getBoolean("googleads_consent_np", true));
        assertTrue(prefs.getBoolean("googleads_consent", false));
    }

    @Test
    public void aFailedUpdateShowsTheToastAndKeepsTheFlags() {
        ConnectivityManager network = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a network the choice fails: a toast asks to check the connection, the dialog
        // still closes, and no non-personalised flag is written.
        shadowOf(network).setActiveNetworkInfo(null);
        Dialog dialog = openConsent();
        dialog.findViewById(R.id.btn_np).performClick();
        AppHost.idle(100);
        assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertFalse(prefs.contains("googleads_consent_np"));
    }
}
