package com.obvizo.cylib.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.RequestConfiguration;

/**
 * The ad settings shared by the apps: one configuration, the standard banner, plain requests.
 */
public class AdsUtil {
    public static RequestConfiguration fetchGlobalAdsConfig() {
        return new RequestConfiguration.Builder().build();
    }

    public static AdSize getAdSize(Activity activity) {
        return AdSize.BANNER;
    }

    public static void requestGoogleAd(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
