/*
 * Drives the main currency screen through taps, menu items and dialogs, then checks the texts that
 * result. The replacement site serves USD to EUR at 0.92. Each test launches the activity, which
 * has finished its first download, and idles the main looper after dialog buttons, because the
 * screen changes through posted work. Expected values are the amount times the rate, formatted for
 * the locale and for the decimal places setting.
 */
package com.obvizo.currency.ezcurrencyviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.obvizo.cylib.utils.CySelectType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainScreenTest extends AppTestBase {

    /**
     * Checks all five header texts at once: base and focus codes, the entered amount, its value in
     * the focus currency and the reverse value.
     */
    static void assertPair(EZCyMainActivity a, String base, String focus, String amount, String value, String reverse) {
        assertEquals(base, text(a, R.id.txtBaseCurrency));
        assertEquals(focus, text(a, R.id.txtFocusCurrency));
        assertEquals(amount, text(a, R.id.txtBaseRate));
        assertEquals(value, text(a, R.id.txtCurRate));
        assertEquals(reverse, text(a, R.id.txtCurRateRev));
    }

    static void longPress(ListView lv, int position) {
        // Calls the list's long-click listener directly, with a freshly built row view and the
        // position as id, instead of simulating a touch.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(position, null, lv), position, position);
    }

    @Test
    public void mainScreenShowsUsdToEurWithRatesAndFlags() {
        EZCyMainActivity a = launch();
        assertPair(a, "USD", "EUR", "1.00", "0.92", "1.09");
        assertTrue(text(a, R.id.txtPubDate).startsWith("Last update : "));
        ListView lv = list(a);
        assertEquals(10, lv.getCount());
        // Row 4 is EUR in the default list. The reverse 1.09 is 1 / 0.92 = 1.0869 rounded to two
        // places.
        assertEquals("EUR 0.92 1.09", row(lv, 4));
        ImageView flag = lv.getAdapter().getView(4, null, lv).findViewById(R.id.imgFlag);
        assertNotNull(flag.getDrawable());
    }

    @Test
    public void swapFromButtonAndMenu() {
        EZCyMainActivity a = launch();
        a.findViewById(R.id.btnSwap).performClick();
        assertPair(a, "EUR", "USD", "1.00", "1.09", "0.92");
        // After the swap EUR is the base, so USD at row 9 shows 1 / 0.92 = 1.09 with reverse 0.92.
        // The menu item swaps back.
        assertEquals("USD 1.09 0.92", row(list(a), 9));
        shadowOf(a).clickMenuItem(R.id.menu_exchange);
        assertPair(a, "USD", "EUR", "1.00", "0.92", "1.09");
    }

    @Test
    public void enteringTheAmountRecomputes() {
        EZCyMainActivity a = launch();
        a.findViewById(R.id.txtBaseRate).performClick();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        // The amount dialog's view is the EditText itself, prefilled with the current amount.
        EditText input = (EditText) shadowOf(dlg).getView();
        assertEquals("1.00", input.getText().toString());
        input.setText("250");
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // 250 × 0.92 = 230.00, and 250 / 0.92 = 271.739…, shown as 271.74.
        assertPair(a, "USD", "EUR", "250.00", "230.00", "271.74");
        assertEquals("EUR 230.00 271.74", row(list(a), 4));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void amountsConvertInACommaLocale() {
        EZCyMainActivity a = launch();
        assertPair(a, "USD", "EUR", "1,00", "0,92", "1,09");
        a.findViewById(R.id.txtBaseRate).performClick();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dlg).getView()).setText("1.234,5");
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // 1234.5 × 0.92 = 1135.74 and 1234.5 / 0.92 = 1341.85, both formatted back the German way.
        assertPair(a, "USD", "EUR", "1.234,50", "1.135,74", "1.341,85");
    }

    @Test
    public void longPressSetsFocusOrBase() {
        EZCyMainActivity a = launch();
        ListView lv = list(a);
        longPress(lv, 7);
        ShadowAlertDialog dlg = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Of the dialog's items, 0 sets the pressed currency as focus and 1 as base. The last step
        // shows that 2 leaves both as they were.
        assertEquals("Set JPY as", dlg.getTitle().toString());
        dlg.clickOnItem(0);
        idle();
        // The reverse is 1 / 150.50 = 0.0066, rounded to 0.01.
        assertPair(a, "USD", "JPY", "1.00", "150.50", "0.01");
        longPress(lv, 3);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        // With CNY as base and JPY still the focus, one CNY is worth 150.50 divided by CNY's rate
        // against USD, shown as 20.76.
        assertEquals("CNY", text(a, R.id.txtBaseCurrency));
        assertEquals("20.76", text(a, R.id.txtCurRate));
        longPress(lv, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        assertEquals("CNY", text(a, R.id.txtBaseCurrency));
        assertEquals("JPY", text(a, R.id.txtFocusCurrency));
    }

    @Test
    public void aboutOpensItsDialog() {
        EZCyMainActivity a = launch();
        shadowOf(a).clickMenuItem(R.id.menu_about);
        idle();
        DialogFragment about = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("About");
        assertTrue(about instanceof ManualDialog);
        assertTrue(about.getDialog().isShowing());
    }

    @Test
    public void settingsAndRatesComeBackAfterARestart() {
        ActivityController<EZCyMainActivity> c = Robolectric.buildActivity(EZCyMainActivity.class).setup();
        runTasks();
        EZCyMainActivity a = c.get();
        a.setInputNumber(20);
        a.findViewById(R.id.btnSwap).performClick();
        a.m_mainFragment.getCyData().getCurrencyByName("JPY").m_bFavorite = true;
        a.setCySelectListType(CySelectType.Favorite);
        a.setDecimalPlaces(3);
        c.pause().stop().destroy();
        // Notes how many requests the site has seen, so the check after the restart can show no
        // new fetch.
        int fetched = site.paths().size();

        EZCyMainActivity b = Robolectric.buildActivity(EZCyMainActivity.class).setup().get();
        runTasks();
        assertEquals(fetched, site.paths().size());
        // Amount 20 at three places with EUR as base: 20 / 0.92 = 21.739 USD, and the reverse 20 ×
        // 0.92 = 18.400.
        assertPair(b, "EUR", "USD", "20.000", "21.739", "18.400");
        assertEquals(1, list(b).getCount());
        // The favourite list type leaves only JPY. Its value is 20 × 150.5 / 0.92 = 3271.739, and
        // its reverse is 20 / 163.587 = 0.122.
        assertEquals("JPY 3,271.739 0.122", row(list(b), 0));
        assertEquals(CySelectType.Favorite, b.getCySelectListType());
    }
}
