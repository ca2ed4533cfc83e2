/*
 * onCreate builds one row view per currency name inside a vertical root, then fills cyData from
 * the fetcher's offline data, one currency per index. The row-index getters undo onCreate's id
 * scheme by subtracting 1. swapCyName and onDialogSelectItem edit rows in place, so every getter
 * that reads rows sees their changes. The dialog return callbacks only store what they get, and
 * the boxed fields stay null until theirs runs, so an unanswered dialog differs from a zero.
 */
package com.obvizo.cylib;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.common.TmsGlobals;
import com.obvizo.cylib.currency.CurrencyFetcher;
import com.obvizo.cylib.currency.CurrencyMgr;
import com.obvizo.cylib.currency.CyActivity;
import com.obvizo.cylib.utildialog.AAHolder;
import com.obvizo.cylib.utils.CySelectType;
import com.obvizo.fragments.TrackExpenseFragment;

/**
 * A small CyActivity, as the library's caller would write one: three currency rows (USD, EUR,
 * JPY) whose row views have ids 1 to 3, the bundled rates, and a record of what comes back.
 */
public class TestHost extends CyActivity {
    /**
     * Index 0 serves as both the selected and the base currency, so swapping or selecting changes
     * both answers at once.
     */
    String[] rows = {"USD", "EUR", "JPY"};
    LinearLayout[] rowViews = new LinearLayout[3];
    CurrencyMgr cyData = new CurrencyMgr("TestHost");
    CySelectType selectType = CySelectType.All;
    PercentOffs po;
    Double tax, tip;
    Boolean taxSignReturn;
    boolean ratesReturned;
    int decimalPlaces = 2;
    TrackExpenseFragment expenses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_curActiveAAHolder = new AAHolder();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < rows.length; i++) {
            rowViews[i] = new LinearLayout(this);
            // Ids start at 1, not 0, matching the minus one in the two row-index getters: row 0
            // gets id 1.
            rowViews[i].setId(i + 1);
            TextView name = new TextView(this);
            name.setText(rows[i]);
            rowViews[i].addView(name);
            root.addView(rowViews[i]);
        }
        setContentView(root);
        cyData.setContext(this);
        CurrencyFetcher fetcher = TmsGlobals.pickOneADataMgr();
        fetcher.setCurrentContext(this);
        // The returned count bounds the loop below; a count of 0 leaves cyData empty.
        int count = fetcher.fetchCyDataAllOffline();
        for (int i = 0; i < count; i++) fetcher.fetchSingleCurrencyData(i, cyData);
    }

    @Override public String getCurrentSelectCyName() { return rows[0]; }
    @Override public Button getTaxButton() { return null; }
    @Override public String getCurrentCyBaseName() { return rows[0]; }
    @Override public void setDecimalPlaces(int d) { decimalPlaces = d; }
    @Override public int getDecimalPlaces() { return decimalPlaces; }
    @Override public String getCurDecimalFormatString() { return "0.00"; }
    @Override public int getRowIndexByRowViewId(int id) { return id - 1; }
    /**
     * Expects v to sit directly inside a row view: for a child of the EUR row, parent id 2 gives
     * index 1.
     */
    @Override public int getRowIndexFromView(View v) { return ((View) v.getParent()).getId() - 1; }
    @Override public String getCyNameByRowIndex(int i) { return rows[i]; }
    /**
     * Swapping 0 and 2 gives JPY, EUR, USD, making JPY the selected and base name.
     */
    @Override public void swapCyName(int a, int b) { String t = rows[a]; rows[a] = rows[b]; rows[b] = t; }
    @Override public CySelectType getCySelectListType() { return selectType; }
    @Override public void setCySelectListType(CySelectType t) { selectType = t; }
    @Override public void onDialogSetPercentReturn(PercentOffs p) { po = p; }
    @Override public void onDialogSetTaxReturn(double d) { tax = d; }
    @Override public void onDialogSetTaxSignPlusReturn(boolean b) { taxSignReturn = b; }
    @Override public void onDialogSetTipReturn(double d) { tip = d; }
    @Override public void onDialogSetRatesReturn() { ratesReturned = true; }
    /**
     * A selection always lands in row 0, so it becomes both the select name and the base name.
     */
    @Override public void onDialogSelectItem(String cyName) { rows[0] = cyName; }
    @Override public void onRowCountNumberChanged() { }
    @Override public void onShowRateStateChanged() { }
    /**
     * Needs expenses set by the caller beforehand, as this class never assigns it.
     */
    @Override public void onExpenseEditReturn() { expenses.onExpenseEditReturn(); }
}
