/*
 * Hosts the currency viewer's main fragment and manages an in-app purchase that removes ads.
 * onCreate starts ad SDK initialisation and billing setup, both asynchronously. When billing setup
 * succeeds, a purchases-updated receiver is registered and an inventory query runs, and that query
 * repeats whenever the broadcast arrives. A remove-ads purchase found by the query or completed
 * through the purchase flow sets m_bAdsRemoved, stores a flag in shared preferences and pushes the
 * state to the fragment; onResume reloads that flag, so the ad state survives restarts. Many
 * currency and dialog callbacks are forwarded to the fragment, which holds the selection,
 * decimal-place and base-currency state.
 */
package com.obvizo.currency.ezcurrencyviewer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obvizo.Intfs.IDateProvider;
import com.obvizo.common.AppKey;
import com.obvizo.crypto.TMSCipher;
import com.obvizo.currency.ezcurrencyviewer.databinding.EzcyMainLayoutBinding;
import com.obvizo.cylib.PercentOffs;
import com.obvizo.cylib.ads.AdsUtil;
import com.obvizo.cylib.currency.CyActivity;
import com.obvizo.cylib.cydialog.DialogCySelect;
import com.obvizo.cylib.cydialog.DialogSetDecimalPlaces;
import com.obvizo.cylib.utils.CySelectType;
import com.obvizo.cylib.utils.TrackUtil;
import com.obvizo.iabutil.DialogNoGoogleService;
import com.obvizo.iabutil.IabBroadcastReceiver;
import com.obvizo.iabutil.IabHelper;
import com.obvizo.iabutil.IabResult;
import com.obvizo.iabutil.Inventory;
import com.obvizo.iabutil.Purchase;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EZCyMainActivity
        extends CyActivity implements IabBroadcastReceiver.IabBroadcastListener {
	/**
	 * Action names passed to TrackUtil.sendTrackAction, one after a successful inventory query and
	 * one after a completed purchase.
	 */
	static final String EZCY_IAB_ACTION = "EZCY_IAB";
	static final String PURCHASED_ACTION_STR = "IAB Purchased";
	static final String PURCHASED_QUERY_OK_STR = "IAB Purchased Query OK";

	/**
	 * Key names that match the literal keys getCurrentPayload writes and
	 * verifyDeveloperPayloadString reads back.
	 */
	static final String PAYLOAD_PURCHASED = "Purchased";
	static final String PAYLOAD_PURCHASE_DATE = "PurchaseDate";
	static final String PAYLOAD_PURCHASE_DEVICE = "PurchaseDevice";

	/**
	 * Boolean key in the CURRENCY_APP_SETTING preferences; this class only ever writes it as true,
	 * so once stored it stays set.
	 */
	static final String PURCHASED_KEY = "purchased";

	// SKU of the in-app product that removes ads
	static final String SKU_REMOVEADS = "ezcy.removeads";

	// Request code for the purchase flow
	static final int RC_REQUEST = 10001;

    // Does the user have the premium upgrade?
	boolean m_bAdsRemoved = false;

	private static final String TAG = "EZCy";

    public static final String CURRENCY_APP_SETTING = "CyAppSetting";

    /**
     * Points at this activity; the lambdas and listeners below use it as the broadcast listener
     * and as the context for tracking.
     */
    EZCyMainActivity    m_activity;
    EzcyMainLayoutBinding m_binding;
	private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created in onCreate and used without null checks by onResume, the menu handlers and the
     * delegating methods, so none of these may run before onCreate.
     */
    EzCyMainFragment    m_mainFragment;

	/**
	 * Cached in onCreateOptionsMenu; it can still be null when the inventory result arrives, so
	 * updateRemoveAdsMenu checks it and onResume calls that method again.
	 */
	MenuItem	        m_mnuRemoveAds;

	/**
	 * Set to null in onDestroy; the setup, inventory and purchase callbacks each check for null,
	 * so results that arrive after destruction are dropped.
	 */
	IabHelper           m_iabHelper;

	/**
	 * Created only after billing setup succeeds, so it stays null if setup fails; onDestroy
	 * unregisters it only when it is non-null.
	 */
	IabBroadcastReceiver mBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        m_binding = DataBindingUtil.setContentView(this, R.layout.ezcy_main_layout);
		m_activity = this;
		m_appName = "EZCy V1.2.12N23";

		// The callback only logs each adapter's initialisation state; it does not change which ads
		// are shown.
		MobileAds.initialize(EZCyMainActivity.this
				, (InitializationStatus initializationStatus) -> {
					Map<String, AdapterStatus> statusMap = initializationStatus
							.getAdapterStatusMap();
					for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet()) {
						String adapterClass = entry.getKey();
						AdapterStatus status = entry.getValue();
						Log.i("obvizo"
								, String.format(Locale.US, "Ads initialization state %s status is %s"
										, adapterClass, status.getInitializationState()));
					}
				});
		// Applies the configuration from AdsUtil to all later ad requests in the process.
		MobileAds.setRequestConfiguration(AdsUtil.fetchGlobalAdsConfig());


		try {
			// Class.forName loads and initialises AsyncTask here, on the thread running onCreate;
			// any failure is swallowed so startup continues.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
		}

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		String base64EncodedPublicKey = AppKey.EZCy.key();

		m_iabHelper = new IabHelper(this, base64EncodedPublicKey);

		// enable debug logging
		m_iabHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		m_iabHelper.startSetup(result -> {
			Log.d(TAG, "Setup finished.");

			if (!result.isSuccess()) {
				// Oh noes, there was a problem.
				complain(TAG, "Problem setting up in-app billing: " + result);
				return;
			}

			// Have we been disposed of in the meantime? If so, quit.
			if (m_iabHelper == null) return;

			// Dynamically register for broadcast messages about updated purchases.
			// The receiver is registered after IabHelper is set up, but before the
			// first inventory query.
			mBroadcastReceiver = new IabBroadcastReceiver(m_activity);
			IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
			// Registered with this activity and unregistered in onDestroy, so it only lives while
			// the activity exists.
			registerReceiver(mBroadcastReceiver, broadcastFilter);

			// IAB is fully set up. Now, let's get an inventory of stuff we own.
			Log.d(TAG, "Setup successful. Querying inventory.");
			try {
				// The result arrives in mGotInventoryListener. If another async operation is still
				// running, the query is skipped and only reported, not retried.
				m_iabHelper.queryInventoryAsync(mGotInventoryListener);
			} catch (IabHelper.IabAsyncInProgressException e) {
				complain(TAG, "Error querying inventory. Another async operation in progress.");
			}
		});

		// TMSCipher is set up here; the payload methods below later call its encode and decode.
		TMSCipher.initNativeLib(getApplicationContext());
		TMSCipher.tmsConfirm();

		// m_mainFragment refers to the instance added here, and the delegating methods below read
		// and write its fields directly.
		m_mainFragment = new EzCyMainFragment();
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		trans.add(R.id.frame_container, m_mainFragment);

		trans.commit();
    }

	@Override
	public void onDialogSetPercentReturn(PercentOffs percentOffs) {

	}

	@Override
	public void swapCyName(int a_rowIndex, int a_viewGroupId) {

	}

	@Override
	public void onDialogSetRatesReturn() {

	}

	@Override
	public String getCurDecimalFormatString() {
		return DEFAULT_DECIMAL_FORMAT;
	}

	@Override
	public void onRowCountNumberChanged() {

	}
	@Override
	public void onShowRateStateChanged() {
	}

	@Override
	public void onDialogSetTaxReturn(double tax) {

	}

	@Override
	public void onDialogSetTaxSignPlusReturn(boolean a_bPositivSign) {

	}

	@Override
	public void onDialogSetTipReturn(double tip) {

	}

	@Override
	public String getCyNameByRowIndex(int a_rowIndex) {
		return null;
	}

	@Override
	public int getRowIndexByRowViewId(int a_rowViewId) {
		return 0;
	}

	@Override
	public int getRowIndexFromView(View a_view) {
		return 0;
	}

	@Override
	public Button getTaxButton() {
		return null;
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ezcy_menu, menu);

		// Cached for updateRemoveAdsMenu; the item starts out hidden.
		MenuItem item = menu.findItem(R.id.mnuRemoveAds);
		if (item != null) {
			m_mnuRemoveAds = item;
		}
		if (m_mnuRemoveAds != null) m_mnuRemoveAds.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
		FragmentManager mgr = getSupportFragmentManager();
        // Each handled item returns true to consume the event; any other id falls through to the
        // base class.
        switch (item.getItemId()) {
			case R.id.menu_about:
				ManualDialog dlg = new ManualDialog();
				dlg.show(getSupportFragmentManager(), getResources().getString(R.string.menu_about_desc));
				return true;
			case R.id.menu_exchange:
				m_mainFragment.swapBaseFocus();
				return true;
			case R.id.menu_favorite:
				DialogEZCyFavorite dlgFavorite = new DialogEZCyFavorite();
				dlgFavorite.setContext(getApplicationContext());
				dlgFavorite.setCyData(m_mainFragment.getCyData());
				dlgFavorite.show(mgr, "Favorites");
				return true;
			case R.id.mnuRemoveAds:
				// A purchase is attempted only once billing setup has finished; otherwise
				// DialogNoGoogleService is shown instead.
				if (m_iabHelper != null && m_iabHelper.getSetupDone()) {
					startRemoveAds();
				} else {
					showNoGServiceDialog();
				}
				return true;
			case R.id.mnuSetDecimalPlaces:
				showSetDecimalPlaces();
				return true;
			}
        return super.onOptionsItemSelected(item);
    }

	private void showNoGServiceDialog() {
		// runOnUiThread runs the block at once on the UI thread and posts it from any other
		// thread, so the dialog is always shown on the UI thread.
		runOnUiThread(() -> {
			DialogNoGoogleService dlg = new DialogNoGoogleService();
			dlg.show(getSupportFragmentManager(), getResources().getString(R.string.dlg_nogservice_title));
		});

	}

	public void showSelectDialog() {
		runOnUiThread(() -> {
			DialogCySelect dlg = new DialogCySelect();
			dlg.setContext(m_activity.getApplicationContext());
			dlg.setCyData(m_mainFragment.getCyData());
			dlg.show(getSupportFragmentManager(), getResources().getString(R.string.dlg_cyselect_title));
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}

		Log.d(TAG, "Destroying helper.");
		// Nulling the field after disposal makes any billing callback that arrives later return
		// early.
		if (m_iabHelper != null) {
			m_iabHelper.disposeWhenFinished();
			m_iabHelper = null;
		}
	}

	/**
	 * The selection, decimal-place and base-name methods that follow all delegate to
	 * m_mainFragment, reading or writing its fields directly.
	 */
	@Override
	public void onDialogSelectItem(String currencyName) {
		m_mainFragment.onDialogSelectItem(currencyName);
	}

	@Override
	public CySelectType getCySelectListType() {
		return m_mainFragment.m_cySelectType;
	}

	@Override
	public String getCurrentSelectCyName() {
		return m_mainFragment.getCurrentSelectCyName();
	}

	@Override
	public void setCySelectListType(CySelectType type) {
		m_mainFragment.m_cySelectType = type;
	}

	@Override
	public int getDecimalPlaces() {
		return m_mainFragment.m_dp.getCurSetting();
	}

	@Override
	public void setDecimalPlaces(int newValue) {
		m_mainFragment.m_dp.setCurIndex(newValue);
		// Setting the index does not refresh anything by itself; updateValues runs right after so
		// the fragment updates with the new setting.
		m_mainFragment.updateValues();
	}

	@Override
	public String getCurrentCyBaseName() {
		return m_mainFragment.m_cyBaseName;
	}


	@Override
	public void onResume() {
		super.onResume();
		// The stored flag hides ads before the asynchronous inventory query completes; that query
		// may later overwrite m_bAdsRemoved in memory.
		m_bAdsRemoved = loadPurchaseFromPref();
		m_mainFragment.setAdsRemoved(m_bAdsRemoved);

		updateRemoveAdsMenu();
		m_activity = this;
	}

	public void showSetDecimalPlaces() {
		runOnUiThread(() -> {
			DialogSetDecimalPlaces dlg = new DialogSetDecimalPlaces();
			dlg.setContext(getApplicationContext());
			dlg.show(getSupportFragmentManager(), "SetDecimalPlaces");
		});
	}

    /**
     * Refreshes the list first, then marks that favourites are set; the flag only ever moves from
     * false to true.
     */
    public void onFavoriteConfirm() {
	    m_mainFragment.updateListviewData();
	    if (m_mainFragment.m_bSetFavorite == false) {
	        m_mainFragment.m_bSetFavorite = true;
        }
    }

	@Override
	public void receivedBroadcast() {
		// Received a broadcast notification that the inventory of items has changed
		// probably due to a purchase in GMS App.
		try {
			// Same query as after setup, and the result again lands in mGotInventoryListener.
			// Unlike the listeners, this method does not check m_iabHelper for null.
			m_iabHelper.queryInventoryAsync(mGotInventoryListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			complain(TAG, "Error querying inventory. Another async operation in progress.");
		}
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (m_iabHelper == null) return;

			// Is it a failure?
			if (result.isFailure()) {
				complain(TAG, "Failed to query inventory: " + result);
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			// Counts only if the remove-ads SKU is owned and verifyDeveloperPayload accepts it.
			// For example, an owned purchase in state 0 is accepted without its payload being
			// decoded.
			Purchase premiumPurchase = inventory.getPurchase(SKU_REMOVEADS);
			m_bAdsRemoved = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));

			Log.d(TAG,"User is " + ((m_bAdsRemoved) ? "Ads removed" : "NOT PREMIUM"));

			// Do we have the premium upgrade?
			if (m_bAdsRemoved) {
			    confirmPurchased();
                TrackUtil.sendTrackAction(m_activity, EZCY_IAB_ACTION, PURCHASED_QUERY_OK_STR);
            }
            else {
				updateAdsStatus();
			}
		}
	};

	/**
	 * Expects m_bAdsRemoved to be true already: it hides the menu item, stores the flag, then
	 * pushes the state to the fragment, in that order.
	 */
	void confirmPurchased() {
		updateRemoveAdsMenu();
		savePurchasedToPref();
		updateAdsStatus();
	}

	/**
	 * Only ever hides the item, never shows it; it does nothing until the flag is true and the
	 * menu exists.
	 */
	void updateRemoveAdsMenu() {
		if (m_bAdsRemoved && m_mnuRemoveAds != null) {
			m_mnuRemoveAds.setVisible(false);
			Log.d(TAG, "updateRemoveAdsMenu: m_mnuRemoveAds set visible false");
		}
	}


	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			// if we were disposed of in the meantime, quit.
			if (m_iabHelper == null) return;


			if (result.isFailure()) {
				complain(TAG,"Error purchasing: " + result);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				complain(TAG, "Error purchasing. Authenticity verification failed.");
				return;
			}

			Log.d(TAG, "Purchase successful.");

			if (purchase.getSku().equals(SKU_REMOVEADS)) {
				// bought the premium upgrade!
				Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
				// Only purchase state 0 sets the flag. Any other state gets past the checks above
				// but leaves the ads in place.
				if (purchase.getPurchaseState() == 0) {
					m_bAdsRemoved = true;
                    confirmPurchased();
                    TrackUtil.sendTrackAction(m_activity, EZCY_IAB_ACTION, PURCHASED_ACTION_STR);
				}
			}
		}
	};

	/**
	 * A purchase in state 0 is accepted at once. For any other state, the payload must decode and
	 * hold Purchased set to true.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
	    int purState = p.getPurchaseState();
		if (purState == 0) {
			return true;
		}
		String payload = p.getDeveloperPayload();
		return verifyDeveloperPayloadString(payload);
	}

	boolean verifyDeveloperPayloadString(String payload) {
		//Decode payload
		String clearPayload = TMSCipher.tmsDecode(payload);
		// A null decode result rejects the purchase before any JSON parsing.
		if (clearPayload == null) return false;

		// The map starts empty, so a parse failure, which is only printed, ends at the size check
		// and returns false. For example, {"Purchased":true} gives true, {"Purchased":false} gives
		// false, and {} gives false.
		Map map = new HashMap();
        ObjectMapper mapper = new ObjectMapper();
        try {
            JsonNode node = mapper.readTree(clearPayload);
			TypeReference t = new TypeReference<Map<String,Object>>() {};
			map = mapper.readValue(node.traverse(), t);

        } catch (IOException e) {
            e.printStackTrace();
        }
		if (map.size() == 0) return false;
		Object retObj = map.get("Purchased");
		if (retObj == null) return false;
		boolean ret = (boolean) retObj;
        return ret;
    }

	/**
	 * Formats only the day, using the US locale so the digits do not depend on the device locale.
	 */
	SimpleDateFormat m_iabDfSimple = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	// We're being asked to buy the premium upgrade for EZCy.
	public void startRemoveAds() {
		Log.d(TAG, "Start to remove Ads; launching purchase flow for upgrade.");

		// Date::new gives a provider that returns the current time each time it is applied.
		String payload = getCurrentPayload(Date::new);

		try {
			m_iabHelper.flagEndAsync();
			// The result is delivered to mPurchaseFinishedListener, tagged with RC_REQUEST and
			// carrying the encoded payload.
			m_iabHelper.launchPurchaseFlow(this, SKU_REMOVEADS, RC_REQUEST,
					mPurchaseFinishedListener, payload);
		} catch (IabHelper.IabAsyncInProgressException e) {
			complain(TAG,"Error launching purchase flow. Another async operation in progress.");
		}
	}

	/**
	 * @param provider It provides the date
	 * @return String
	 */
	private String getCurrentPayload( IDateProvider provider ) {
		ObjectMapper mapper = new ObjectMapper();
		Map<String,Object> map = new HashMap<>();
		// The map holds three entries under the PAYLOAD_ key names. The literal JSON above is used
		// only if serialisation fails, so the payload then carries just Purchased true.
		map.put("PurchaseDate", m_iabDfSimple.format(provider.apply()));
		map.put("Purchased", true);
		map.put("PurchaseDevice", Build.SERIAL);
		String json = "{\"Purchased\":true}";
		try {
			json = mapper.writeValueAsString(map);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		// verifyDeveloperPayloadString reverses this with tmsDecode and reads the Purchased entry.
		return TMSCipher.tmsEncode(json);
	}

	protected void savePurchasedToPref() {
		SharedPreferences appPreferences = getSharedPreferences(CURRENCY_APP_SETTING,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putBoolean(PURCHASED_KEY, true);
		// commit writes synchronously, so the flag is stored before confirmPurchased goes on to
		// updateAdsStatus.
		editor.commit();
	}

	protected boolean loadPurchaseFromPref() {
		SharedPreferences appPreferences = getSharedPreferences(CURRENCY_APP_SETTING,
				Context.MODE_PRIVATE);

		// Returns false when the flag was never saved, for example on a fresh install.
		return appPreferences.getBoolean(PURCHASED_KEY, false);
	}

	public void updateAdsStatus() {
		// Both calls get the same flag: first the fragment's stored state is set, then its ad
		// display is updated.
		m_mainFragment.setAdsRemoved(m_bAdsRemoved);
		m_mainFragment.updateAdsStatus(m_bAdsRemoved);
	}

	public void setInputNumber(double num) {
	    // Passes the amount to the fragment as its base value.
	    m_mainFragment.setBaseNumber(num);
    }
}
