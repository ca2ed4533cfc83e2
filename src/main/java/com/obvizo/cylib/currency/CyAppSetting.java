/*
 * Holds the app's persistent settings in memory and moves them to and from a private
 * SharedPreferences file named CYAppProfile. setMainActivity must be called first, because save
 * and load both return without doing anything while no activity is set. save writes each setting
 * under its own key and commits with apply, and load reads each key back with a fallback default.
 * The four auto-apply holders are each packed into one int by encodeHolder and unpacked by
 * decodeHolder. Enums are stored as their int codes and mapped back through fromValue.
 */
package com.obvizo.cylib.currency;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvizo.cylib.utildialog.AAHolder;

public class CyAppSetting
{
    ///////////////////////////////////////////////////
    /// share preference
    ///
    static final boolean DEFAULT_SHOWRATE_STATE     = true;
    /**
     * Kept as a float in preferences but held as a double in the field, so save narrows it again
     * with a cast.
     */
    static final float   DEFAULT_CUSTOMIZED_HOUR    = 8.0f;
    static final String  DEFAULT_TIP_TEXT           = "TIP";

    public static final int DEFAULT_BUTTON_STYLE_INDEX = 0;
    public static final int DEFAULT_ROWCOUNT_NUMBER  = 2;
    /**
     * Sizes m_aaHolder, giving four auto-apply slots stored under CYAppAutoApply0 to
     * CYAppAutoApply3.
     */
    private static final int  DEFAULT_MAXROWCOUNT_NUMBER  = 4;
    private static final boolean DEFAULT_TAX_REBATE_INDUCTION   = false;

    private boolean     m_bAutoUpdate               = false;
    /**
     * DEFAULT_UPDATE_TIME is a compile-time constant, so using it before its declaration is legal.
     */
    private long		m_nAutoUpdateTime	        = DEFAULT_UPDATE_TIME;
    private boolean	    m_bAUCustomized 	        = false;
    private double      m_nAUCustomizedHour         = DEFAULT_CUSTOMIZED_HOUR;

    private ViewType    m_viewRateType              = ViewType.Base;
    private AsType      m_viewRateAsType            = AsType.Base;
    private int         m_rowCountNumber            = DEFAULT_ROWCOUNT_NUMBER;
    /**
     * These start as false, false, false, 0 and null until load runs. load then uses true for show
     * rate and source selection, and TIP for the tip text, when their keys are missing.
     */
    private boolean     m_bShowRate;
    private boolean     m_bTaxRebateInduction;
    private boolean     m_bShowCySourceSelection;
    private int         m_cySourceId;

    private String      m_tipText;

    /**
     * Used only as the Context for getSharedPreferences.
     */
    private CyActivity  m_activity;

    /**
     * Renaming any of these key strings makes load miss values already saved and fall back to its
     * defaults.
     */
    private static final String CY_APP_SETTING                  = "CYAppProfile";
    private final static String CY_APP_SETTING_AUTOUPDATE       = "CYAppAutoUpdate";
    private final static String CY_APP_SETTING_AUTO_TIME        = "CYAppAutoTime";
    private final static String CY_APP_SETTING_AUTOUPDATE_CUSTOMIZED = "CYAppAUCustomized";
    private final static String CY_APP_SETTING_CUSTOMIZED_HOUR  = "CYAppAUCustomizedHour";

    private final static String CY_APP_SETTING_VIEWRATE_TYPE    = "CYAppViewRateType";
    private final static String CY_APP_SETTING_VIEWRATE_ASTYPE  = "CYAppViewRateAsType";
    private final static String CY_APP_SETTING_ROWCOUNTNUMBER   = "CYAppFocusTarget";
    private final static String CY_APP_SETTING_SHOWRATE         = "CYAppShowRate";
    private final static String CY_APP_SETTING_TAX_REBATE_INDUCTION   = "CYAppTaxRebateInduction";
    private final static String CY_APP_SETTING_SHOWCYSELECTION  = "CYAppShowCySelection";
    private final static String CY_APP_SETTING_CYSOURCEID       = "CYAppCySourceId";

    /**
     * The constructor fills every slot, so setAutoApply can call copyFrom without a null check.
     */
    private AAHolder[]      m_aaHolder = new AAHolder[DEFAULT_MAXROWCOUNT_NUMBER];
    private final static String CY_APP_SETTING_AUTOAPPLY = "CYAppAutoApply";

    private final static String CY_APP_SETTING_TIPTEXT          = "CYAppTipText";
    private final static String CY_APP_SETTING_BUTTON_STYLE     = "CYAppBtnStyleIndex";
    private int m_buttonStyleIndex = DEFAULT_BUTTON_STYLE_INDEX;
    ///
    private static final long        DEFAULT_UPDATE_TIME             = 100;
    private static final String CY_APP_TRACK_EXPENSE            = "CYAppTrackExpense";
    private boolean     m_bTrackExpense = false;



    public CyAppSetting(){
        for (int index = 0; index<m_aaHolder.length; ++index){
            m_aaHolder[index] = new AAHolder();
        }
    }

    public void setMainActivity(CyActivity activity)
    {
        m_activity = activity;
    }

    public void save()
    {
        // Without an activity there is no Context, so saving is skipped silently.
        if (m_activity == null)
            return ;
        ///
        SharedPreferences p = m_activity.getSharedPreferences(CY_APP_SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = p.edit();
        e.putBoolean(CY_APP_SETTING_AUTOUPDATE, m_bAutoUpdate);
        e.putLong(CY_APP_SETTING_AUTO_TIME, m_nAutoUpdateTime);
        e.putBoolean(CY_APP_SETTING_AUTOUPDATE_CUSTOMIZED, m_bAUCustomized);
        // The double is narrowed to float, so 8.1 comes back from load as the nearest float, not
        // exactly 8.1.
        e.putFloat(CY_APP_SETTING_CUSTOMIZED_HOUR, (float) m_nAUCustomizedHour);

        // Enums are saved as their getValue codes, not by ordinal or name.
        e.putInt(CY_APP_SETTING_VIEWRATE_TYPE, m_viewRateType.getValue());
        e.putInt(CY_APP_SETTING_VIEWRATE_ASTYPE, m_viewRateAsType.getValue());
        e.putInt(CY_APP_SETTING_ROWCOUNTNUMBER, m_rowCountNumber);
        e.putBoolean(CY_APP_SETTING_SHOWRATE, m_bShowRate);
        e.putBoolean(CY_APP_SETTING_TAX_REBATE_INDUCTION, m_bTaxRebateInduction);
        e.putBoolean(CY_APP_SETTING_SHOWCYSELECTION, m_bShowCySourceSelection);
        e.putInt(CY_APP_SETTING_CYSOURCEID, m_cySourceId);

        e.putString(CY_APP_SETTING_TIPTEXT, m_tipText);
        e.putBoolean(CY_APP_TRACK_EXPENSE, m_bTrackExpense);

        // Slot i is saved under CYAppAutoApply followed by i, so slot 2 goes under
        // CYAppAutoApply2.
        for (int index = 0; index < m_aaHolder.length; ++index)
        {
            int nValue = encodeHolder(m_aaHolder[index]);
            e.putInt(CY_APP_SETTING_AUTOAPPLY + index, nValue);
        }

        e.putInt(CY_APP_SETTING_BUTTON_STYLE, m_buttonStyleIndex);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // save returns before the file is written.
        e.apply();
    }

    public void load()
    {
        if (m_activity == null)
            return ;
        ///
        SharedPreferences p = m_activity.getSharedPreferences(CY_APP_SETTING, Context.MODE_PRIVATE);
        m_bAutoUpdate = p.getBoolean(CY_APP_SETTING_AUTOUPDATE, false);
        m_nAutoUpdateTime = p.getLong(CY_APP_SETTING_AUTO_TIME, DEFAULT_UPDATE_TIME);
        m_bAUCustomized = p.getBoolean(CY_APP_SETTING_AUTOUPDATE_CUSTOMIZED, false);
        // getFloat throws if the key holds another type, and catching that falls back to 8.0.
        try {
            m_nAUCustomizedHour = p.getFloat(CY_APP_SETTING_CUSTOMIZED_HOUR, DEFAULT_CUSTOMIZED_HOUR);
        }
        catch (Exception ex){
            m_nAUCustomizedHour = DEFAULT_CUSTOMIZED_HOUR;
        }

        int nValue = p.getInt(CY_APP_SETTING_VIEWRATE_TYPE, ViewType.Base.getValue());
        // Any unknown code maps to Base, so an unexpected stored value does not make load fail.
        m_viewRateType = ViewType.fromValue(nValue);

        nValue = p.getInt(CY_APP_SETTING_VIEWRATE_ASTYPE, AsType.Base.getValue());
        m_viewRateAsType = AsType.fromValue(nValue);

        m_rowCountNumber = p.getInt(CY_APP_SETTING_ROWCOUNTNUMBER, DEFAULT_ROWCOUNT_NUMBER);

        m_bShowRate = p.getBoolean(CY_APP_SETTING_SHOWRATE, DEFAULT_SHOWRATE_STATE);
        m_bTaxRebateInduction = p.getBoolean(CY_APP_SETTING_TAX_REBATE_INDUCTION, DEFAULT_TAX_REBATE_INDUCTION);
        m_bShowCySourceSelection = p.getBoolean(CY_APP_SETTING_SHOWCYSELECTION, true);
        m_cySourceId = p.getInt(CY_APP_SETTING_CYSOURCEID, 0);

        m_tipText = p.getString(CY_APP_SETTING_TIPTEXT, DEFAULT_TIP_TEXT);
        m_bTrackExpense = p.getBoolean(CY_APP_TRACK_EXPENSE, false);

        // Every slot is replaced with a fresh AAHolder, so a holder obtained from getAutoApply
        // before load no longer reflects what is stored.
        for (int index = 0; index<m_aaHolder.length; ++index)
        {
            // A missing key gives 0, which decodes to all three flags false.
            nValue = p.getInt(CY_APP_SETTING_AUTOAPPLY + index, 0);
            m_aaHolder[index] = decodeHolder(nValue);
        }

        m_buttonStyleIndex = p.getInt(CY_APP_SETTING_BUTTON_STYLE, DEFAULT_BUTTON_STYLE_INDEX);
    }

    // packs the three flags into decimal digits: ones = off, tens = tax, hundreds = tip
    private int encodeHolder(AAHolder holder) {
        // For example, off true, tax false and tip true give 1 + 0 + 100 = 101.
        int value = 0;

        int off = holder.bAutoApplyOff?1:0;
        value += off;

        int tax = holder.bAutoApplyTax?1:0;
        tax *= 10;
        value += tax;

        int tip = holder.bAutoApplyTip?1:0;
        tip *= 100;
        value += tip;

        return value;
    }

    private AAHolder decodeHolder(int value){
        AAHolder holder = new AAHolder();

        // Reads one decimal digit per flag, reversing encodeHolder: 101 gives off 1, then 10 gives
        // tax 0, then 1 gives tip 1. Any nonzero digit counts as set, digits above the hundreds
        // are ignored, and a negative value yields negative remainders and so all flags false.
        int value_off = value%10;
        holder.bAutoApplyOff = (value_off>0);
        value = value/10;

        int value_tax = value%10;
        holder.bAutoApplyTax = (value_tax>0);
        value = value/10;

        int  value_tip = value%10;
        holder.bAutoApplyTip = (value_tip>0);

        return holder;
    }

    /**
     * These setters are package-private, so only code in this package, such as CyActivity, changes
     * the values. None of them saves.
     */
    void setAutoUpdate(boolean bAutoUpdate)
    {
        this.m_bAutoUpdate = bAutoUpdate;
    }

    public boolean isAutoUpdate()
    {
        return m_bAutoUpdate;
    }

    void setAutoUpdateTime(long autoUpdateTime)
    {
        this.m_nAutoUpdateTime = autoUpdateTime;
    }

    public long getAutoUpdateTime()
    {
        return m_nAutoUpdateTime;
    }

    void setAutoUpdateCustomized(boolean bCustomized)
    {
        this.m_bAUCustomized = bCustomized;
    }

    boolean getAutoUpdateCustomized() {
        return m_bAUCustomized;
    }

    void setCustomizedHour(double nHour) {
        this.m_nAUCustomizedHour = nHour;
    }

    double getCustomizedHour() {
        return m_nAUCustomizedHour;
    }

    ViewType getViewRateType() {
        return m_viewRateType;
    }

    void setViewRateType(ViewType type) {
        m_viewRateType = type;
    }

    void setRowCountNumber(int rowCount) {
        m_rowCountNumber = rowCount;
    }

    int getRowCountNumber() {
        return m_rowCountNumber;
    }

    void setShowRateState(boolean bShow) {
        m_bShowRate = bShow;
    }

    boolean getShowRateState() {
        return m_bShowRate;
    }

    boolean getTaxRebateInduction() {
        return m_bTaxRebateInduction;
    }

    void setTaxRebateInduction(boolean bInduction) {
        m_bTaxRebateInduction = bInduction;
    }

    void setViewRateAsType(AsType type) {
        m_viewRateAsType = type;
    }

    AsType getViewRateAsType() {
        return m_viewRateAsType;
    }


    boolean getShowCySourceSelection() {
        return m_bShowCySourceSelection;
    }

    void setShowCySourceSelection(boolean bShow) {
        m_bShowCySourceSelection = bShow;
    }

    int getCySourceId() {
        return m_cySourceId;
    }

    void setCySourceId(int nId) {
        m_cySourceId = nId;
    }

    public void setAutoApply(int position, AAHolder holder)
    {
        // Out-of-range positions are ignored. A valid position copies into the existing holder
        // instead of keeping the argument, so the caller keeps its own object.
        if (position<0 || position>=m_aaHolder.length)
            return ;
        ///
        m_aaHolder[position].copyFrom(holder);
    }

    public AAHolder getAutoApply(int pos)
    {
        // Returns null outside 0 to 3. Inside that range it returns the stored object itself, so
        // changes made to it are written by the next save.
        if (pos<0 || pos>=m_aaHolder.length)
            return null;

        return m_aaHolder[pos];
    }

    void setTipText(String tipText)
    {
        m_tipText = tipText;
    }

    String getTipText()
    {
        return m_tipText;
    }

    public enum ViewType {
        Base(0), Focus(1);

        int m_value;

        ViewType(int value) {
            m_value = value;
        }

        public int getValue() {
            return m_value;
        }

        /**
         * Linear search over the declared values, so any code other than 0 or 1 yields Base.
         */
        public static ViewType fromValue(int v){
            ViewType[] values = ViewType.values();
            for (int index = 0; index < values.length; ++index) {
                if (values[index].getValue() == v) {
                    return values[index];
                }
            }
            return Base;
        }
    }

    public enum AsType {
        Base(0), Target(1);

        int m_value;

        AsType(int value) {
            m_value = value;
        }

        public int getValue() {
            return m_value;
        }

        /**
         * Same lookup as ViewType.fromValue: any code other than 0 or 1 yields Base.
         */
        public static AsType fromValue(int v){
            AsType[] values = AsType.values();
            for (int index = 0; index < values.length; ++index) {
                if (values[index].getValue() == v) {
                    return values[index];
                }
            }
            return Base;
        }
    }

    void setBtnStyleIndex(int nIndex) {
        m_buttonStyleIndex = nIndex;
    }

    public int getBtnStyleIndex() {
        return m_buttonStyleIndex;
    }

    boolean getTrackExpenseState() {
        return m_bTrackExpense;
    }

    void setTrackExpenseState(boolean bShow) {
        m_bTrackExpense = bShow;
    }

}
