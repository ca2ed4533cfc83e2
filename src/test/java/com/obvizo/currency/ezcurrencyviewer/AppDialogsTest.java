/*
 * Drives the main activity's dialogs under Robolectric and checks the screen afterwards. The cases
 * are: choosing a base or focus currency, building a favourites list, searching, setting and
 * clearing favourites on filtered rows, and changing decimal places. Three helpers do the common
 * steps. dialog calls idle() and then finds a DialogFragment by tag. click performs an item click
 * on a freshly built row view and calls idle(). favourites opens the favourites dialog, types a
 * search and optionally presses one button.
 */
package com.obvizo.currency.ezcurrencyviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;

import com.obvizo.cylib.utils.CySelectType;

import org.junit.Test;

public class AppDialogsTest extends AppTestBase {

    static Dialog dialog(EZCyMainActivity a, String tag) {
        idle();
        // The cast assumes a fragment with that tag exists; an unknown tag would give null and
        // fail with NullPointerException.
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    static void click(ListView lv, int position) {
        // getView builds the row for the position, and the position also serves as the item id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        idle();
    }

    static Dialog favourites(EZCyMainActivity a, String search, int clickId) {
        a.findViewById(R.id.btnFavorite).performClick();
        Dialog d = dialog(a, "Favorites");
        ((EditText) d.findViewById(R.id.inputSearch)).setText(search);
        // A clickId of 0 means only the search text is entered and no button is pressed.
        if (clickId != 0) d.findViewById(clickId).performClick();
        return d;
    }

    @Test
    public void choosingABaseRebases() {
        EZCyMainActivity a = launch();
        a.findViewById(R.id.imgCyMain).performClick();
        // Position 7 of the full list is expected to be JPY. After rebasing, one JPY is 1/150.50 ≈
        // 0.0066 USD, shown as 0.01, and row 9 shows USD at 0.01 and 150.50.
        click(dialog(a, "Select currency").findViewById(R.id.lvMain), 7);
        assertEquals("JPY", text(a, R.id.txtBaseCurrency));
        assertEquals("0.01", text(a, R.id.txtCurRate));
        assertEquals("USD 0.01 150.50", row(list(a), 9));
    }

    @Test
    public void choosingAFocusConverts() {
        EZCyMainActivity a = launch();
        a.findViewById(R.id.txtFocusCurrency).performClick();
        click(dialog(a, "Select currency").findViewById(R.id.lvMain), 5);
        assertEquals("GBP", text(a, R.id.txtFocusCurrency));
        // GBP at 0.79 per base unit gives the reverse 1/0.79 ≈ 1.266, shown as 1.27.
        assertEquals("0.79", text(a, R.id.txtCurRate));
        assertEquals("1.27", text(a, R.id.txtCurRateRev));
    }

    @Test
    public void favouritesConfirmedListOnlyThemAndTheSelectDialogRemembersItsChoice() {
        EZCyMainActivity a = launch();
        Dialog fav = favourites(a, "", 0);
        ListView lv = fav.findViewById(R.id.lvFavorite);
        // Rows 1 and 7 of the unfiltered favourites list are expected to be CAD and JPY; CAD's
        // reverse, 1/1.37 ≈ 0.73, appears in the main list afterwards.
        click(lv, 1);
        click(lv, 7);
        fav.findViewById(R.id.btnConfirmFavorite).performClick();
        idle();
        assertEquals(2, list(a).getCount());
        assertEquals("CAD 1.37 0.73", row(list(a), 0));
        assertEquals("JPY 150.50 0.01", row(list(a), 1));

        a.findViewById(R.id.imgCyExt).performClick();
        Dialog sel = dialog(a, "Select currency");
        ((RadioButton) sel.findViewById(R.id.radioFavorite)).setChecked(true);
        assertEquals(2, ((ListView) sel.findViewById(R.id.lvMain)).getCount());
        assertEquals(CySelectType.Favorite, a.getCySelectListType());
        sel.dismiss();
        a.findViewById(R.id.imgCyExt).performClick();
        Dialog again = dialog(a, "Select currency");
        assertTrue(((RadioButton) again.findViewById(R.id.radioFavorite)).isChecked());
    }

    @Test
    public void searchFiltersTheRows() {
        EZCyMainActivity a = launch();
        a.findViewById(R.id.imgCyMain).performClick();
        Dialog sel = dialog(a, "Select currency");
        ((EditText) sel.findViewById(R.id.inputSearch)).setText("yen");
        ListView lv = sel.findViewById(R.id.lvMain);
        // The search yen leaves one row, so position 0 selects JPY.
        assertEquals(1, lv.getCount());
        click(lv, 0);
        assertEquals("JPY", text(a, R.id.txtBaseCurrency));
    }

    @Test
    public void clearAllAndSetAllActOnTheFilteredRows() {
        EZCyMainActivity a = launch();
        // The search dollar leaves five rows, which Set All makes favourite. Searching aud and
        // pressing Clear then removes one, leaving four with CAD first.
        favourites(a, "dollar", R.id.btnSetAllFavorite).findViewById(R.id.btnConfirmFavorite).performClick();
        idle();
        assertEquals(5, list(a).getCount());
        favourites(a, "aud", R.id.btnClearFavorite).findViewById(R.id.btnConfirmFavorite).performClick();
        idle();
        assertEquals(4, list(a).getCount());
        assertEquals("CAD 1.37 0.73", row(list(a), 0));
    }

    @Test
    public void decimalPlacesReformatAndCancelKeeps() {
        EZCyMainActivity a = launch();
        a.findViewById(R.id.btnDecimalPoints).performClick();
        Dialog d = dialog(a, "SetDecimalPlaces");
        // Two decimal places is the starting choice.
        assertTrue(((RadioButton) d.findViewById(R.id.radioSetPointsSet2)).isChecked());
        ((RadioButton) d.findViewById(R.id.radioSetPointsSet4)).setChecked(true);
        d.findViewById(R.id.btnSetPointsOK).performClick();
        idle();
        // At four places the base shows 1.0000 and EUR 0.9200, whose reverse 1/0.92 ≈ 1.08696
        // rounds to 1.0870.
        assertEquals("1.0000", text(a, R.id.txtBaseRate));
        assertEquals("0.9200", text(a, R.id.txtCurRate));
        assertEquals("1.0870", text(a, R.id.txtCurRateRev));
        assertEquals("EUR 0.9200 1.0870", row(list(a), 4));

        // The same dialog also opens from the menu.
        org.robolectric.Shadows.shadowOf(a).clickMenuItem(R.id.mnuSetDecimalPlaces);
        d = dialog(a, "SetDecimalPlaces");
        ((RadioButton) d.findViewById(R.id.radioSetPointsSet0)).setChecked(true);
        // Cancel leaves the four-place format, so 0.9200 still shows even though zero places was
        // checked.
        d.findViewById(R.id.btnSetPointsCancel).performClick();
        idle();
        assertEquals("0.9200", text(a, R.id.txtCurRate));
    }
}
