/*
 * Keeps one named set of currencies keyed by code, with rates against a base currency, and saves
 * and restores them in SharedPreferences. Rates arrive through updateCurrencyData, as
 * CurrencyFetcher does, and display lists come from getCurrencyList and updateCurrencyList. Lock
 * pairs tie two currencies together: when one becomes the base in changeBaseCurrencyOffline, the
 * other's rate is fixed at the stored factor and later updates skip it. setContext must be called
 * before saveCyData or loadCyData.
 */
package com.obvizo.cylib.currency;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.cylib.utils.CyGeneralUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CurrencyMgr {
    public static final String TAG = "CurrencyMgr";

    private static final String CURRENCY_PREF_SUPLIST_JSON = "suplist_json";
    private static final String CURRENCY_PREF_COUNT = "CyCount";

    private static final String CURRENCY_PREF_NAME = "CyName";
    private static final String CURRENCY_PREF_RATE = "CyRate";
    private static final String CURRENCY_PREF_DATE = "CyDate";
    private static final String CURRENCY_PREF_DESC = "CyDesc";
    private static final String CURRENCY_PREF_FAVORITE = "CyFavor";
    private static final String CURRENCY_PREF_LOCKUPDATE = "CyLockUpdate";
    private static final String CURRENCY_PREF_LOCKPAIRS = "CyLockPairs";

    private static final String CURRENCYDATA_PREF_NAME = "CyData";

    private String m_sName;
    private String m_sPrefName;
    private Context m_context;

    private String     m_baseName;
    private String     m_sSupListJson;

    /**
     * Keyed by the exact mCyName, so lookups here are case-sensitive, while lock pair names are
     * matched ignoring case.
     */
    private Map<String, Currency> m_mapCurrencies = new ConcurrentHashMap<String, Currency>();
    /**
     * Maps a currency code to the currencies locked to it, each with the rate that currency takes
     * when the key currency is base.
     */
    private Map<String, ArrayList<CyLockPair>> m_mapLockPairs = new ConcurrentHashMap<String, ArrayList<CyLockPair>>();

    public CurrencyMgr(String name) {
        m_sName = name;
        // The preferences file is the manager name plus "CyData"; keys inside also carry the name
        // and an underscore.
        m_sPrefName = m_sName + CURRENCYDATA_PREF_NAME;
        m_baseName = "USD";
    }

    public String name() {
        return m_sName;
    }

    public void setContext(Context context) {
        m_context = context;
    }

    public String getBaseName() {
        return m_baseName;
    }

    public void updateBaseName(String baseName) {
        m_baseName = baseName;
    }

    /**
     * A locked currency keeps its rate, date and description but is still marked updated, so it
     * stays listed. An unknown code adds a new unlocked, non-favorite entry.
     */
    void updateCurrencyData(String cyname, double rate, Date date, String desc) {
        Currency cy = m_mapCurrencies.get(cyname);
        if (cy != null) {
            if (!cy.m_bLockUpdate) {
                cy.mRate = rate;
                cy.mCyDate = date;
                cy.mCyDesc = desc;
            }
            cy.m_bUpdated = true;
        } else {
            cy = new Currency();
            cy.mCyName = cyname;
            cy.mRate = rate;
            cy.mCyDate = date;
            cy.mCyDesc = desc;
            cy.m_bFavorite = false;
            cy.m_bLockUpdate = false;
            m_mapCurrencies.put(cy.mCyName, cy);
            cy.m_bUpdated = true;
        }
    }

    /**
     * After this, getCurrencyList returns only currencies passed to updateCurrencyData again or
     * reloaded.
     */
    public void clearUpdateStatus() {
        for (Currency cy : m_mapCurrencies.values())
            cy.m_bUpdated = false;
    }

    /**
     * Rebases every rate by dividing by the new base's old rate. With USD as base, EUR 0.9 and JPY
     * 150, choosing EUR gives EUR 1.0, USD about 1.111 and JPY about 166.67. Nothing changes if
     * the name is already the base (ignoring case), is unknown, or has a zero rate, which would
     * divide by zero.
     */
    public void changeBaseCurrencyOffline(String baseName) {
        if(m_baseName.equalsIgnoreCase(baseName))
            return;

        Currency targetCy = m_mapCurrencies.get(baseName);
        if(targetCy == null)
            return;

        double oldRate = targetCy.mRate;
        if(oldRate == 0.0)
            return;
        
        for(Currency cy : m_mapCurrencies.values()) {
            if(cy == null)
                continue;

            cy.mRate /= oldRate;            
        }
        
        m_baseName = baseName;

        // This must follow the rebase: it clears all locks, then fixes the rates of currencies
        // paired with the new base, overriding the divided values.
        updateLockState(baseName);
    }

    public Currency getCurrencyByName(String name) {
        if(m_mapCurrencies.size() == 0)
            return null;

        return m_mapCurrencies.get(name);
    }

    public double getTargetCurrencyRate(String cyName) {
        Currency cy = m_mapCurrencies.get(cyName);
        return (cy != null) ? cy.mRate : 0.0;
    }

    public int getCurrencyCount(){
        return m_mapCurrencies.size();
    }
    
    public Date getBaseUpdateTime(){
        //if there isn't any base data, return time 0
        if(m_baseName.length()==0)
            return new Date(0);
        // The base entry's date stands for the update time of the whole set.
        Currency baseData = m_mapCurrencies.get(m_baseName);
        return baseData != null ? baseData.mCyDate : new Date(0);
    }
    
    /**
     * Writes the count, then each currency under indexed keys such as "main_CyName0", in the map's
     * current iteration order; the rate goes through CyGeneralUtil.putDouble. Entries with higher
     * indexes from an earlier save stay stored, but loadCyData reads only up to the count.
     */
    public void saveCyData() {
        SharedPreferences mysharedPreferences = m_context.getSharedPreferences(m_sPrefName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mysharedPreferences.edit();
        String prefName = name() + "_";
        editor.putString(prefName + CURRENCY_PREF_SUPLIST_JSON, m_sSupListJson);
        editor.putInt(prefName + CURRENCY_PREF_COUNT, m_mapCurrencies.size());

        int i = 0;

        ArrayList<Currency> list = new ArrayList<Currency>(m_mapCurrencies.values());
        for (i = 0; i < list.size(); i++) {
            Currency cy = list.get(i);
            editor.putString(prefName + CURRENCY_PREF_NAME + i, cy.mCyName);
            CyGeneralUtil.putDouble(editor, prefName + CURRENCY_PREF_RATE + i, cy.mRate);
            editor.putLong(prefName + CURRENCY_PREF_DATE + i, cy.mCyDate.getTime());
            editor.putString(prefName + CURRENCY_PREF_DESC + i, cy.mCyDesc);
            editor.putBoolean(prefName + CURRENCY_PREF_FAVORITE + i, cy.m_bFavorite);
            editor.putBoolean(prefName + CURRENCY_PREF_LOCKUPDATE + i, cy.m_bLockUpdate);
        }

        editor.apply();

        // Lock pairs are stored as JSON under their own key. If serialising fails, the error is
        // printed and the stored pairs stay as before, while the currency data above is already
        // applied.
        saveLockPairs();
    }

    private void saveLockPairs() {
        SharedPreferences mysharedPreferences = m_context.getSharedPreferences(m_sPrefName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mysharedPreferences.edit();
        String prefName = name() + "_";

        ObjectMapper objectMapper = new ObjectMapper();
        try
        {
            String str = objectMapper.writeValueAsString(m_mapLockPairs);
            editor.putString(prefName + CURRENCY_PREF_LOCKPAIRS, str);
        }
        catch(JsonProcessingException e )
        {
            e.printStackTrace();
        }

        editor.apply();
    }

    /**
     * Adds or overwrites entries by name without clearing the map first. Each entry is marked
     * updated, so restored data is listed before any fetch. Missing keys fall back to an empty
     * name and description, a zero rate and date 0.
     */
    public void loadCyData() {
        SharedPreferences mysharedPreferences = m_context.getSharedPreferences(m_sPrefName, Activity.MODE_PRIVATE);
        String prefName = name() + "_";
        int count = mysharedPreferences.getInt(prefName + CURRENCY_PREF_COUNT, 0);

        int i = 0;
        for (i = 0; i < count; i++) {
            Currency cy = new Currency();

            cy.mCyName = mysharedPreferences.getString(prefName + CURRENCY_PREF_NAME + i, "");
            cy.mRate = CyGeneralUtil.getDouble(mysharedPreferences, prefName + CURRENCY_PREF_RATE + i, 0.0);
            cy.mCyDate = new Date(mysharedPreferences.getLong(prefName + CURRENCY_PREF_DATE + i, 0));
            cy.mCyDesc = mysharedPreferences.getString(prefName + CURRENCY_PREF_DESC + i, "");
            cy.m_bFavorite = mysharedPreferences.getBoolean(prefName + CURRENCY_PREF_FAVORITE + i, false);
            cy.m_bLockUpdate = mysharedPreferences.getBoolean(prefName + CURRENCY_PREF_LOCKUPDATE + i, false);

            cy.m_bUpdated = true;

            m_mapCurrencies.put(cy.mCyName, cy);
        }

        loadLockPairs();
    }

    @SuppressWarnings("unchecked")
    private void loadLockPairs() {
        SharedPreferences mysharedPreferences = m_context.getSharedPreferences(m_sPrefName, Activity.MODE_PRIVATE);
        String prefName = name() + "_";
        String sPairs = mysharedPreferences.getString(prefName + CURRENCY_PREF_LOCKPAIRS, "");
        // With no stored pairs, the current pair map is left as it is.
        if(sPairs.length() == 0)
            return;

        ObjectMapper objectMapper = new ObjectMapper();
        try
        {
            JsonNode jsonNode = objectMapper.readTree(sPairs);
            TypeReference<HashMap<String, ArrayList<CyLockPair>>> typeRef = new TypeReference<HashMap<String, ArrayList<CyLockPair>>>() {};
            // Parses into a HashMap of lists, then replaces the whole pair map; on a parse error
            // the error is printed and the old pairs stay.
            Map<String, ArrayList<CyLockPair>> result = objectMapper
                    .readValue(jsonNode.traverse(), typeRef);
            m_mapLockPairs.clear();
            m_mapLockPairs.putAll(result);

            // Keys with empty lists are dropped. The ConcurrentHashMap key set allows remove while
            // this loop iterates.
            Set<String> keys = m_mapLockPairs.keySet();
            if(keys.size() > 0) {
                for(String curname : keys) {
                    ArrayList<CyLockPair> list = m_mapLockPairs.get(curname);
                    if(list.size() == 0)
                        m_mapLockPairs.remove(curname);
                }
            }
        }
        catch(JsonProcessingException e )
        {
            e.printStackTrace();
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * With bAll false, returns every updated currency with a positive rate, sorted by
     * CyComparator, and any favorite list built is discarded. With bAll true, returns the sorted,
     * updated favorites with positive rates when bFavorite is true, or an empty list when it is
     * false.
     */
    public List<Currency> getCurrencyList(boolean bFavorite, boolean bAll) {
        List<Currency> list = new ArrayList<Currency>();
        List<Currency> favList = new ArrayList<Currency>();

        if (m_mapCurrencies.size() == 0) {
            return list;
        }

        if(bFavorite) {
            ArrayList<Currency> values = new ArrayList<Currency>(m_mapCurrencies.values());
            for (int i = 0; i < values.size(); i++) {
                Currency cy = values.get(i);
                if (cy.m_bUpdated && cy.m_bFavorite) {
                    if(cy.mRate > 0.0)
                        favList.add(cy);
                }
            }
            Collections.sort(favList, new CyComparator());
        }

        if(!bAll) {
            ArrayList<Currency> values = new ArrayList<Currency>(m_mapCurrencies.values());
            for (int i = 0; i < values.size(); i++) {
                Currency cy = values.get(i);
                if (!cy.m_bUpdated)
                    continue;

                if(cy.mRate > 0.0)
                list.add(cy);
            }
            Collections.sort(list, new CyComparator());
            return list;
        }

        return favList;
    }

    public int updateCurrencyList(ArrayList<Currency> list) {
        if (m_mapCurrencies.size() == 0) {
            return 0;
        }

        list.clear();
        List<Currency> favList = getCurrencyList(true, true);
        // Fills the caller's list with favorites when there are any, otherwise with every listed
        // currency. An empty map leaves the list untouched and returns 0.
        list.addAll((favList.size() == 0) ? getCurrencyList(false, false) : favList);
        return list.size();
    }

    /**
     * Stores the pair in both directions, so whichever currency becomes base locks the other.
     */
    public void addLockPair(String curName1, String curName2) {
        _addLockPair(curName1, curName2);
        _addLockPair(curName2, curName1);
    }

    /**
     * Reuses an existing entry for lkName, ignoring case, and sets its factor to lkRate / curRate
     * from current rates. For example USD 1.0 and EUR 0.9 store 0.9 under USD and about 1.111
     * under EUR. If either currency is unknown, the entry's value is not set here.
     */
    public void _addLockPair(String curName, String lkName) {
        ArrayList<CyLockPair> lockList = m_mapLockPairs.get(curName);
        if (lockList == null) {
            lockList = new ArrayList<CyLockPair>();
            m_mapLockPairs.put(curName, lockList);
        }

        CyLockPair lockPair = findLockPair(lockList, lkName);
        if (lockPair == null) {
            lockPair = new CyLockPair();
            lockList.add(lockPair);
            lockPair.setName(lkName);
        }

        Currency curObj = m_mapCurrencies.get(curName);
        Currency lkObj = m_mapCurrencies.get(lkName);
        if (curObj != null && lkObj != null) {
            double factor = lkObj.mRate / curObj.mRate;
            lockPair.setValue(factor);
        }
    }

    private CyLockPair findLockPair(ArrayList<CyLockPair> list, String cyname) {
        for (CyLockPair lock : list) {
            if (lock.cyname.equalsIgnoreCase(cyname))
                return lock;
        }

        return null;
    }

    /**
     * Removes both directions and drops a currency's entry once its list is empty, matching what
     * loadLockPairs keeps.
     */
    public void removeLockPair(String curName, String lkName) {
        _removeLockPair(curName, lkName);
        _removeLockPair(lkName, curName);
    }

    public void _removeLockPair(String curName, String lkName) {
        ArrayList<CyLockPair> list = m_mapLockPairs.get(curName);
        if (list == null)
            return;

        CyLockPair lock = findLockPair(list, lkName);
        if (lock != null)
            list.remove(lock);

        if(list.size() == 0)
            m_mapLockPairs.remove(curName);
    }

    public void clearAllLockState() {
        for (Currency cy : m_mapCurrencies.values()) {
            cy.clearLock();
        }
    }

    public void clearAllFavoriteState() {
        for (Currency cy : m_mapCurrencies.values()) {
            cy.m_bFavorite = false;
        }
    }

    /**
     * Unlocks every currency first, so only partners of the new base stay locked; a base without
     * pairs leaves nothing locked.
     */
    private void updateLockState(String curName) {
        clearAllLockState();

        ArrayList<CyLockPair> list = m_mapLockPairs.get(curName);
        if (list == null || list.size() == 0)
            return;

        for (CyLockPair lock : list) {
            updateSingleCurrencyLock(lock);
        }
    }

    private void updateSingleCurrencyLock(CyLockPair lock) {
        if (lock == null)
            return;

        Currency curObj = m_mapCurrencies.get(lock.getName());
        if (curObj != null) {
            curObj.setLockWithValue(lock.getValue());
        }
    }

    /**
     * Only currencies that are favorites in the source are set, and only to true, since the source
     * list holds favorites only. Favorites already set here are not cleared.
     */
    public void syncFavorites(CurrencyMgr srcMgr) {
        if(srcMgr == null)
            return;

        List<Currency> curList = srcMgr.getCurrencyList(true, true);
        for(Currency srcCy : curList) {
            Currency curCy = m_mapCurrencies.get(srcCy.mCyName);
            // the source manager may hold currencies this one doesn't know
            if(curCy != null)
                curCy.m_bFavorite = srcCy.m_bFavorite;
        }
    }
}
