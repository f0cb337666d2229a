// Shared base of the full-screen ad stand-ins (InterstitialAd, AppOpenAd) and the load step
// of every ad stand-in: no ad service is reached; a load succeeds when a network is connected.
// Public only because its subclasses live in other packages; not part of the real SDK.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.util.function.Consumer;

public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    // Logs the showing, then reports it shown and dismissed on the main thread.
    public void show(Activity activity) {
        Log.i("Ads", "shown: " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    // Answers on the main thread: loaded with a connected network, failed otherwise.
    protected static void fetch(Context context, String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        boolean connected = ni != null && ni.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (connected) {
                Log.i("Ads", "loaded: " + adUnitId);
                loaded.run();
            } else {
                Log.i("Ads", "failed: " + adUnitId + ": No network connection");
                failed.accept(new LoadAdError(2, "No network connection")); // 2: network error
            }
        });
    }
}
