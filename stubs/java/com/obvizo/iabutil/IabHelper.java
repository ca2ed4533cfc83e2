/*
 * Answers arrive on a later main-thread turn, and the two async calls share one busy flag from
 * call to answer, so starting a second before the first answers throws.
 */
package com.obvizo.iabutil;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the in-app billing service (Google Play's), which is not rebuilt here. It answers
 * unpaid: setup succeeds, the inventory holds no purchase, and a purchase flow ends in a failure
 * result. Like the real service it answers after the call returns, posted to the main thread.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;

    private static final String TAG = "IabHelper";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mSetupDone = false;
    private boolean mDisposed = false;
    private boolean mAsyncInProgress = false;
    private boolean mDebugLog = false;

    /**
     * This stub ignores both arguments; the real helper keeps the key to verify purchase
     * signatures.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public boolean getSetupDone() {
        return mSetupDone;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        mHandler.post(() -> {
            if (mDisposed) return;
            mSetupDone = true;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        });
    }

    /**
     * The real helper throws here when setup hasn't finished or it is disposed; this stub starts
     * the query anyway.
     */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("queryInventory");
        mHandler.post(() -> {
            flagEndAsync();
            if (mDisposed) return;
            listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        flagStartAsync("launchPurchaseFlow");
        mHandler.post(() -> {
            flagEndAsync();
            if (mDisposed) return;
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE,
                    "Billing service unavailable: " + sku + " can't be bought here."), null);
        });
    }

    public void flagEndAsync() {
        mAsyncInProgress = false;
    }

    public void disposeWhenFinished() {
        mDisposed = true;
        mSetupDone = false;
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation is in progress.");
        }
        mAsyncInProgress = true;
        if (mDebugLog) Log.d(TAG, "Starting async operation: " + operation);
    }
}
