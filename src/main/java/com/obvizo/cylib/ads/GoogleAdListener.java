/*
 * Keeps the activity and banner it is given and, on the load callback, logs the activity's class
 * name under the tag obvizo before making the banner visible. Every other AdListener callback
 * keeps the base behaviour.
 */
package com.obvizo.cylib.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Shows the banner once an ad has loaded.
 */
public class GoogleAdListener extends AdListener {
    private final Activity m_activity;
    private final AdView m_adView;

    public GoogleAdListener(Activity activity, AdView adView) {
        m_activity = activity;
        m_adView = adView;
    }

    @Override
    public void onAdLoaded() {
        Log.i("obvizo", "Ad loaded in " + m_activity.getLocalClassName());
        m_adView.setVisibility(View.VISIBLE);
    }
}
