/*
 * Maps two selection modes to stored ints, and fromValue returns All for any unknown value, such
 * as 7.
 */
package com.obvizo.cylib.utils;

public enum CySelectType
{
    All(1),
    Favorite(0);

    int m_value;

    CySelectType(int value)
    {
        this.m_value = value;
    }

    public int getValue()
    {
        return m_value;
    }

    public static CySelectType fromValue(int value)
    {
        for (CySelectType stype : CySelectType.values())
        {
            if (stype.getValue() == value)
                return stype;
        }
        return All;
    }
}
