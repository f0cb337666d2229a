// Stand-in for Firebase's FirebaseAnalytics: no analytics server is reached; each event is written
// to android.util.Log (tag "FirebaseAnalytics") while collection is enabled (the default).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final Context context;
    private boolean enabled = true;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    // One instance per application; a new application gets a new instance.
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (!enabled) {
            return;
        }
        Map<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        Log.i("FirebaseAnalytics", "logEvent: " + name + " " + values);
    }
}
