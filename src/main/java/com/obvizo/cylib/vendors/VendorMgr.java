/*
 * Keeps the vendor-event list. fetchVendorEvents downloads a JSON array from the site unless the
 * last completed fetch is under a day old, binds it into VendorItem objects through
 * loadJsonIntoList, and keeps the raw text in m_sJson. saveToFile and loadFromFile cache that text
 * in an app-private file, while saveSettings and loadSettings keep the fetch time in shared
 * preferences. A restored fetch time under a day old makes the next fetch return early, so in that
 * case only loadFromFile fills the list.
 */
package com.obvizo.cylib.vendors;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.common.TmsGlobals;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class VendorMgr
{
    private final String VENDOR_FILENAME = "vendorevents.json";
    private final String m_sVEUrl = TmsGlobals.siteUrl() + "/vendor/vendorevents.json";
    private List<VendorItem> m_lstVEs = new ArrayList<>();
    private Context m_context;

    private String m_sJson = "";

    /**
     * Set to epoch zero, so the first fetch runs unless loadSettings restores a later time.
     */
    private Date m_timeFetched = new Date(0);

    public void fetchVendorEvents()
    {
        Date today = new Date();
        // The window is 1000*60*60*24 = 86,400,000 ms, so a call 23 hours after the last completed
        // fetch returns here without using the network.
        if (today.getTime() - m_timeFetched.getTime() < 1000 * 60 * 60 * 24) // more than a day to fetch again
            return;
        try
        {
            // Makes a blocking HTTP GET with a 3000 ms timeout. ignoreContentType lets Jsoup
            // accept the JSON response, and doc.text() returns its text content.
            Document doc = Jsoup.connect(m_sVEUrl).ignoreContentType(true).timeout(3000).get();
            m_sJson = doc.text();

            List<VendorItem> vendorItemList = new ArrayList<>();
            loadJsonIntoList(m_sJson, vendorItemList);

            // An empty parse keeps the previous list, but the fetch time below still advances, so
            // no new request is made for a day.
            if (vendorItemList.size() > 0)
            {
                m_lstVEs.clear();
                m_lstVEs.addAll(vendorItemList);
            }
            m_timeFetched = today;

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private void loadJsonIntoList(String sJson, List<VendorItem> vendorItemList)
    {
        // instantiate mapper
        ObjectMapper mapper = new ObjectMapper();
        try
        {
            JsonNode treeJson = mapper.readTree(sJson);
            TypeReference<List<VendorItem>> veList = new TypeReference<List<VendorItem>>()
            {
            };

            // With Jackson's default settings, a JSON property that VendorItem lacks makes binding
            // throw, and then nothing is added to the list.
            vendorItemList.addAll(mapper.readValue(treeJson.traverse(), veList));

        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    public VendorMgr(Context context)
    {
        m_context = context;
    }

    public List<VendorItem> getLstVendorEvents()
    {
        // Returns a new list on each call, so callers cannot change m_lstVEs, although the
        // VendorItem objects themselves are shared.
        return new ArrayList<>(m_lstVEs);
    }

    public void saveToFile()
    {
        FileOutputStream fos = null;
        try
        {
            fos = m_context.openFileOutput(VENDOR_FILENAME, Context.MODE_PRIVATE);
            fos.write(m_sJson.getBytes());
            fos.close();

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public void loadFromFile()
    {
        try
        {
            FileInputStream is = m_context.openFileInput(VENDOR_FILENAME);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            String line = null;

            StringBuilder sbJson = new StringBuilder();

            while ((line = reader.readLine()) != null)
                sbJson.append(line);

            String sJson = sbJson.toString();
            reader.close();
            is.close();

            // An empty file leaves the list untouched, but non-empty text that fails to parse
            // clears it.
            if (sJson.length() > 0)
            {
                m_sJson = sJson;

                ArrayList<VendorItem> vendorItemList =
                        new ArrayList<VendorItem>();

                loadJsonIntoList(sJson, vendorItemList);

                m_lstVEs.clear();
                m_lstVEs.addAll(vendorItemList);
            }

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private static final String CURRENCY_APP_SETTING = "CyAppSetting";
    private final static String VENDOR_EVENT_KEY_FETCHTIME = "VendorFetchTime";


    public void saveSettings(Activity activity)
    {
        SharedPreferences preferences = activity.getSharedPreferences(CURRENCY_APP_SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor saveValues = preferences.edit();

        saveValues.putLong(VENDOR_EVENT_KEY_FETCHTIME, m_timeFetched.getTime());
        saveValues.apply();
    }

    public void loadSettings(Activity activity)
    {
        SharedPreferences preferences = activity.getSharedPreferences(CURRENCY_APP_SETTING, Context.MODE_PRIVATE);

        m_timeFetched = new Date(preferences.getLong(VENDOR_EVENT_KEY_FETCHTIME, 0));
    }
}
