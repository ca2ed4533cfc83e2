/*
 * Caches the current locale's decimal and grouping separators as strings. initialize must run
 * before the public fields are read, because they stay null until then.
 */
package com.obvizo.cylib.utils;

import android.content.Context;

import java.text.DecimalFormatSymbols;

public class CyLocaleUtil
{
    static char m_cDecimalSep;
    static char m_cGroupingSep;

    public static String DecimalSepParse; // regex form, so "." is escaped as "\\."
    public static String DecimalSepNonParse;

    public static String GroupSepParse;
    public static String GroupSepNonParse;

    static public void initialize(Context context)
    {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(context.getResources().getConfiguration().locale);

        m_cGroupingSep = symbols.getGroupingSeparator();
        m_cDecimalSep = symbols.getDecimalSeparator();
        // When the decimal separator is '.', the grouping separator is copied unescaped into both
        // of its forms.
        if (m_cDecimalSep == '.')
        {
            DecimalSepParse = "\\.";
            DecimalSepNonParse = ".";

            GroupSepParse = String.valueOf(m_cGroupingSep);
            GroupSepNonParse = String.valueOf(m_cGroupingSep);
        }
        else
        {
            DecimalSepParse = String.valueOf(m_cDecimalSep);
            DecimalSepNonParse = String.valueOf(m_cDecimalSep);

            GroupSepParse = String.valueOf(m_cGroupingSep);
            GroupSepNonParse = String.valueOf(m_cGroupingSep);
            // For a German locale, with ',' as the decimal and '.' as the grouping separator,
            // DecimalSepParse becomes "," and GroupSepParse becomes "\\.", while both NonParse
            // forms stay literal.
            if (GroupSepParse.equals("."))
                GroupSepParse = "\\.";
        }

    }
}
