// Stand-in for Flurry's FlurryAgent: no analytics server is reached; each call is written to
// android.util.Log (tag "Flurry") so a run can read what would have been sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;
import java.util.Map;

public class FlurryAgent {
    private static final String TAG = "Flurry";

    public static void logEvent(String eventName) {
        Log.i(TAG, "logEvent: " + eventName);
    }

    public static void logEvent(String eventName, Map<String, String> params) {
        Log.i(TAG, "logEvent: " + eventName + " " + params);
    }

    public static void onStartSession(Context context) {
        Log.i(TAG, "onStartSession: " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "onEndSession: " + context.getClass().getSimpleName());
    }

    public static class Builder {
        public Builder() {
        }

        public void build(Context context, String apiKey) {
            Log.i(TAG, "build: " + apiKey);
        }
    }
}
