// Stand-in for the Consent SDK's ConsentInformation: no consent server is reached; the status is
// kept in the app's own SharedPreferences and the EEA location comes from the device's locale.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import java.util.Arrays;
import java.util.List;

public class ConsentInformation {
    // The 27 EU members plus Iceland, Liechtenstein and Norway.
    private static final List<String> EEA = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

    private static ConsentInformation instance;

    private final Context context;
    private final SharedPreferences prefs;
    private Boolean inEea; // null until an update has decided the location

    private ConsentInformation(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    // One instance per application; a new application gets a new instance.
    public static synchronized ConsentInformation getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ConsentInformation(app);
        }
        return instance;
    }

    public void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString("status", status.name()).apply();
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs.getString("status", ConsentStatus.UNKNOWN.name()));
    }

    // Answers on the main thread; needs a connected network, as the real lookup would.
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        boolean connected = ni != null && ni.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!connected) {
                listener.onFailedToUpdateConsentInfo("No network connection");
                return;
            }
            String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
            inEea = EEA.contains(country);
            listener.onConsentInfoUpdated(getConsentStatus());
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return inEea == null || inEea;
    }
}
