/*
 * Checks, under Robolectric, how the main activity's banner and the remove-ads purchase interact.
 * The cases are: banner shown online and hidden offline, removed when a purchase flag is saved in
 * the CyAppSetting preferences, kept when the purchase fails, and replaced by a no-service dialog
 * when billing setup has not finished. Each billing variant is installed by assigning the
 * activity's m_iabHelper after launch and before the menu click, so that click uses it.
 */
package com.obvizo.currency.ezcurrencyviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obvizo.crypto.TMSCipher;
import com.obvizo.iabutil.DialogNoGoogleService;
import com.obvizo.iabutil.IabHelper;
import com.obvizo.iabutil.IabResult;
import com.obvizo.iabutil.Purchase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class AdsBillingTest extends AppTestBase {

    /** Billing that answers paid: only these tests make it so. */
    static class PaidHelper extends IabHelper {
        /**
         * The extraData from the last purchase flow, kept so the test can check that the activity
         * accepts its own payload.
         */
        String payload;

        PaidHelper(Context ctx) {
            super(ctx, "");
        }

        @Override
        public boolean getSetupDone() {
            // Reporting setup as done sends the menu click down the purchase path rather than to
            // the no-service dialog.
            return true;
        }

        @Override
        public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                       OnIabPurchaseFinishedListener listener, String extraData) {
            payload = extraData;
            // Answers at once with response 0 and a purchase that carries the same payload, so the
            // listener runs within the click.
            listener.onIabPurchaseFinished(new IabResult(0, "OK"), new Purchase(sku, 0, extraData));
        }
    }

    static LinearLayout adLayout(EZCyMainActivity a) {
        return a.findViewById(R.id.adLayout);
    }

    @Test
    public void onlineUnpaidShowsAndRequestsTheBanner() {
        EZCyMainActivity a = launch();
        // Child 0 of adLayout is expected to be a visible TextView reading Ad in this environment.
        TextView ad = (TextView) adLayout(a).getChildAt(0);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("Ad", ad.getText().toString());
    }

    @Test
    public void offlineHidesTheBanner() {
        goOffline();
        EZCyMainActivity a = launch();
        assertEquals(View.GONE, adLayout(a).getChildAt(0).getVisibility());
    }

    @Test
    public void savedPurchaseRemovesTheBannerOnResume() {
        // commit rather than apply, so the flag is written synchronously before the activity
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("CyAppSetting", Context.MODE_PRIVATE)
                .edit().putBoolean("purchased", true).commit();
        EZCyMainActivity a = launch();
        // A saved purchase leaves adLayout with no children at all, not merely a hidden banner.
        assertEquals(0, adLayout(a).getChildCount());
    }

    @Test
    public void removeAdsUnpaidIsReportedAndKeepsTheBanner() {
        EZCyMainActivity a = launch();
        shadowOf(a).clickMenuItem(R.id.mnuRemoveAds);
        idle();
        // The failed purchase is detected only through an error log under tag EZCy whose message
        // contains Error purchasing.
        assertTrue(ShadowLog.getLogsForTag("EZCy").stream()
                .anyMatch(l -> l.type == android.util.Log.ERROR && l.msg.contains("Error purchasing")));
        assertEquals(View.VISIBLE, adLayout(a).getChildAt(0).getVisibility());
    }

    @Test
    public void removeAdsBeforeBillingSetupShowsTheNoServiceDialog() {
        EZCyMainActivity a = launch();
        // A fresh IabHelper with no setup run makes the click open DialogNoGoogleService under the
        // tag Google services unavailable.
        a.m_iabHelper = new IabHelper(a, "");
        shadowOf(a).clickMenuItem(R.id.mnuRemoveAds);
        idle();
        DialogFragment dlg = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Google services unavailable");
        assertTrue(dlg instanceof DialogNoGoogleService);
        assertTrue(dlg.getDialog().isShowing());
    }

    @Test
    public void paidPurchaseIsSavedAndRemovesTheBanner() {
        EZCyMainActivity a = launch();
        PaidHelper paid = new PaidHelper(a);
        a.m_iabHelper = paid;
        shadowOf(a).clickMenuItem(R.id.mnuRemoveAds);
        idle();
        assertEquals(0, adLayout(a).getChildCount());
        // The purchase is also persisted, so loadPurchaseFromPref reads it back as true.
        assertTrue(a.loadPurchaseFromPref());

        // The payload the activity handed to launchPurchaseFlow must verify; plain text and an
        // encoded JSON saying Purchased false must not.
        assertTrue(a.verifyDeveloperPayloadString(paid.payload));
        assertFalse(a.verifyDeveloperPayloadString("not a payload"));
        assertFalse(a.verifyDeveloperPayloadString(TMSCipher.tmsEncode("{\"Purchased\":false}")));
    }
}
