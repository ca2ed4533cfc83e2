/*
 * Abstract base for a currency screen. It keeps the tip rate, tax rate, tax sign and a PercentOffs
 * in its own fields, and hands most display and update settings to a CyAppSetting it creates
 * itself. Most setters write into that settings object and then call a hook, which is either
 * abstract or an empty method, so a subclass can refresh its views after the change. These setters
 * only change memory, because nothing in this class calls CyAppSetting.save.
 */
package com.obvizo.cylib.currency;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.obvizo.cylib.PercentOffs;
import com.obvizo.cylib.controls.TAXButton;
import com.obvizo.cylib.utildialog.AAHolder;
import com.obvizo.cylib.utils.CySelectType;

public abstract class CyActivity extends FragmentActivity
{
    /**
     * These preference key names are not used by CyAppSetting.save or load, so tip, tax and tax
     * sign are not persisted by that class.
     */
    public final static String CURRENCY_APP_KEY_TIPRATE = "CyAppTipRate";
    public final static String CURRENCY_APP_KEY_TAXRATE = "CyAppTaxRate";
    public final static String CURRENCY_APP_KEY_TAXSIGN_PLUS = "CyAppTaxSignPlus";

    /**
     * DecimalFormat pattern with grouping and two to five fraction digits, for example 1234.5
     * formats as 1,234.50 and 0.123456 as 0.12346.
     */
    public final static String DEFAULT_DECIMAL_FORMAT = "###,##0.00000";

    public static String DEFAULT_NAME[] = {
            "USD", "EUR", "JPY", "GBP", "CNY", "AUD"
    };

    protected String            m_appName;
    /**
     * Created along with the activity. If a subclass sets it to null, the accessors below return
     * fallbacks instead of failing, and some fallbacks differ from CyAppSetting's starting values:
     * getAutoUpdateTime gives 0 rather than 100.
     */
    protected CyAppSetting      m_appSetting = new CyAppSetting();

    protected PercentOffs       m_po = new PercentOffs();
    /**
     * Tax and tip start at 10.0 and 15.0 and live only on the activity, not in CyAppSetting.
     */
    protected double            m_taxRate          = 10.0;
    protected boolean           m_bTaxSignPlus     = true;
    protected double            m_tipRate          = 15.0;

    /**
     * setMaxRowSoftLimit stores any value without comparing it to this hard limit.
     */
    public static int MAX_ROW_HARD_LIMIT = 5;
    int m_maxRowSoftLimit = 3;
    /**
     * Starts null and is never assigned in this class, so setActiveHolder copies into it only
     * after a subclass provides an object.
     */
    protected AAHolder          m_curActiveAAHolder = null;

    protected boolean    m_bTrackExpense = false;

    public void setAutoUpdateTime(long nTime)
    {
        if (m_appSetting != null) {
            m_appSetting.setAutoUpdateTime(nTime);
        }
    }

    public long getAutoUpdateTime()
    {
        if (m_appSetting != null) {
            return m_appSetting.getAutoUpdateTime();
        }
        return 0;
    }

    public void setAutoUpdateCustomized(boolean bCustomized)
    {
        if (m_appSetting != null) {
            m_appSetting.setAutoUpdateCustomized(bCustomized);
        }
    }

    public boolean getAutoUpdateCustomized()
    {
        if (m_appSetting != null) {
            return m_appSetting.getAutoUpdateCustomized();
        }
        return false;
    }

    public void setAutoUpdate(boolean bAuto)
    {
        if (m_appSetting != null) {
            m_appSetting.setAutoUpdate(bAuto);
        }
    }

    public boolean getAutoUpdate()
    {
        if (m_appSetting != null) {
            return m_appSetting.isAutoUpdate();
        }
        return false;
    }

    public void setAUCustomizedHour(double nHour)
    {
        if (m_appSetting != null) {
            m_appSetting.setCustomizedHour(nHour);
        }
    }

    public double getAUCustomizedHour()
    {
        if (m_appSetting != null) {
            return m_appSetting.getCustomizedHour();
        }
        return CyAppSetting.DEFAULT_CUSTOMIZED_HOUR;
    }

    public CyAppSetting.ViewType getViewRateType() {
        if (m_appSetting != null) {
            return m_appSetting.getViewRateType();
        }
        return CyAppSetting.ViewType.Base;
    }

    public void setViewRateType(CyAppSetting.ViewType type) {
        if (m_appSetting != null) {
            m_appSetting.setViewRateType(type);
        }
    }

    public void setViewRateAsType(CyAppSetting.AsType type)
    {
        if (m_appSetting != null) {
            m_appSetting.setViewRateAsType(type);
        }
    }

    public CyAppSetting.AsType getViewRateAsType()
    {
        if (m_appSetting != null) {
            return m_appSetting.getViewRateAsType();
        }
        return CyAppSetting.AsType.Base;
    }

    /**
     * A concrete screen must supply row lookup by view, currency names per row, decimal formatting
     * and list selection.
     */
    public abstract String getCurrentSelectCyName();
    public abstract Button getTaxButton();
    public abstract String getCurrentCyBaseName();

    public abstract void setDecimalPlaces(int decimalDigit);
    public abstract int  getDecimalPlaces();
    public abstract String getCurDecimalFormatString();

    public abstract int getRowIndexByRowViewId(int nViewId);
    public abstract int getRowIndexFromView(View view);
    public abstract String getCyNameByRowIndex(int nRowIndex);
    public abstract void swapCyName(int indexLhs, int indexRhs);

    public abstract CySelectType getCySelectListType();
    public abstract void setCySelectListType(CySelectType type);

    /**
     * Dialog results arrive through these callbacks, and this base class does not itself write
     * them into m_taxRate, m_tipRate, m_bTaxSignPlus or m_po.
     */
    public abstract void onDialogSetPercentReturn(PercentOffs po);
    public abstract void onDialogSetTaxReturn(double dTax);
    public abstract void onDialogSetTaxSignPlusReturn(boolean bSignPlus);
    public abstract void onDialogSetTipReturn(double dTip);
    public abstract void onDialogSetRatesReturn();
    public abstract void onDialogSelectItem(String cyName);

    public abstract void onRowCountNumberChanged();
    public abstract void onShowRateStateChanged();

    public void onSetTrackExpenseState() {

    }

    public void onExpenseEditReturn() {

    }

    //
    //------- Utilities
    //
    public void complain(String tag, String strInfo) {
        // Logs at error level with the tag repeated in the text, so complain("Rates", "bad") logs
        // "**** Rates Error : bad" under the tag Rates.
        Log.e(tag, "**** " + tag + " Error : " + strInfo);
    }

    public CyAppSetting getAppSetting() {
        return m_appSetting;
    }

    /**
     * getPo and getCurPercentOffs return the same object, so a change made through either is seen
     * by both. The tax and tip getter pairs below likewise return one field each.
     */
    public PercentOffs getPo() {
        return m_po;
    }

    public PercentOffs getCurPercentOffs() {
        return m_po;
    }

    public double getTaxRate() {
        return m_taxRate;
    }

    public void setTaxRate(double taxRate) {
        this.m_taxRate = taxRate;
    }

    public double getTipRate() {
        return m_tipRate;
    }

    public void setTipRate(double tipRate) {
        this.m_tipRate = tipRate;
    }

    public double getCurTaxRate() {
        return m_taxRate;
    }

    public double getCurTipRate() {
        return m_tipRate;
    }

    /*
     * support for button style profile
     */
    public void setBtnStyleIndex(int nIndex) {
        // The index is stored before the hook runs, so onSetButtonStyleIndex can read it back
        // through getBtnStyleIndex.
        if (m_appSetting != null) {
            m_appSetting.setBtnStyleIndex(nIndex);
        }
        onSetButtonStyleIndex(nIndex);
    }

    public void onSetButtonStyleIndex(int nIndex) {

    }

    public int getBtnStyleIndex() {
        if (m_appSetting != null) {
            return m_appSetting.getBtnStyleIndex();
        }
        return CyAppSetting.DEFAULT_BUTTON_STYLE_INDEX;
    }

    public boolean getTrackExpenseState() {
        if (m_appSetting != null) {
            return m_appSetting.getTrackExpenseState();
        }
        return false;
    }

    public void setTrackExpenseState(boolean bShow) {
        if (m_appSetting != null) {
            m_appSetting.setTrackExpenseState(bShow);
        }
        onSetTrackExpenseState();
    }

    /*
     *  TAX Button
     */
    public boolean getTaxSignPlus() {
        return m_bTaxSignPlus;
    }

    public void setTaxSignPlus(boolean bSignPlus) {
        m_bTaxSignPlus = bSignPlus;
        // Refreshing right after storing keeps a TAXButton's displayed sign in step with
        // m_bTaxSignPlus.
        refreshTaxButtonState();
    }

    public void refreshTaxButtonState() {
        Button btnTax = getTaxButton();
        // Only a TAXButton receives the sign; a null button or a plain Button is left unchanged.
        if (null != btnTax && btnTax instanceof TAXButton) {
            ((TAXButton)btnTax).setCurrentSign(m_bTaxSignPlus);
        }
    }

    public void setRowCountNumber(int nRowCount) {
        if (null != m_appSetting) {
            m_appSetting.setRowCountNumber(nRowCount);
        }
        // onRowCountNumberChanged is abstract, so every concrete subclass must handle the new
        // count. The value is stored without checking it against either row limit.
        onRowCountNumberChanged();
    }

    public int getRowCountNumber() {
        if (m_appSetting != null) {
            return m_appSetting.getRowCountNumber();
        }
        return CyAppSetting.DEFAULT_ROWCOUNT_NUMBER;
    }

    public void setShowRateState(boolean bShow) {
        if (m_appSetting != null)
        {
            m_appSetting.setShowRateState(bShow);
        }
        onShowRateStateChanged();
    }

    public boolean getShowRateState() {
        if (m_appSetting != null) {
            return m_appSetting.getShowRateState();
        }
        return CyAppSetting.DEFAULT_SHOWRATE_STATE;
    }

    /**
     * Tax rebate induction, source selection and source id are stored without any hook, so a
     * change is not pushed to the screen from here.
     */
    public boolean getTaxRebateInduction() {
        if (m_appSetting != null) {
            return m_appSetting.getTaxRebateInduction();
        }
        return false;
    }

    public void setTaxRebateInduction(boolean bInduction) {
        if (m_appSetting!=null)
        {
            m_appSetting.setTaxRebateInduction(bInduction);
        }
    }

    public int getMaxRowSoftLimit() {
        return m_maxRowSoftLimit;
    }

    public void setMaxRowSoftLimit(int maxRow) {
        this.m_maxRowSoftLimit = maxRow;
    }

    public boolean getShowCySourceSelection() {
        if (m_appSetting!=null) {
            return m_appSetting.getShowCySourceSelection();
        }
        // true matches the default that CyAppSetting.load uses for this key.
        return true;
    }

    public void setShowCySourceSelection(boolean bShow) {
        if (m_appSetting != null) {
            m_appSetting.setShowCySourceSelection(bShow);
        }
    }

    public int getCySourceId() {
        if (m_appSetting != null) {
            return m_appSetting.getCySourceId();
        }
        return 0;
    }

    public void setCySourceId(int id) {
        if (m_appSetting != null) {
            m_appSetting.setCySourceId(id);
        }
    }

    public AAHolder getActiveAAHolder() {
        return m_curActiveAAHolder;
    }

    public void setActiveHolder(AAHolder holder) {
        // Copies the fields of holder into the existing object instead of replacing it, so
        // references taken earlier from getActiveAAHolder see the new values. onAutoApplyRtn runs
        // whether or not a copy happened.
        if (m_curActiveAAHolder!=null) {
            m_curActiveAAHolder.copyFrom(holder);
        }
        onAutoApplyRtn();
    }

    public void onAutoApplyRtn() {

    }

    public void setTipText(String tipText) {
        if (m_appSetting != null) {
            m_appSetting.setTipText(tipText);
        }

        // The hook receives the raw argument, not the value read back from settings.
        onSetTipText(tipText);
    }

    public void onSetTipText(String tipText) {

    }

    public String getTipText() {
        // A non-null settings object always overrides this default, so the result is null if
        // CyAppSetting.load has not yet set m_tipText.
        String tipText = CyAppSetting.DEFAULT_TIP_TEXT;
        if (m_appSetting != null) {
            tipText = m_appSetting.getTipText();
        }

        return tipText;
    }

    public String getAppName() {
        return m_appName;
    }
}
