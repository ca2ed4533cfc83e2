/*
 * Tests the expense-tracking and vendor-event fragments inside a plain host activity, with the
 * replacement site serving vendor data and images. showExpenses gives the host a
 * TrackExpenseFragment whose ExpenseData already holds three items before it is attached: two USD
 * to EUR and one JPY to USD. Edits and deletions go through dialogs and are checked on the rows,
 * the subtotal views and the data. The vendor tests fetch events through VendorMgr, count site
 * requests to check caching, and load pictures through Picasso.
 */
package com.obvizo.cylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.obvizo.cylib.expense.ExpenseCyItem;
import com.obvizo.cylib.expense.ExpenseData;
import com.obvizo.cylib.vendors.VendorItem;
import com.obvizo.currency.ezcurrencyviewer.AppTestBase;
import com.obvizo.cylib.vendors.VendorMgr;
import com.obvizo.fragments.TrackExpenseFragment;
import com.obvizo.fragments.VendorEventFragment;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Date;
import java.util.List;

public class ExpenseVendorTest extends AppTestBase {
    TestHost host;
    TrackExpenseFragment frag;

    @Before
    public void launch() {
        // JUnit runs the base class's @Before first, so the download executor is already paused
        // when the host is built.
        host = Robolectric.buildActivity(TestHost.class).setup().get();
    }

    void add(Fragment f) {
        // commitNow attaches the fragment at once. Idling lets its posted work finish so the views
        // are filled before they are read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle();
    }

    void showExpenses() {
        frag = new TrackExpenseFragment();
        host.expenses = frag;
        ExpenseData data = frag.getExpData();
        // The items go into the data before the fragment is added, so its list shows them as soon
        // as it is created.
        data.add(ExpenseCyItem.of(new Date(1000), "USD", "EUR", 10, 9.2, 1, 0.92));
        data.add(ExpenseCyItem.of(new Date(2000), "USD", "EUR", 20, 18.4, 1, 0.92));
        data.add(ExpenseCyItem.of(new Date(3000), "JPY", "USD", 1505, 10, 150.5, 1));
        add(frag);
    }

    String view(int id) {
        return ((TextView) frag.getView().findViewById(id)).getText().toString();
    }

    /**
     * Both sides of an expense row as "name value name value".
     */
    String row(int position) {
        ListView lv = frag.getView().findViewById(R.id.lvMain);
        View v = lv.getAdapter().getView(position, null, lv);
        return ((TextView) v.findViewById(R.id.expenseCyName1)).getText() + " "
                + ((TextView) v.findViewById(R.id.expenseCyValue1)).getText() + " "
                + ((TextView) v.findViewById(R.id.expenseCyName2)).getText() + " "
                + ((TextView) v.findViewById(R.id.expenseCyValue2)).getText();
    }

    @Test
    public void expensesAreListedWithSubtotals() {
        showExpenses();
        assertEquals(3, ((ListView) frag.getView().findViewById(R.id.lvMain)).getCount());
        // Row 2 shows both sides with two decimals and thousands grouping.
        assertEquals("JPY 1,505.00 USD 10.00", row(2));
        // Subtotals add each currency's amounts from both sides: USD 10 + 20 + 10 = 40.00, and EUR
        // 9.2 + 18.4 = 27.60.
        assertEquals("USD " + "40.00 EUR 27.60", view(R.id.txtSubtotalCyName1) + " " + view(R.id.txtSubtotalValue1)
                + " " + view(R.id.txtSubtotalCyName2) + " " + view(R.id.txtSubtotalValue2));
    }

    Dialog editFirstRow() {
        ListView lv = frag.getView().findViewById(R.id.lvMain);
        // Passes getChildAt(0) as the view, so the list must already be laid out.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
        idle();
        return ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("EditExpense")).getDialog();
    }

    @Test
    public void longPressEditsAnExpense() {
        showExpenses();
        Dialog d = editFirstRow();
        EditText value = d.findViewById(R.id.edtMainCyValue);
        assertEquals("10.00", value.getText().toString());
        value.setText("12.5");
        ((EditText) d.findViewById(R.id.edtExpenseMemo)).setText("Lunch");
        d.findViewById(R.id.btnExpenseSave).performClick();
        idle();
        // Only the first side changes: USD becomes 12.50 while EUR stays at 9.20. The USD subtotal
        // becomes 12.5 + 20 + 10 = 42.50.
        assertEquals("USD 12.50 EUR 9.20", row(0));
        assertEquals("42.50", view(R.id.txtSubtotalValue1));
        assertEquals("Lunch", frag.getExpData().getExpenses().get(0).getDesc());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void editKeepsAnEditedAmountInACommaLocale() {
        showExpenses();
        Dialog d = editFirstRow();
        EditText value = d.findViewById(R.id.edtMainCyValue);
        // Replacing "10" in the shown text keeps the locale's decimal comma, so saving must read
        // "12,00" as 12.
        value.setText(value.getText().toString().replace("10", "12"));
        d.findViewById(R.id.btnExpenseSave).performClick();
        idle();
        assertEquals(12, frag.getExpData().getExpenses().get(0).getCyvalue1(), 0);
    }

    @Test
    public void deleteAsksThenRemovesAndUpdatesSubtotals() {
        showExpenses();
        ListView lv = frag.getView().findViewById(R.id.lvMain);
        // Presses the delete button on row 1, the 20 USD item.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.expenseDelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this expense?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, lv.getCount());
        // With the 20 USD row gone, the USD subtotal is 10 + 10 = 20.00.
        assertEquals("20.00", view(R.id.txtSubtotalValue1));
    }

    @Test
    public void clearAllAsksThenEmptiesTheList() {
        showExpenses();
        frag.getView().findViewById(R.id.btnExpenseClearAll).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button must leave all three items.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(3, frag.getExpData().size());
        frag.getView().findViewById(R.id.btnExpenseClearAll).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, ((ListView) frag.getView().findViewById(R.id.lvMain)).getCount());
        // An empty list shows NONE with 0.00 as its first subtotal.
        assertEquals("NONE 0.00", view(R.id.txtSubtotalCyName1) + " " + view(R.id.txtSubtotalValue1));
    }

    @Test
    public void expenseFileRoundTrips() {
        showExpenses();
        frag.getExpData().saveToFile();
        ExpenseData loaded = new ExpenseData();
        loaded.setContext(host);
        loaded.loadFromFile();
        // Reading the saved file back gives equal items, and the JPY sum is the single 1505
        // amount.
        assertEquals(frag.getExpData().getExpenses(), loaded.getExpenses());
        assertEquals(1505, loaded.getSumByName("JPY"), 0);
        // equal items, a few milliseconds apart in the same second, hash alike
        assertEquals(ExpenseCyItem.of(new Date(1000), "USD", "EUR", 1, 1, 1, 1).hashCode(),
                ExpenseCyItem.of(new Date(1500), "USD", "EUR", 1, 1, 1, 1).hashCode());
    }

    @Test
    public void vendorEventsAreFetchedOnceADayAndKeptInFiles() {
        VendorMgr mgr = new VendorMgr(host);
        // The first fetch requests the events from the site, and they are listed in the site's
        // order.
        mgr.fetchVendorEvents();
        List<VendorItem> items = mgr.getLstVendorEvents();
        assertEquals(2, items.size());
        assertEquals("Winter market", items.get(0).title);
        int fetched = site.paths().size();
        // A second fetch on the same day sends no request.
        mgr.fetchVendorEvents();
        assertEquals(fetched, site.paths().size());

        mgr.saveToFile();
        mgr.saveSettings(host);
        VendorMgr again = new VendorMgr(host);
        // Loading both the file and the settings lets a new manager skip the fetch as well.
        again.loadFromFile();
        again.loadSettings(host);
        assertEquals("Airport exchange", again.getLstVendorEvents().get(1).title);
        again.fetchVendorEvents();
        assertEquals(fetched, site.paths().size());
    }

    @Test
    public void vendorListShowsImagesAndOpensTheBrowser() throws Exception {
        // Android creates the manifest's providers at start; Robolectric leaves that to the test
        Robolectric.setupContentProvider(PicassoProvider.class);
        VendorMgr mgr = new VendorMgr(host);
        mgr.fetchVendorEvents();
        VendorEventFragment vf = new VendorEventFragment();
        vf.setVendorMgr(mgr);
        add(vf);
        ListView lv = vf.getView().findViewById(R.id.lvVendorEvent);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Winter market", ((TextView) row.findViewById(R.id.txtVendorTitle)).getText().toString());
        ImageView pic = row.findViewById(R.id.imgMainPic);
        // Picasso batches its results on a delay of the (simulated) clock: let time pass
        for (int i = 0; i < 100 && pic.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // The request log is the failure message, so a failure shows what was actually fetched.
        assertNotNull(site.paths().toString(), pic.getDrawable());
        assertTrue(site.paths().contains("/vendor/images/winter.png"));
        pic.performClick();
        // Clicking the picture starts an ACTION_VIEW intent for the event's page on the site.
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(site.url() + "/vendor/winter.html", browser.getDataString());

        // an event without images shows no main picture
        mgr.getLstVendorEvents().get(1).images.clear();
        // Passing the earlier row as convertView reuses its ImageView, so the check shows that a
        // recycled row's picture is cleared.
        lv.getAdapter().getView(1, row, lv);
        assertNull(pic.getDrawable());
    }
}
