// Stand-in for AppLovin's AppLovinSdk: no mediation network is reached; initializing does nothing.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    public static void initializeSdk(Context context) {
    }
}
