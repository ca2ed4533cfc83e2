package com.google.firebase.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service, which is not rebuilt here: it records nothing.
 */
public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
