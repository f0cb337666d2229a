/*
 * Sends each app event to both Firebase Analytics and Flurry. The constructor has to run first: it
 * sets the shared static Firebase instance, turns collection on and starts Flurry with the app's
 * key. trackEvent then logs the event name to both, with an optional single key-value pair.
 */
package com.cyvonix.triviaquizzes;

import android.content.Context;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

public class EventAnalytics {
    /**
     * Static, so each new construction replaces the instance used by every EventAnalytics.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    EventAnalytics(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        new FlurryAgent.Builder().build(context, MyApplication.Flurry_APIKEY);
    }

    public void trackEvent(String EventName, String itemName1, String itemName2, boolean authenticatedUser, boolean debugMode) {
        // A null itemName1 logs the bare event; otherwise itemName1 is the parameter key and
        // itemName2 its value, sent as a map to Flurry and as a Bundle to Firebase.
        if(itemName1==null){
            FlurryAgent.logEvent((EventName));
            mFirebaseAnalytics.logEvent(EventName, null);
        }else{
            HashMap<String, String> params = new HashMap<>();
            params.put(itemName1,itemName2);
            FlurryAgent.logEvent(EventName, params);

            Bundle params1 = new Bundle();
            params1.putString(itemName1,itemName2);
            mFirebaseAnalytics.logEvent(EventName, params1);
        }
    }


}
