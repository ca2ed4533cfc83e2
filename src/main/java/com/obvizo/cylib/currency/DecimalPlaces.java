/*
 * Keeps the chosen number of decimal places as an index into the m_decimalPlaces patterns and
 * persists it in the CyAppSetting shared preferences under CyAppDecimalPlaces. setMainActivity
 * must be called first; otherwise loadSettings and saveSettings return without doing anything.
 */
package com.obvizo.cylib.currency;

import android.content.Context;
import android.content.SharedPreferences;

public class DecimalPlaces {

    public final static String CURRENCY_APP_SETTING = "CyAppSetting";
    public final static String DECIMAL_PLACES_SETTING = "CyAppDecimalPlaces";

    public static String[] DECIMAL_PLACES_FORMAT_POINT = {"0", "0.0","0.00", "0.000", "0.0000", "0.00000"};
    public static String[] DECIMAL_PLACES_FORMAT_COMMA = {"0", "0,0","0,00", "0,000", "0,0000", "0,00000"};
    public static String[] m_decimalPlaces = {"###,##0", "###,##0.0", "###,##0.00", "###,##0.000", "###,##0.0000", "###,##0.00000"};


    public String m_fixedFormatString = "###,##0.############";

    /**
     * Defaults to 2, the pattern "###,##0.00", which formats 1234.5 as 1,234.50.
     */
    int m_curIndex = 2;

    public int getCurSetting() {
        return m_curIndex;
    }

    public void setCurIndex(int index){
        // Out-of-range indexes are ignored, and the previous choice stays.
        if(index >= 0 && index < m_decimalPlaces.length){
            m_curIndex = index;
        }
    }

    public String getCurFormatString(){
        return m_decimalPlaces[m_curIndex];
    }

    public void saveSettings() {
        if (m_activity == null)
            return;

        SharedPreferences mySharedPreferences = m_activity.getSharedPreferences(CURRENCY_APP_SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = mySharedPreferences.edit();

        myEditor.putInt(DECIMAL_PLACES_SETTING, m_curIndex);
        // apply writes asynchronously, so the value is in memory at once and reaches disk later.
        myEditor.apply();
    }

    public void loadSettings() {
        if (m_activity == null)
            return;

        SharedPreferences sharedPreferences = m_activity.getSharedPreferences(CURRENCY_APP_SETTING, Context.MODE_PRIVATE);
        // The stored index is assigned directly; it is 2 when nothing has been saved yet.
        m_curIndex = sharedPreferences.getInt(DECIMAL_PLACES_SETTING, 2);
    }

    public static String getDecimalPlacesStringByIndex(int index) {
        // Falls back to pattern 0, which has no decimals, for an out-of-range index.
        return (index >= 0 && index < m_decimalPlaces.length) ? m_decimalPlaces[index] : m_decimalPlaces[0];
    }

    CyActivity m_activity = null;

    public void setMainActivity(CyActivity activity) {
        m_activity = activity;
    }

}
