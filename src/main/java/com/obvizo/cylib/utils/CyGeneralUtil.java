/*
 * Stores a double in SharedPreferences as the long holding its IEEE 754 bit pattern, so it reads
 * back exactly; for example, 0.1 returns as 0.1.
 */
package com.obvizo.cylib.utils;

import android.content.SharedPreferences;

public class CyGeneralUtil
{
    static public SharedPreferences.Editor putDouble(SharedPreferences.Editor edit, final String key, final double value)
    {
        return edit.putLong(key, Double.doubleToRawLongBits(value));
    }

    static public double getDouble(final SharedPreferences prefs, final String key, final double defaultValue)
    {
        return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToLongBits(defaultValue)));
    }


}
