package com.obvizo.common;

import com.obvizo.cylib.currency.CurrencyFetcher;

/**
 * Settings shared by the apps: the address of the rate site. The system property
 * "obvizo.site" overrides the default site, e.g. -Dobvizo.site=http://127.0.0.1:8080.
 */
public class TmsGlobals {
    public static final String DEFAULT_SITE = "https://www.app-maker.example";
    private static final String TXML_DIR = "/txml";

    public static String siteUrl() {
        return System.getProperty("obvizo.site", DEFAULT_SITE);
    }

    /**
     * The fetcher for the site's rate files, <site>/txml/<BASE>.f.txml.
     */
    public static CurrencyFetcher pickOneADataMgr() {
        return new CurrencyFetcher(siteUrl(), TXML_DIR);
    }
}
