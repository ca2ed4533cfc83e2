package com.obvizo.common;

/**
 * The billing public key of each app. The key is given to the build by its owner; none is held
 * here, so the billing service can verify no purchase with it.
 */
public enum AppKey {
    EZCy;

    public String key() {
        return "";
    }
}
