package com.google.android.gms.ads.initialization;

import java.util.Map;

/**
 * Stand-in for the ads SDK's initialisation report: the state of each ad adapter by class name.
 */
public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
