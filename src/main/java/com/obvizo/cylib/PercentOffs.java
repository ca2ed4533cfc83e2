package com.obvizo.cylib;

/**
 * The percent-off values of the PO buttons, by index. Each starts at 5, the default that
 * DialogSetPercent falls back to.
 */
public class PercentOffs {
    public static final int PERCENT_COUNT = 4;
    public static final int DEFAULT_PERCENT = 5;

    private final int[] m_percents = {DEFAULT_PERCENT, DEFAULT_PERCENT, DEFAULT_PERCENT, DEFAULT_PERCENT};

    /**
     * An index out of range gives 0.
     */
    public int getCurPercentByIndex(int index) {
        return (index >= 0 && index < PERCENT_COUNT) ? m_percents[index] : 0;
    }

    /**
     * An index out of range is ignored.
     */
    public void setPercentByIndex(int index, int percent) {
        if (index >= 0 && index < PERCENT_COUNT) {
            m_percents[index] = percent;
        }
    }
}
