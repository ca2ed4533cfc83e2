/*
 * Tests the library's dialogs, adapters, listeners and custom controls against TestHost, whose
 * fields and getters hold what the dialogs hand back. show attaches a DialogFragment and idles the
 * main looper so the dialog exists before its views are read. click idles again after a button
 * press. Tests set values in a dialog, press OK or cancel, and check the host: OK hands values
 * back, while cancel keeps what the host had. Rate checks use the host's currency data, where EUR
 * is 0.92 and JPY 150.5 against USD.
 */
package com.obvizo.cylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obvizo.cylib.controls.AAText;
import com.obvizo.cylib.controls.POButton;
import com.obvizo.cylib.controls.TAXButton;
import com.obvizo.cylib.controls.TIPButton;
import com.obvizo.cylib.currency.Currency;
import com.obvizo.cylib.currency.CyFavorAdapter;
import com.obvizo.cylib.currency.CyTextCopyMgr;
import com.obvizo.cylib.cydialog.DialogCyFavorite;
import com.obvizo.cylib.cydialog.DialogCyViewRate;
import com.obvizo.cylib.listener.DDLongClickListener;
import com.obvizo.cylib.listener.DDOnDragListener;
import com.obvizo.cylib.utildialog.AAHolder;
import com.obvizo.cylib.utildialog.DialogAutoApply;
import com.obvizo.cylib.utildialog.DialogButtonStyle;
import com.obvizo.cylib.utildialog.DialogSetPercent;
import com.obvizo.cylib.utildialog.DialogSetRates;
import com.obvizo.cylib.utildialog.DialogSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    TestHost host;

    @Before
    public void launch() {
        host = Robolectric.buildActivity(TestHost.class).setup().get();
    }

    Dialog show(DialogFragment dlg) {
        // Every dialog shares the tag "dlg". Each test reads back the Dialog of the fragment it
        // just showed.
        dlg.show(host.getSupportFragmentManager(), "dlg");
        shadowOf(Looper.getMainLooper()).idle();
        return dlg.getDialog();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void check(Dialog d, int id) {
        ((android.widget.CompoundButton) d.findViewById(id)).setChecked(true);
    }

    static String text(Dialog d, int id) {
        // Reads a dialog field as plain text, whatever kind of TextView it is.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsOpenWithTheHostsValuesAndOkHandsThemBack() {
        Dialog d = show(new DialogSettings());
        // The dialog opens with the host's values: never auto-update and two rows, with the
        // four-row choice hidden.
        assertTrue(((RadioButton) d.findViewById(R.id.rdoNever)).isChecked());
        assertTrue(((RadioButton) d.findViewById(R.id.rdo2Rows)).isChecked());
        assertEquals(View.GONE, d.findViewById(R.id.rdo4Rows).getVisibility());
        check(d, R.id.rdoCustomized);
        ((EditText) d.findViewById(R.id.edtOwnSeconds)).setText("2");
        check(d, R.id.rdo1Row);
        check(d, R.id.chkShowRate);
        check(d, R.id.chkTrackExpense);
        click(d, R.id.btnSettingsOK);
        assertTrue(host.getAutoUpdate());
        assertTrue(host.getAutoUpdateCustomized());
        // A customized period of 2 hours comes back in milliseconds: 2 × 3600 × 1000 = 7,200,000.
        assertEquals(2 * 3600 * 1000L, host.getAutoUpdateTime());
        assertEquals(2.0, host.getAUCustomizedHour(), 0);
        assertEquals(1, host.getRowCountNumber());
        assertTrue(host.getShowRateState());
        assertTrue(host.getTrackExpenseState());

        d = show(new DialogSettings());
        check(d, R.id.rdo3Rows);
        check(d, R.id.rdoNever);
        // Cancel keeps the row count and auto-update that OK had set.
        click(d, R.id.btnSettingsCancel);
        assertEquals(1, host.getRowCountNumber());
        assertTrue(host.getAutoUpdate());
    }

    @Test
    public void percentOpensWithTheHostsValuesAndOkHandsThemBack() {
        Dialog d = show(new DialogSetPercent());
        // Prefilled from the host: a whole-number percent, and tax and tip with two decimals.
        assertEquals("5", text(d, R.id.edtOffPercent));
        assertEquals("10.00", text(d, R.id.edtTaxRate));
        assertEquals("15.00", text(d, R.id.edtTipRate));
        assertTrue(((RadioButton) d.findViewById(R.id.radioTaxPlus)).isChecked());
        ((EditText) d.findViewById(R.id.edtOffPercent)).setText("150");
        ((EditText) d.findViewById(R.id.edtTaxRate)).setText("8");
        ((EditText) d.findViewById(R.id.edtTipRate)).setText("12.5");
        ((EditText) d.findViewById(R.id.edtTipText)).setText("Gratuity");
        check(d, R.id.radioTaxMinus);
        check(d, R.id.chkTaxRebateInduction);
        click(d, R.id.btnSetPercentYes);
        // The 150 typed is stored as 100, while tax 8 and tip 12.5 come back as entered.
        assertEquals(100, host.po.getCurPercentByIndex(0));
        assertEquals(8.0, host.tax, 0);
        assertEquals(12.5, host.tip, 0);
        assertFalse(host.taxSignReturn);
        assertFalse(host.getTaxSignPlus());
        assertTrue(host.getTaxRebateInduction());
        assertEquals("Gratuity", host.getTipText());

        // With host.po cleared, the dialog must still open, and No keeps tax at 8 even though 20
        // was typed.
        host.po = null;
        d = show(new DialogSetPercent());
        ((EditText) d.findViewById(R.id.edtTaxRate)).setText("20");
        click(d, R.id.btnSetPercentNo);
        assertEquals(null, host.po);
        assertEquals(8.0, host.tax, 0);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void percentHandsTaxAndTipBackUnchangedInACommaLocale() {
        // OK with no edits must parse the comma-formatted "10,00" and "15,00" back to 10 and 15.
        click(show(new DialogSetPercent()), R.id.btnSetPercentYes);
        assertEquals(10.0, host.tax, 0);
        assertEquals(15.0, host.tip, 0);
    }

    @Test
    public void setRatesLocksRatesIntoTheLockPairs() {
        host.setRowCountNumber(3);
        DialogSetRates dlg = new DialogSetRates();
        dlg.setCyData(host.cyData);
        Dialog d = show(dlg);
        assertEquals("EUR", text(d, R.id.txtSetRateGroup1FocusName));
        // Group 1 shows EUR to five decimals and group 2 shows JPY, while group 3's first row
        // stays hidden at three rows.
        assertEquals("0.92000", text(d, R.id.edtSetRateGroup1Focus));
        assertEquals("JPY", text(d, R.id.txtSetRateGroup2FocusName));
        assertEquals(View.GONE, d.findViewById(R.id.setRateGroup3Row1).getVisibility());
        ((EditText) d.findViewById(R.id.edtSetRateGroup1Focus)).setText("0.95");
        check(d, R.id.chkSetRateGroup1Lock);
        click(d, R.id.btnSetRatesYes);
        assertTrue(host.ratesReturned);
        // OK writes the edited rate into the data and marks EUR as locked.
        assertEquals(0.95, host.cyData.getTargetCurrencyRate("EUR"), 1e-9);
        assertTrue(host.cyData.getCurrencyByName("EUR").m_bLockUpdate);

        // the lock pair holds EUR at 0.95 whenever USD is the base again
        host.cyData.changeBaseCurrencyOffline("JPY");
        assertFalse(host.cyData.getCurrencyByName("EUR").m_bLockUpdate);
        host.cyData.changeBaseCurrencyOffline("USD");
        assertEquals(0.95, host.cyData.getTargetCurrencyRate("EUR"), 1e-9);
        assertTrue(host.cyData.getCurrencyByName("EUR").m_bLockUpdate);

        dlg = new DialogSetRates();
        dlg.setCyData(host.cyData);
        d = show(dlg);
        ((EditText) d.findViewById(R.id.edtSetRateGroup2Focus)).setText("1");
        click(d, R.id.btnSetRatesNo);
        // Cancel keeps JPY at 150.5 even though 1 was typed.
        assertEquals(150.5, host.cyData.getTargetCurrencyRate("JPY"), 1e-9);
    }

    @Test
    public void autoApplyAndButtonStyleHandBackTheirChoice() {
        host.getActiveAAHolder().bAutoApplyTax = true;
        host.getActiveAAHolder().nTaxRate = 8;
        Dialog d = show(new DialogAutoApply());
        assertTrue(((CheckBox) d.findViewById(R.id.chkAutoApplyTax)).isChecked());
        check(d, R.id.chkAutoApplyTip);
        click(d, R.id.btnAutoApplyOK);
        assertTrue(host.getActiveAAHolder().bAutoApplyTip);
        // OK adds the tip flag and leaves the tax rate that was set beforehand.
        assertEquals(8, host.getActiveAAHolder().nTaxRate, 0);
        d = show(new DialogAutoApply());
        check(d, R.id.chkAutoApplyOff);
        click(d, R.id.btnAutoApplyCancel);
        assertFalse(host.getActiveAAHolder().bAutoApplyOff);

        d = show(new DialogButtonStyle());
        assertTrue(((RadioButton) d.findViewById(R.id.rdoBtnStyle0)).isChecked());
        // Radio buttons here are clicked, not set through check, so the dialog's click handling
        // records the choice.
        d.findViewById(R.id.rdoBtnStyle1).performClick();
        click(d, R.id.btnBtnStyleOK);
        assertEquals(1, host.getBtnStyleIndex());
        d = show(new DialogButtonStyle());
        d.findViewById(R.id.rdoBtnStyle0).performClick();
        click(d, R.id.btnBtnStyleCancel);
        // Cancel keeps style 1 even though style 0 was clicked.
        assertEquals(1, host.getBtnStyleIndex());
    }

    @Test
    public void favouritesCancelRestoresWhatItOpenedWith() {
        host.cyData.getCurrencyByName("EUR").m_bFavorite = true;
        DialogCyFavorite dlg = new DialogCyFavorite();
        dlg.setCyData(host.cyData);
        Dialog d = show(dlg);
        click(d, R.id.btnClearFavorite);
        ListView lv = d.findViewById(R.id.lvFavorite);
        // After clearing, clicking row 7 marks JPY in the data at once. Cancel must then restore
        // the favourites the dialog opened with.
        lv.performItemClick(lv.getAdapter().getView(7, null, lv), 7, 7);
        assertTrue(host.cyData.getCurrencyByName("JPY").m_bFavorite);
        click(d, R.id.btnCancelFavorite);
        assertTrue(host.cyData.getCurrencyByName("EUR").m_bFavorite);
        assertFalse(host.cyData.getCurrencyByName("JPY").m_bFavorite);
    }

    @Test
    public void favouriteRowWithoutAFlagShowsNoFlag() {
        Currency noFlag = new Currency();
        noFlag.mCyName = "XXX";
        CyFavorAdapter adapter = new CyFavorAdapter(host, R.layout.cylist_favor_item,
                java.util.Arrays.asList(host.cyData.getCurrencyByName("EUR"), noFlag));
        View row = adapter.getView(0, null, null);
        assertNotNull(((ImageView) row.findViewById(R.id.cyflag)).getDrawable());
        // Reusing row 0, which shows EUR's flag, for a currency with no flag must clear the
        // drawable instead of keeping EUR's.
        adapter.getView(1, row, null);
        assertNull(((ImageView) row.findViewById(R.id.cyflag)).getDrawable());
    }

    static String rateRow(ListView lv, int position) {
        View v = lv.getAdapter().getView(position, null, lv);
        return ((TextView) v.findViewById(R.id.viewrate_cyNameBase)).getText() + " "
                + ((TextView) v.findViewById(R.id.viewrate_cyRate)).getText() + " "
                + ((TextView) v.findViewById(R.id.viewrate_cyNameTarget)).getText();
    }

    @Test
    public void viewRateListsThePairsRates() {
        host.cyData.getCurrencyByName("JPY").m_bFavorite = true;
        DialogCyViewRate dlg = new DialogCyViewRate();
        dlg.setCyData(host.cyData);
        Dialog d = show(dlg);
        ListView lv = d.findViewById(R.id.lvMain);
        assertEquals(10, lv.getCount());
        assertEquals("USD 150.50 JPY", rateRow(lv, 0));
        check(d, R.id.rdoTarget);
        // Against the favourite JPY: one EUR is 150.5 / 0.92 = 163.59 JPY, and in the reverse mode
        // one JPY is 0.92 / 150.5 = 0.0061, shown as 0.01 EUR.
        assertEquals("EUR 163.59 JPY", rateRow(lv, 0));
        check(d, R.id.rdoAsTarget);
        assertEquals("JPY 0.01 EUR", rateRow(lv, 0));
        check(d, R.id.radioFavorite);
        assertEquals(1, lv.getCount());
        check(d, R.id.radioListAll);
        ((EditText) d.findViewById(R.id.inputSearch)).setText("pound");
        // The search text "pound" narrows the full list to GBP's row.
        assertEquals(1, lv.getCount());
        assertEquals("GBP 1.16 EUR", rateRow(lv, 0));
    }

    @Test
    public void dragFromOneRowOntoAnotherSwapsThem() {
        View name = host.rowViews[0].getChildAt(0);
        // A long click on the name view of row 0 starts the drag.
        assertTrue(new DDLongClickListener(host).onLongClick(name));

        DDOnDragListener target = new DDOnDragListener(host);
        View row = host.rowViews[2];
        target.onDrag(row, DragEvent.obtain(DragEvent.ACTION_DRAG_ENTERED, 0, 0, 0, 0, 0, name, null, null, null, null, false));
        // Entering row 2 changes its background colour. After the drag ends it shows the other
        // colour.
        assertEquals(0xFF1565C0, ((GradientDrawable) row.getBackground()).getColor().getDefaultColor());
        // The drop carries USD as plain text. Afterwards rows 0 and 2 have swapped currencies.
        target.onDrag(row, DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0, name, null,
                ClipData.newPlainText("USDLabel", "USD"), null, null, true));
        target.onDrag(row, DragEvent.obtain(DragEvent.ACTION_DRAG_ENDED, 0, 0, 0, 0, 0, name, null, null, null, null, true));
        assertEquals(0xFF303030, ((GradientDrawable) row.getBackground()).getColor().getDefaultColor());
        assertEquals("JPY", host.getCyNameByRowIndex(0));
        assertEquals("USD", host.getCyNameByRowIndex(2));
    }

    @Test
    public void copyPutsTheTextOnTheClipboardWithAToast() {
        new CyTextCopyMgr(host).setCopiedText("0.92");
        ClipboardManager cm = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0.92", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also shows a toast with the text followed by "Copied".
        assertEquals("0.92 Copied", ShadowToast.getTextOfLatestToast());
    }

    static void draw(View v) {
        // Measures exactly 200 × 100, lays out and draws into a bitmap so onDraw runs, because the
        // text colour is checked only after drawing.
        v.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 200, 100);
        v.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void controlsDrawTheirState() {
        TAXButton tax = new TAXButton(host);
        tax.setTaxClickCount(1);
        draw(tax);
        // A click count of 1 gives red text, 2 gives yellow and 0 gives white.
        assertEquals(Color.RED, tax.getCurrentTextColor());
        tax.setTaxClickCount(2);
        draw(tax);
        assertEquals(Color.YELLOW, tax.getCurrentTextColor());
        tax.setTaxClickCount(0);
        draw(tax);
        assertEquals(Color.WHITE, tax.getCurrentTextColor());

        TIPButton tip = new TIPButton(host);
        tip.setTipText("TIP");
        tip.setTipClickCount(1);
        draw(tip);
        assertEquals(Color.RED, tip.getCurrentTextColor());

        AAHolder holder = new AAHolder();
        holder.bAutoApplyTax = true;
        holder.nTaxRate = 8;
        AAText aa = new AAText(host);
        // These two draws assert nothing. They only require drawing to finish without throwing.
        aa.setHolder(holder);
        draw(aa);
        draw(new POButton(host));
    }
}
