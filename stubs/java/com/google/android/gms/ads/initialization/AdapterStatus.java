package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the ads SDK's state of one ad adapter.
 */
public interface AdapterStatus {
    enum State { NOT_READY, READY }

    State getInitializationState();
}
