package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's listener: AdView calls onAdLoaded once a request is answered.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
