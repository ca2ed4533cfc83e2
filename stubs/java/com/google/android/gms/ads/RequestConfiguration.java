package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's request configuration; it holds no settings.
 */
public class RequestConfiguration {
    public static class Builder {
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
