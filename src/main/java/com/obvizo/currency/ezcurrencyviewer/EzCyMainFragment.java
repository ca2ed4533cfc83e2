/*
 * Drives the main currency screen: it shows a base and a focus currency with their flags, converts
 * an editable base amount into the focus currency and back, and lists converted values for other
 * currencies. A CurrencyMgr holds the rates, a CurrencyFetcher refills it in SilentUpdateTask off
 * the main thread, and onFetchCompleted refreshes the screen when that task ends. Long-click
 * choices, swaps, dialog picks and new base amounts all end in updateValues, which re-reads the
 * focus rate, rewrites the base text, converts it, and refreshes the header and list. Currency
 * names, base amount and select type are stored in SharedPreferences on pause and read back on
 * resume, and ad visibility follows network state and the ads-removed flag.
 */
package com.obvizo.currency.ezcurrencyviewer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obvizo.common.TmsGlobals;
import com.obvizo.currency.ezcurrencyviewer.databinding.EzcyFragementBinding;
import com.obvizo.cylib.ads.AdsUtil;
import com.obvizo.cylib.ads.GoogleAdListener;
import com.obvizo.cylib.controls.CyFlagView;
import com.obvizo.cylib.currency.Currency;
import com.obvizo.cylib.currency.CurrencyFetcher;
import com.obvizo.cylib.currency.CurrencyMgr;
import com.obvizo.cylib.currency.DecimalPlaces;
import com.obvizo.cylib.utildialog.DialogNoNet;
import com.obvizo.cylib.utils.CyLocaleUtil;
import com.obvizo.cylib.utils.CySelectType;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fragment showing the currency viewer list screen
 */
public class EzCyMainFragment extends Fragment implements OnFetchCompleted
{
    private static final String TAG = "RCCActivity";
    private EzcyFragementBinding m_binding;
    private Context m_context;
    private EZCyMainActivity m_activity;
    private CyValueAdapter m_cyAdapter;
    /**
     * One list instance, handed to the adapter at creation and refilled in place by
     * updateListviewData, so the adapter always sees the current contents.
     */
    private ArrayList<Currency> m_currencyList = new ArrayList<Currency>();
    private ProgressBar m_progress;
    public String m_cyBaseName;
    private static final String DEFAULT_BASE_NAME = "USD";
    private static final String DEFAULT_FOCUS_NAME = "EUR";

    // Dialog selected Status
    private static final int CURRENCY_SELECT_NONE = 0;
    private static final int CURRENCY_SELECT_BASE = 1;
    private static final int CURRENCY_SELECT_FOCUS = 2;

    /**
     * Set by the flag and header click listeners just before the selection dialog opens, then read
     * by getCurrentSelectCyName and onDialogSelectItem to decide whether the picked name becomes
     * the base or the focus currency.
     */
    private int m_cySelectStatus;

    private CurrencyFetcher m_cyFetcher;
    private CurrencyMgr m_cyData;
    private String m_cyFocusName;
    /**
     * Focus rate against the current base, taken from getTargetCurrencyRate; a value of zero or
     * below makes convertFocusRateText leave the converted texts untouched.
     */
    private double m_cyFocusRate;
    private CyFlagView m_cyFlagMain;
    private CyFlagView m_cyFlagExt;
    private String m_sGroupSepParse;
    private String m_sDecimalSepParse;
    private String m_sDecimalSepNonparse;
    /**
     * Reset to false in onCreateView, set by updateBaseDate when it starts the first update, and
     * cleared in onFetchCompleted; while set, SilentUpdateTask may read the offline cache when
     * there is no network.
     */
    private boolean m_bFirstUpdate;

    // Google Ads
    private AdView m_adView;

    /**
     * Runs on a background thread, and AsyncTask delivers progress and the result on the main
     * thread, so only onProgressUpdate and onPostExecute touch the views.
     */
    private class SilentUpdateTask extends AsyncTask<String, Integer, Integer> {

        OnFetchCompleted m_fetchListener;

        SilentUpdateTask(OnFetchCompleted fetchListener) {
            m_fetchListener = fetchListener;
        }

        @Override
        protected Integer doInBackground(String... baseName) {

            int count;

            // Force Update, if network is aviable
            if (CurrencyFetcher.isNetworkAvailable(m_context)) {
                // The base name comes from the field, not from the task argument, so both
                // execute() and execute("") fetch for the current base.
                count = m_cyFetcher.fetchCyDataAll(m_cyBaseName);
            } else {
                // No network, read from offline cache
                if (m_bFirstUpdate) {
                    count = m_cyFetcher.fetchCyDataAllOffline();
                } else {
                    // Without network and outside the first update, the task ends before any
                    // progress is published; onPostExecute still runs and the listener is still
                    // notified.
                    return 0;
                }
            }

            final int startProgress = 10;
            final int remainProgress = 90;
            publishProgress(startProgress);

            for (int i = 0; i < count; i++) {
                m_cyFetcher.fetchSingleCurrencyData(i, m_cyData);
                // Progress starts at 10 and grows toward 100. With count 4, i=0 gives 1*90/4+10 =
                // 32 and i=3 gives 4*90/4+10 = 100. When count is 0 the loop is skipped, so there
                // is no division by zero and the bar stays at 10.
                int percent = (i + 1) * remainProgress / count + startProgress;
                publishProgress(percent);
            }

            return count;
        }

        @Override
        protected void onProgressUpdate(Integer... percent) {
            setProgressPercent(percent[0]);
        }

        @Override
        protected void onPreExecute() {

            if (m_progress != null) {
                m_progress.setVisibility(View.VISIBLE);
                m_progress.setMax(100);
                m_progress.setProgress(0);
            }
        }

        /**
         * Runs whatever the result, including 0, so the fragment refreshes the screen even when
         * nothing was fetched.
         */
        protected void onPostExecute(Integer result) {
            if (m_progress != null) {
                m_progress.setVisibility(View.INVISIBLE);
            }

            if (m_fetchListener != null) {
                m_fetchListener.onFetchCompleted();
            }
        }

        private void setProgressPercent(int progress)
        {
            if (m_progress != null) {
                m_progress.setProgress(progress);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        m_binding = EzcyFragementBinding.inflate(inflater, container, false);
        View root = m_binding.getRoot();
        // No first update is pending yet; updateBaseDate decides on resume whether one is needed.
        m_bFirstUpdate = false;

        // init separator
        getSeparator();

        // The fetcher obtained here is the one SilentUpdateTask uses for every fetch.
        m_cyFetcher = TmsGlobals.pickOneADataMgr();
        m_cyFetcher.setCurrentContext(m_context);

        m_cyBaseName = DEFAULT_BASE_NAME;
        m_cyFocusName = DEFAULT_FOCUS_NAME;
        m_cyFocusRate = 0;

        m_cySelectStatus = CURRENCY_SELECT_NONE;

        // Starts with the default base; onResume loads stored rates into it and settings replace
        // the names.
        m_cyData = new CurrencyMgr("EZCyViewer");
        m_cyData.updateBaseName(m_cyBaseName);
        m_cyData.setContext(m_context);

        m_progress = m_binding.progressMain;
        if (m_progress != null) {
            m_progress.setVisibility(View.INVISIBLE);
        }

        // Flag
        m_cyFlagMain = m_binding.imgCyMain;
        m_cyFlagExt = m_binding.imgCyExt;

        if (m_cyFlagMain != null) {
            m_cyFlagMain.setCurrentContext(m_activity.getApplicationContext());
            m_cyFlagMain.changeFlagBmpByISOName(m_cyBaseName);
            m_cyFlagMain.setOnClickListener(imgCyMain_ClickListener);
        }

        if (m_cyFlagExt != null) {
            m_cyFlagExt.setCurrentContext(m_activity.getApplicationContext());
            m_cyFlagExt.changeFlagBmpByISOName(m_cyFocusName);
            m_cyFlagExt.setOnClickListener(imgCyExt_ClickListener);
        }

        // Create New ListView Adapter
        ListView cyListView = m_binding.lvMain;
        // Passes the shared m_currencyList, so later refills by updateListviewData show up after
        // notifyDataSetChanged.
        m_cyAdapter = new CyValueAdapter(m_activity.getApplicationContext(), R.layout.cy_list_item, m_currencyList);
        m_cyAdapter.setActivity(m_activity);
        cyListView.setAdapter(m_cyAdapter);
        updateListviewData();

        // The row position indexes the list returned by getCurrencyList(true, false), so that call
        // must keep the same order the adapter displays.
        cyListView.setOnItemLongClickListener((parent, view, position, id) -> {
            // Implements set as "focus" or "base"
            Currency curObj = m_cyData.getCurrencyList(true, false).get(position);
            if (curObj != null) {
                Resources res = m_activity.getResources();
                String[] items = {
                        res.getString(R.string.item_focus_currency),
                        res.getString(R.string.item_base_currency),
                        res.getString(R.string.item_none)
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
                builder.setTitle(res.getString(R.string.action_set) + curObj.mCyName + res.getString(R.string.action_as));
                builder.setItems(items,
                        (dialog, itemID) -> {
                            // Item 0 makes the currency the focus, 1 makes it the base, 2 changes
                            // nothing; updateValues runs in every case.
                            switch (itemID) {
                                case 0:
                                    m_cyFocusName = curObj.mCyName;
                                    break;
                                case 1:
                                    m_cyBaseName = curObj.mCyName;
                                    break;
                                case 2:
                                    break;
                            }
                            updateValues();
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
            return true;
        });

        // Update Button
        m_binding.btnUpdate.setOnClickListener(btnUpdateOnClickListener);

        // Swap Button
        m_binding.btnSwap.setOnClickListener(view -> swapBaseFocus());

        // Favorite Button
        m_binding.btnFavorite.setOnClickListener(btnFavorite_ClickListener);

        // Base Currency Button
        m_binding.txtBaseCurrency.setOnClickListener(imgCyMain_ClickListener);

        // Focus Currency Button
        m_binding.txtFocusCurrency.setOnClickListener(imgCyExt_ClickListener);

        // Decimal Points Button
        m_dp.setMainActivity(m_activity);
        // Decimal places must be loaded before updateValues, because every number it writes is
        // formatted with m_dp's current pattern.
        m_dp.loadSettings();
        m_binding.btnDecimalPoints.setOnClickListener(view -> m_activity.showSetDecimalPlaces());

        // Called after the flags, adapter and decimal places are set up, because it updates the
        // flags, formats numbers and refreshes the adapter.
        updateValues();

        // Editable Base value
        m_binding.txtBaseRate.setOnClickListener(view -> {
            // The formatter and the locale NumberFormat from getSeparator are handed to the input
            // dialog along with the group separator, so the entered text can be shown and read in
            // the same format.
            DecimalFormat df = new DecimalFormat(m_dp.getCurFormatString());
            AssistDlg.showNumberInput(m_activity, m_baseNumber, df, m_format, m_sGroupSepParse);
        });

        //Google ads setting
        m_adView = new AdView(m_activity);
        m_adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdSize adSize = AdsUtil.getAdSize(m_activity);
        m_adView.setAdSize(adSize);
        m_adView.setAdListener(new GoogleAdListener(m_activity, m_adView));
        m_binding.adLayout.addView(m_adView);

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        m_context = context;
        // Stored here because onCreateView and every listener use m_activity and m_context; the
        // cast expects the host to be EZCyMainActivity.
        m_activity = (EZCyMainActivity)getActivity();
    }

    // Update if network is aviable
    private View.OnClickListener btnUpdateOnClickListener = view -> {
        if (!CurrencyFetcher.isNetworkAvailable(m_context)) {
            showNoNetworkDialog();
            return;
        }

        // Inside the lambda, this is the fragment, so the fragment's onFetchCompleted runs when
        // the task ends.
        SilentUpdateTask silentUpdateCyAll = new SilentUpdateTask(this);
        silentUpdateCyAll.execute();
    };

    // Favorite Dialog
    private View.OnClickListener btnFavorite_ClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            DialogEZCyFavorite favoriteDialog = new DialogEZCyFavorite();
            favoriteDialog.setContext(m_activity.getApplicationContext());
            favoriteDialog.setCyData(m_cyData);
            favoriteDialog.show(m_activity.getSupportFragmentManager(), "Favorites");
        }
    };

    private View.OnClickListener imgCyMain_ClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Records that the next pick from the selection dialog is meant for the base currency.
            m_cySelectStatus = CURRENCY_SELECT_BASE;
            m_activity.showSelectDialog();
        }
    };

    private View.OnClickListener imgCyExt_ClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            m_cySelectStatus = CURRENCY_SELECT_FOCUS;
            m_activity.showSelectDialog();
        }
    };

    /**
     * Exchanges the two names and then recomputes everything; e.g. USD/EUR becomes EUR/USD, and
     * refreshCyNameRate switches the stored base to EUR before reading the new USD rate.
     */
    void swapBaseFocus() {

        String temp = m_cyBaseName;
        m_cyBaseName = m_cyFocusName;
        m_cyFocusName = temp;

        updateValues();
    }

    private void refreshCyNameRate()
    {
        // The base must be switched first, because the focus rate read next is relative to the
        // base now held in m_cyData.
        m_cyData.changeBaseCurrencyOffline(m_cyBaseName);
        m_cyFocusRate = m_cyData.getTargetCurrencyRate(m_cyFocusName);
        m_cyFlagMain.changeFlagBmpByISOName(m_cyBaseName);
        m_cyFlagExt.changeFlagBmpByISOName(m_cyFocusName);
    }

    private void getSeparator() {

        Configuration config = m_activity.getResources().getConfiguration();
        // Reads the locale from the activity's current configuration, so the NumberFormat and
        // separators follow the language the app is shown in.
        m_curLocale = config.locale;

        m_format = NumberFormat.getInstance(m_curLocale);
        CyLocaleUtil.initialize(m_activity);
        m_sGroupSepParse = CyLocaleUtil.GroupSepParse;
        m_sDecimalSepNonparse = CyLocaleUtil.DecimalSepNonParse;
        m_sDecimalSepParse = CyLocaleUtil.DecimalSepParse;
    }

    /**
     * Gives the name to preselect in the selection dialog; when no target was recorded, it falls
     * back to the base name.
     */
    String getCurrentSelectCyName() {
        String isoCurrenName;
        switch (m_cySelectStatus) {
            case CURRENCY_SELECT_BASE:
                isoCurrenName = m_cyBaseName;
                break;
            case CURRENCY_SELECT_FOCUS:
                isoCurrenName = m_cyFocusName;
                break;
            default:
                isoCurrenName = m_cyBaseName;
                break;
        }
        return isoCurrenName;
    }

    void onDialogSelectItem(String strName) {
        switch (m_cySelectStatus) {
            case CURRENCY_SELECT_BASE: {
                m_cyBaseName = strName;
                // The base pick switches the data to the new base before the focus rate is read;
                // updateValues then runs refreshCyNameRate again with the same names.
                m_cyData.changeBaseCurrencyOffline(strName);
                m_cyFocusRate = m_cyData.getTargetCurrencyRate(m_cyFocusName);
                m_cyFlagMain.changeFlagBmpByISOName(strName);
                updateValues();
            }
            break;
            case CURRENCY_SELECT_FOCUS: {
                m_cyFocusName = strName;
                // A focus pick keeps the base and only reads the new target rate from it.
                m_cyFocusRate = m_cyData.getTargetCurrencyRate(strName);
                m_cyFlagExt.changeFlagBmpByISOName(strName);
                updateValues();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Order matters: the focus rate is refreshed first, the base amount is then written into
     * txtBaseRate, and convertFocusRateText reads that text back. With base 100 and rate 0.9 the
     * texts become 90 and 111.11…, each formatted with the current decimal pattern.
     */
    void updateValues() {
        refreshCyNameRate();
        updateBaseNumber(m_baseNumber);
        convertFocusRateText(m_binding.txtBaseRate.getText().toString());
        updateCurrencyDisplayNames();
        updateListviewData();
    }

    @Override
    public void onPause() {
        // Rates and settings are saved together, so the next onResume restores the same
        // currencies, base amount and decimal places.
        m_cyData.saveCyData();
        saveSettings();
        if (m_adView != null)
        {
            m_adView.pause();
        }
        if (m_dp != null)
        {
            m_dp.saveSettings();
        }

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
        Log.v(TAG, "EzCyMainFragment onResume");

        if (m_cyData != null) {
            // Reloads stored rates before the focus rate is read at 427, so the rate comes from
            // the saved data.
            m_cyData.loadCyData();
        }
        // Replaces the names with the stored ones, falling back to USD and EUR, before the rate
        // lookup and updateValues use them.
        loadSettings();
        m_cyFocusRate = m_cyData.getTargetCurrencyRate(m_cyFocusName);
        // load decimal point setting
        if (m_dp != null)
        {
            m_dp.loadSettings();
        }
        // May start the first update when no rates are stored; that update's callback refreshes
        // the screen again later.
        updateBaseDate();
        updateValues();
        boolean networkAvailable = CurrencyFetcher.isNetworkAvailable(m_activity);

        // Runs before checkAdsStatus, because removing ads sets m_adView to null, which makes
        // checkAdsStatus do nothing.
        updateAdsStatus(m_bAdsRemoved);
        checkAdsStatus(networkAvailable, m_bAdsRemoved);
    }

    @Override
    public void onDestroy()
    {
        if (m_adView != null)
        {
            m_adView.destroy();
        }
        super.onDestroy();
    }

    // header text
    private void updateCurrencyDisplayNames() {
        if (m_binding == null)
            return;
        m_binding.txtBaseCurrency.setText(m_cyBaseName);
        m_binding.txtFocusCurrency.setText(m_cyFocusName);
    }

    // setting save
    private void saveSettings() {
        // One private preferences file holds all keys; loadSettings reads the same keys with
        // matching defaults.
        SharedPreferences data = m_activity.getSharedPreferences(CURRENCY_APP_SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        editor.putString(CURRENCY_APP_KEY_BASENAME, m_cyBaseName);
        editor.putString(CURRENCY_APP_KEY_FOCUSNAME, m_cyFocusName);
        editor.putBoolean(CURRENCY_APP_SET_FAVORITE, m_bSetFavorite);
        // The enum is stored as its int value and rebuilt by CySelectType.fromValue on load.
        editor.putInt(CURRENCY_APP_KEY_CYSELECTTYPE, m_cySelectType.getValue()); // Enum to int
        // Stored as a float, so the amount comes back narrowed; e.g. 0.1 returns as
        // 0.10000000149011612.
        editor.putFloat(CURRENCY_APP_KEY_BASE_NUMBER, (float) m_baseNumber);

        // Commit the edits!
        editor.apply();
    }

    private static final String CURRENCY_APP_SETTING = "CyViewAppSetting";
    private static final String CURRENCY_APP_KEY_BASENAME = "CyViewAppBaseName";
    private static final String CURRENCY_APP_KEY_FOCUSNAME = "CyViewAppFocusName";
    private static final String CURRENCY_APP_KEY_CYSELECTTYPE = "CyAppSelectType";
    private static final String CURRENCY_APP_SET_FAVORITE = "CyViewAppSetFavorite";
    private static final String CURRENCY_APP_KEY_BASE_NUMBER = "CyViewBaseNumber";

    boolean m_bSetFavorite = false;
    CySelectType m_cySelectType = CySelectType.All;
    DecimalPlaces m_dp = new DecimalPlaces();

    // setting load
    private void loadSettings() {
        SharedPreferences data = m_activity.getSharedPreferences(CURRENCY_APP_SETTING, Context.MODE_PRIVATE);
        m_cyBaseName = data.getString(CURRENCY_APP_KEY_BASENAME, DEFAULT_BASE_NAME);
        m_cyFocusName = data.getString(CURRENCY_APP_KEY_FOCUSNAME, DEFAULT_FOCUS_NAME);
        m_bSetFavorite = data.getBoolean(CURRENCY_APP_SET_FAVORITE, false);
        // Defaults to 1 when nothing is stored; the float widens to the double field.
        m_baseNumber = data.getFloat(CURRENCY_APP_KEY_BASE_NUMBER, 1);
        m_cySelectType = CySelectType.fromValue(data.getInt(CURRENCY_APP_KEY_CYSELECTTYPE, CySelectType.All.getValue()));

        m_cyFlagMain.changeFlagBmpByISOName(m_cyBaseName);
        m_cyFlagExt.changeFlagBmpByISOName(m_cyFocusName);
        // Writes the loaded amount into the text view and the adapter right away, so the later
        // updateValues converts that amount.
        updateBaseNumber(m_baseNumber);
    }

    // Update Base-date view
    private void updateBaseDate() {
        // Read from the manager's stored update time; zero is treated as 'never updated'.
        long baseUpdateTime = m_cyData.getBaseUpdateTime().getTime();
        // A zero time means no rates are stored, so this is the first update and the offline cache
        // may be used. While that first update runs, no other one starts; onResume tries again.
        if (baseUpdateTime == 0 && !m_bFirstUpdate) {
            m_bFirstUpdate = true;
            m_activity.setTitle(R.string.updating_currency);
            SilentUpdateTask silentUpdateCyAll = new SilentUpdateTask(this);
            // The empty string argument is not used by doInBackground, which takes the base name
            // from the field.
            silentUpdateCyAll.execute("");
        }
        // Date-time style and time zone come from the device defaults, so the shown time is local.
        DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance();
        dateFormat.setTimeZone(TimeZone.getDefault());
        Resources res = m_activity.getResources();

        // Read again here, so a time stored since the check above is shown; zero or less shows the
        // 'need update' text instead.
        if (m_cyData.getBaseUpdateTime().getTime()>0) {
            String baseDateStr = res.getString(R.string.last_update) + " : "
                    + dateFormat.format(m_cyData.getBaseUpdateTime());
            m_binding.txtPubDate.setText(baseDateStr);
        } else {
            String baseDateStr = res.getString(R.string.need_update);
            m_binding.txtPubDate.setText(baseDateStr);
        }
    }

    // Convert and update focused exchange rate
    private void convertFocusRateText(String strOrgCurrency) {
        // With no known rate there is nothing to convert, and the previous converted texts stay as
        // they are.
        if (m_cyFocusRate <= 0) {
            return;
        }

        double base = 0;
        try {
            // Read back with the format that wrote it, e.g. "1,234.50" or in German "1.234,50"
            // becomes 1234.5. Text that fails to parse leaves base at 0, so nothing is updated.
            base = new DecimalFormat(m_dp.getCurFormatString()).parse(strOrgCurrency).doubleValue();
        } catch (ParseException ignored) {
        }

        // A base of 0, whether typed or from a failed parse, also leaves the converted texts
        // unchanged and avoids showing zeros.
        if (base != 0) {
            double value = base * m_cyFocusRate;
            // Reverse conversion divides by the rate, which is safe here because the check above
            // ensures it is above zero.
            double valueRev = base / m_cyFocusRate;
            DecimalFormat df = new DecimalFormat(m_dp.getCurFormatString());
            String txtConvertedCur = df.format(value);
            String txtConvertedCurRev = df.format(valueRev);
            m_binding.txtCurRate.setText(txtConvertedCur);
            m_binding.txtCurRateRev.setText(txtConvertedCurRev);
        }
    }

    // show no network message
    private void showNoNetworkDialog() {

        // Posted to the UI thread, so the dialog can be shown no matter which thread calls this
        // method.
        m_activity.runOnUiThread(() -> {
            DialogNoNet dlNnn = new DialogNoNet();
            dlNnn.show(m_activity.getSupportFragmentManager(), m_activity.getResources().getString(R.string.nonetwork_title));
        });
    }

    // Update ListView data
    void updateListviewData() {

        // Refills the shared list in place from the manager, then the adapter picks up the decimal
        // places before redrawing.
        m_cyData.updateCurrencyList(m_currencyList);
        m_cyAdapter.refreshDecimalPlaces();
        m_cyAdapter.notifyDataSetChanged();
    }

    // implements OnFetchCompleted interface
    public void onFetchCompleted()
    {
        // Reads the rate from the freshly fetched data before updateValues formats the
        // conversions.
        m_cyFocusRate = m_cyData.getTargetCurrencyRate(m_cyFocusName);
        updateBaseDate();
        updateValues();

        // Ends the first update: restores the title set by updateBaseDate and lets a later resume
        // start a new first update only if rates are still missing.
        if (m_bFirstUpdate) {
            m_activity.setTitle(R.string.app_name);
            m_bFirstUpdate = false;
        }
    }

    CurrencyMgr getCyData()
    {
        return m_cyData;
    }

    // Editable - Base Number
    private double m_baseNumber = 1.0f;
    private NumberFormat m_format = NumberFormat.getInstance(Locale.getDefault());
    private Locale m_curLocale;

    /**
     * Only shows the amount and hands it to the adapter; it does not change m_baseNumber, which
     * setBaseNumber and loadSettings set.
     */
    private void updateBaseNumber(double baseAmount) {
        DecimalFormat df = new DecimalFormat(m_dp.getCurFormatString());
        String strBaseString = df.format(baseAmount);

        m_binding.txtBaseRate.setText(strBaseString);
        m_cyAdapter.setBaseNumber(baseAmount);
    }

    /**
     * Stores the new amount and recomputes the conversions and list; updateValues also rewrites
     * txtBaseRate in the current format.
     */
    void setBaseNumber(double baseAmount) {

        m_baseNumber = baseAmount;
        m_cyAdapter.setBaseNumber(m_baseNumber);
        updateValues();
    }

    private boolean m_bAdsRemoved = false;

    /**
     * Only records the flag; the ad view changes on the next onResume, where updateAdsStatus and
     * checkAdsStatus read it.
     */
    void setAdsRemoved(boolean bSetRemoved)
    {
        m_bAdsRemoved = bSetRemoved;
    }

    /**
     * Resumes the ad only while the view exists, the network is up and ads are not removed.
     */
    private void checkAdsStatus(boolean networkAvailable, boolean bAdsRemoved)
    {
        // start ads at resume
        if (m_adView != null) {
            if (networkAvailable) {
                if (!bAdsRemoved) {
                    m_adView.resume();
                }
            }
        }
    }

    void updateAdsStatus(boolean bAdsRemoved)
    {
        if (m_adView == null)
            return;
        boolean networkAvailable = CurrencyFetcher.isNetworkAvailable(m_context);
        // Removal takes the view out of the layout and drops the reference, so later calls here,
        // in onPause and in onDestroy skip the ad.
        if (bAdsRemoved) {
            if (m_binding.adLayout != null) {
                m_adView.setVisibility(View.GONE);
                m_adView.pause();
                m_binding.adLayout.removeView(m_adView);
                m_adView = null;
            }
        } else {
            // With ads kept, the ad is shown and a new one requested only when online; offline,
            // the view is hidden without a request.
            if (networkAvailable) {
                m_adView.setVisibility(View.VISIBLE);
                AdsUtil.requestGoogleAd(m_adView);
            } else {
                m_adView.setVisibility(View.GONE);
            }
        }
    }
}
