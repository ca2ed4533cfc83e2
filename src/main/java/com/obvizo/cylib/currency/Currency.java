/*
 * Holds one currency's rate against the current base, its description and date, and flags for
 * favorite, locked rate and whether the latest update touched it. Equality and hash use only
 * mCyName, so two objects with the same code match in sets and maps whatever their rates, and
 * toString builds and caches a lowercase search text.
 */
package com.obvizo.cylib.currency;

import java.util.Date;

public class Currency {
    public String mCyName = "";
    public double mRate = 1.0;
    public String mCyDesc = "N/A";
    public Date mCyDate = new Date();

    public String mSearch = "";
    public boolean m_bFavorite = false;
    public boolean m_bLockUpdate = false;

    public boolean m_bUpdated = false;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mCyName == null) ? 0 : mCyName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof Currency))
            return false;
        Currency other = (Currency) obj;
        if (mCyName == null) {
            if (other.mCyName != null)
                return false;
        } 
        else if (!mCyName.equals(other.mCyName)) {
            return false;
        }
        return true;
    }

    public void clearLock() {
        m_bLockUpdate = false;
    }

    public void setLockWithValue(double rate) {
        m_bLockUpdate = true;
        mRate = rate;
    }

    /**
     * The first non-empty text is kept in mSearch and returned unchanged on later calls; for
     * example name "EUR" with description "Euro" gives "eur euro".
     */
    @Override
    public String toString() {
        if(mSearch == null || mSearch.length() != 0)
            return mSearch;

        if (mCyName != null && mCyName.length() > 0)
            mSearch = mCyName.toLowerCase();

        if (mCyDesc != null && mCyDesc.length() > 0)
            mSearch += " " + mCyDesc.toLowerCase();

        return mSearch;
    }
    
    public Currency() {
        mSearch = "";
    }
}
