/*
 * Loads a list of rate entries from a txml document fetched from the site URL or read from the
 * app's assets. The text of each cymain element is decoded with TMSCipher and parsed as JSON, and
 * the array under rates is mapped to SimpleCyItem objects that replace m_lstCyItems. Callers fetch
 * first and then read through getCyCount and getSimpleCyItem. Before any successful load the count
 * is 0 and getSimpleCyItem returns null.
 */
package com.obvizo.cylib.currency;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.common.TLSSocketFactory;
import com.obvizo.crypto.TMSCipher;
import com.obvizo.cylib.utils.CyFileUtil;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

class TxmlFetcher {
    private final static String tag = "TxmlFetcher";
    private final static String KEY_RATES = "rates";
    private final static String CYNODE_MAIN = "cymain";
    private final static String TOMOS_XML_SUFFIX = ".f.txml";
    private final static String TOMOS_TW_XML_SUFFIX = ".txml";


    private String m_siteUrl;
    private String m_dataDir;
    /**
     * Null until a load succeeds; a failed load leaves the previous list in place.
     */
    private List<SimpleCyItem> m_lstCyItems;


    TxmlFetcher(String siteUrl, String dataDir) {
        m_siteUrl = siteUrl;
        m_dataDir = dataDir;
    }

    void fetchCyDataJson(String tomosCode) {
        fetchCyDataJsonCommon(tomosCode, TOMOS_XML_SUFFIX);
    }

    void fetchCyDataJsonTW(String tomosCode) {
        fetchCyDataJsonCommon(tomosCode, TOMOS_TW_XML_SUFFIX);
    }

    private void fetchCyDataJsonCommon(String tomosCode, String tomos_file_suffix) {
        if (tomosCode == null || tomosCode.length() == 0)
            return;

        String dataDirUrl = m_siteUrl + m_dataDir;
        // With tomosCode USD, fetchCyDataJson requests <site><dataDir>/USD.f.txml and
        // fetchCyDataJsonTW requests <site><dataDir>/USD.txml.
        String baseUrl = dataDirUrl + '/' + tomosCode + tomos_file_suffix;

        Log.i(tag, "baseUrl:" + baseUrl);

        try {
            // Blocking GET with a 3000 ms timeout through a TLSSocketFactory. Network and TLS
            // setup errors are only logged, and the list stays unchanged.
            Document doc = Jsoup.connect(baseUrl).sslSocketFactory(new TLSSocketFactory()).timeout(3000).get();
            processCyDataJson(doc);
        } catch (IOException e) {
            Log.i(tag, "fetchCyDataJson Jsoup.connect exception!");
            e.printStackTrace();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
    }

    private void processCyDataJson(Document doc) {
        if (doc == null) {
            return;
        }

        Elements elements = doc.getElementsByTag(CYNODE_MAIN);
        // Each cymain element is parsed in turn, and each successful parse overwrites the list, so
        // with several elements the last one that has rates wins.
        for (Element e : elements) {
            String str = e.text();
            String jsonString = TMSCipher.tmsDecode(str);
            loadCyDataFromJson(jsonString);
        }
    }

    void fetchCyDataJsonOffline(Context context) {
        // Reads a fixed bundled asset instead of the network and uses the same parsing path.
        final String assetName = "txml/USD.f.txml";
        String str = CyFileUtil.readFromfile(assetName, context);

        Document doc = Jsoup.parse(str);
        processCyDataJson(doc);
    }

    void fetchCyDataJsonOfflineByName(Context context, String filename) {
        final String directory = "txml/";
        final String assetName = directory + filename;
        String str = CyFileUtil.readFromfile(assetName, context);

        Document doc = Jsoup.parse(str);
        processCyDataJson(doc);
    }

    private void loadCyDataFromJson(String jsonString) {
        if (jsonString == null || jsonString.length() == 0)
            return;

        ObjectMapper mapper = new ObjectMapper();
        try {
            // Only the rates member is used; if it is absent, the list stays as it was. Jackson's
            // default mapper throws on JSON fields that SimpleCyItem lacks, and that IOException
            // is caught here too.
            JsonNode node = mapper.readTree(jsonString).get(KEY_RATES);
            if (node != null) {
                TypeReference<List<SimpleCyItem>> typeRef = new TypeReference<List<SimpleCyItem>>() {
                };
                m_lstCyItems = mapper.readValue(node.traverse(), typeRef);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    int getCyCount() {
        if (isEmpty()) {
            return 0;
        }

        return m_lstCyItems.size();
    }

    boolean isEmpty() {
        return (m_lstCyItems == null || m_lstCyItems.size() == 0);
    }

    SimpleCyItem getSimpleCyItem(int index) {
        if (isEmpty()) {
            return null;
        }

        // Only emptiness is checked, so the index must lie between 0 and getCyCount() - 1.
        return m_lstCyItems.get(index);
    }


}
