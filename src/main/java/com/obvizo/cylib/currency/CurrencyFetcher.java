/*
 * Drives a TxmlFetcher to load currency rates, either from an endpoint while a network is
 * connected or from a stored file, and passes single items on to a CurrencyMgr. setCurrentContext
 * must come before the fetch calls, because the network check, offline loads and description
 * lookups use the context. Endpoints and offline file names get a language and name infix from
 * getRealInfix. The online fetch methods return 0 without fetching when offline or given an empty
 * endpoint; otherwise they return the TxmlFetcher's count.
 */
package com.obvizo.cylib.currency;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyFetcher {
    private TxmlFetcher m_fetcher;
    private Context m_context;
    public String m_sGroupSepParse;
    public Locale m_locale;
    public NumberFormat m_format;
    private String m_name;

    public CurrencyFetcher(String siteUrl, String dataDir) {
        m_sGroupSepParse = "";
        m_name = "";
        m_fetcher = new TxmlFetcher(siteUrl, dataDir);
    }

    public void setCurrentContext(Context context) {
        m_context = context;
    }

    /**
     * Returns true as soon as any network reports CONNECTED, using getAllNetworks on Lollipop and
     * later and getAllNetworkInfo on older releases. A missing ConnectivityManager counts as
     * offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager == null)
            return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] nets = connectivityManager.getAllNetworks();
            for (Network net : nets) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(net);
                if (networkInfo != null) {
                    if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED))
                        return true;
                }
            }
        }
        else {
            NetworkInfo[] nets = connectivityManager.getAllNetworkInfo();
            if(nets != null) {
                for (NetworkInfo net : nets) {
                    if (net != null) {
                        if (net.getState() == NetworkInfo.State.CONNECTED)
                            return true;
                    }
                }
            }
        }

        return false;
    }

    public int fetchCyDataAll(String strEndPoint) {
        if(!isNetworkAvailable(m_context))
            return 0;

        if(strEndPoint == null || strEndPoint.length() == 0)
            return 0;

        if(m_fetcher == null)
            return 0;

        m_fetcher.fetchCyDataJson(strEndPoint);
        return m_fetcher.getCyCount();
    }

    /**
     * The endpoint is the base plus the infix; for example base "rates", lang "en" and name "tw"
     * give "rates.en.tw".
     */
    public int fetchTWCyDataAllByName(String strEndPointBase, String lang) {
        if(!isNetworkAvailable(m_context))
            return 0;

        if(strEndPointBase == null || strEndPointBase.length() == 0)
            return 0;

        if(lang == null || m_fetcher == null)
            return 0;

        String strEndPoint = strEndPointBase + getRealInfix(lang);
        m_fetcher.fetchCyDataJsonTW(strEndPoint);
        return m_fetcher.getCyCount();
    }

    public int fetchCyDataAllOffline() {
        m_fetcher.fetchCyDataJsonOffline(m_context);
        return m_fetcher.getCyCount();
    }

    public int fetchTWAllCyDataOfflineByName(String strEndPointBase, String lang) {
        String strInfix = getRealInfix(lang);
        // For example base "rates", lang "en" and name "tw" give the file "rates.en.tw.txml".
        String filename = strEndPointBase + strInfix + ".txml";
        m_fetcher.fetchCyDataJsonOfflineByName(m_context, filename);
        return m_fetcher.getCyCount();
    }

    /**
     * Each non-empty part adds a dot and itself, so lang "en" with an empty name gives ".en", and
     * both empty give "". The name part is m_name, so setName changes every later endpoint and
     * file name.
     */
    private String getRealInfix(String lang) {
        int len = lang.length();
        String strInfix = (len > 0) ? "." + lang : "";

        String strCountry = name();
        strInfix += (strCountry.length() > 0) ? "." + strCountry : "";
        return strInfix;
    }

    /**
     * Looks up a string resource named after the currency code in the app's package. When one
     * exists, its text replaces the fetched description; a zero id or a missing resource keeps
     * item.desc. The result goes through updateCurrencyData, which leaves locked rates alone.
     */
    public void fetchSingleCurrencyData(int idx, CurrencyMgr mgr) {
        if(mgr == null || m_fetcher == null)
            return;

        SimpleCyItem item = m_fetcher.getSimpleCyItem(idx);
        if(item == null)
            return;

        String strDesc = item.desc;

        int resId = 0;
        if(m_context != null)
            resId = m_context.getResources().getIdentifier(item.cyname, "string", m_context.getPackageName());
        if(resId > 0) {
            try {
                strDesc = m_context.getResources().getString(resId);
            } catch (Resources.NotFoundException ex) {
                ex.printStackTrace();
            }
        }

        mgr.updateCurrencyData(item.cyname, item.rate, item.date, strDesc);
    }

    public void setName(String name) {
        m_name = name;

    }

    public String name() {
        return m_name;
    }

    public int totalcount() {
        return m_fetcher.getCyCount();
    }

    /**
     * Swaps the first "https" in the text for "http", then treats any response code from 200 to
     * 399 as reachable and any IOException as unreachable. The timeout applies to both connect and
     * read.
     */
    @Deprecated
    public static boolean ping(String URL, int timeout) {
        URL = URL.replaceFirst("https", "http");
        try{
            HttpURLConnection connection = (HttpURLConnection) new URL(URL).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            int responseCode = connection.getResponseCode();
            return (200 <= responseCode && responseCode <= 399);
        } catch (IOException exception){
            return false;
        }
    }

    /**
     * Reads a resource text through a copy of the current configuration set to the requested
     * locale, so the context's own configuration stays as it is.
     */
    @Deprecated
    public static String getLocaleStringResource(Locale requestedLocale, int resourceId, Context context) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(requestedLocale);
        return context.createConfigurationContext(config).getText(resourceId).toString();
    }
}
