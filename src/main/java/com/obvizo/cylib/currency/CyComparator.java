/*
 * Orders Currency objects with favorites first and, inside each group, by String.compareTo on
 * mCyName, which is case-sensitive.
 */
package com.obvizo.cylib.currency;

import java.util.Comparator;

public class CyComparator implements Comparator<Currency>{

    // favorites first, then by currency name
    @Override
    public int compare(Currency lhs, Currency rhs) {
        if (lhs.m_bFavorite!=rhs.m_bFavorite) {
            if (lhs.m_bFavorite) {
                return -1;
            }
            return 1;
        }

        return lhs.mCyName.compareTo(rhs.mCyName);
    }
}
