/*
 * Dialog that lets the user mark currencies as favorites by tapping rows of a searchable list.
 * onCreateDialog loads the rows from the CurrencyMgr passed to setCyData, wires the adapter,
 * search box, keyboard handling and three buttons, and finally snapshots which names are favorite.
 * Row taps write the flag straight onto the Currency objects, so Confirm only closes, Cancel
 * rebuilds the manager's flags from the snapshot, and Clear unsets every listed item. setCyData
 * and setContext are expected before showing: without the manager the list is empty, and without
 * the context the keyboard is never shown or hidden.
 */
package com.obvizo.cylib.cydialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.obvizo.cylib.R;
import com.obvizo.cylib.currency.Currency;
import com.obvizo.cylib.currency.CurrencyMgr;
import com.obvizo.cylib.currency.CyActivity;
import com.obvizo.cylib.currency.CyFavorAdapter;

import java.util.ArrayList;
import java.util.List;

public class DialogCyFavorite extends CyDialogFragment {
    private static final String tag = "DialogCyFavorite";
    CyActivity m_activity;
    Context m_context;
    CurrencyMgr m_cyData;
    List<Currency> m_curList;
    CyFavorAdapter m_cyAdapter;
    View m_dlgView;
    EditText m_inputSearch;
    ListView m_lvMain;
    String m_selectedName;
    /**
     * Names of currencies flagged favorite when the dialog was built; Cancel restores exactly this
     * set.
     */
    List<String> m_lstInitialState;

    public DialogCyFavorite() {
        m_lstInitialState = new ArrayList<>();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to the host activity when onAttach left m_activity unset; the cast assumes
        // the host is a CyActivity.
        if (m_activity == null)
            m_activity = (CyActivity) getActivity();

        AlertDialog.Builder builderObj = new AlertDialog.Builder(m_activity);
        LayoutInflater inflaterObj = null;
        if (m_activity != null)
            inflaterObj = m_activity.getLayoutInflater();
        if (inflaterObj != null)
            m_dlgView = inflaterObj.inflate(R.layout.favorite, null);
        builderObj.setView(m_dlgView);
        m_lvMain = m_dlgView.findViewById(R.id.lvFavorite);
        // Without a manager the dialog shows an empty list rather than failing.
        if (m_cyData != null)
            m_curList = m_cyData.getCurrencyList(false, false);
        else
            m_curList = new ArrayList<>();
        // The adapter prefers the activity as its context and falls back to the one given to
        // setContext.
        if (m_activity != null)
            m_cyAdapter = new CyFavorAdapter(m_activity, R.layout.cylist_favor_item, m_curList);
        else if (m_context != null)
            m_cyAdapter = new CyFavorAdapter(m_context, R.layout.cylist_favor_item, m_curList);
        if (m_lvMain != null)
            m_lvMain.setAdapter(m_cyAdapter);
        m_selectedName = "";
        if (m_lvMain != null)
            m_lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long ID) {
                    // Toggle the favorite check box of the clicked row and store the new state
                    CyFavorAdapter.ViewHolder holder = (CyFavorAdapter.ViewHolder) view.getTag();
                    // The row's new checked value becomes the currency's favorite flag at once, so
                    // changes take effect on tap, not on Confirm.
                    holder.m_chkFavorite.toggle();
                    Currency currency = m_cyAdapter.getItem(position);
                    if (currency != null)
                        currency.m_bFavorite = holder.m_chkFavorite.isChecked();
                }
            });

        // Scroll to the currency last selected by the user
        CyActivity activity = (CyActivity) getActivity();
        String strCyName = "";
        if (activity != null)
            strCyName = activity.getCurrentSelectCyName();
        // indexOf matches through Currency.equals, so only the name is filled in on this key; it
        // returns -1 when no row matches.
        Currency currency = new Currency(); // lookup key for indexOf
        currency.mCyName = strCyName;
        int focusedItem = m_curList.indexOf(currency);
        // keep a few items above the selected one visible
        if (focusedItem >= 4)
            focusedItem = focusedItem - 4;
        // Example: a match at index 10 scrolls to 6, one at index 3 scrolls to 3, and index 0 or
        // -1 leaves the list at its top.
        if (focusedItem > 0)
            m_lvMain.setSelection(focusedItem);
        m_inputSearch = m_dlgView.findViewById(R.id.inputSearch);
        m_inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (m_cyAdapter != null) {
                    // Each change passes the whole current text to the adapter's filter and then
                    // redraws the list.
                    m_cyAdapter.setFilterString(s);
                    m_cyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Shows the keyboard when the search box gains focus and hides it when focus leaves, but
        // only if setContext supplied a context.
        m_inputSearch.setOnFocusChangeListener((view, hasFocus) -> {
            InputMethodManager imm;
            if (hasFocus) {
                imm = null;
                if (m_context != null)
                    imm = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            } else {
                imm = null;
                if (m_context != null)
                    imm = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
        // Initial focus goes to the list, keeping it off the search box whose focus listener would
        // request the keyboard.
        if (m_lvMain != null)
            m_lvMain.requestFocus();

        Button btnConfirm = m_dlgView.findViewById(R.id.btnConfirmFavorite);
        btnConfirm.setOnClickListener(btnConfirm_ClickListener);
        Button btnClear = m_dlgView.findViewById(R.id.btnClearFavorite);
        btnClear.setOnClickListener(btnClearFavorite_ClickListener);
        Button btnCancel = m_dlgView.findViewById(R.id.btnCancelFavorite);
        btnCancel.setOnClickListener(btnCancelFavorite_ClickListener);
        // The shared layout's set-all button is hidden, leaving only confirm, clear and cancel in
        // this dialog.
        m_dlgView.findViewById(R.id.btnSetAllFavorite).setVisibility(View.GONE);

        // The snapshot must be taken after m_curList is loaded and before any row can be clicked.
        // Each showing takes a fresh one.
        saveInitialState();

        return builderObj.create();
    }

    /**
     * Records the favorite names in m_curList, replacing any earlier snapshot; nothing changes
     * when the list is null.
     */
    private void saveInitialState() {
        if (m_curList == null)
            return;
        m_lstInitialState.clear();
        for (Currency cyObj : m_curList) {
            if (cyObj.m_bFavorite)
                m_lstInitialState.add(cyObj.mCyName);
        }
    }

    /**
     * Clears every favorite flag in the manager, then looks up each snapshot name and marks it
     * again, skipping names the manager no longer finds. Example: snapshot {A, B}, after the user
     * ticked C and unticked B, ends with only A and B favorite.
     */
    private void recoverInitialState() {
        m_cyData.clearAllFavoriteState();
        for (String cyName : m_lstInitialState) {
            Currency cyObj = m_cyData.getCurrencyByName(cyName);
            if (cyObj != null)
                cyObj.m_bFavorite = true;
        }
    }

    /**
     * Row taps already stored the new flags, so confirming only closes the dialog.
     */
    private View.OnClickListener btnConfirm_ClickListener = v -> dismissAllowingStateLoss();

    private View.OnClickListener btnClearFavorite_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unsets the flag on each item the adapter reports and refreshes so the boxes redraw
            // unticked; the snapshot is left alone, so Cancel can still undo this.
            if (m_cyAdapter == null)
                return;
            for (int i = 0; i < m_cyAdapter.getCount(); i++) {
                Currency cyObj = m_cyAdapter.getItem(i);
                if (cyObj != null) {
                    cyObj.m_bFavorite = false;
                }
            }
            m_cyAdapter.notifyDataSetChanged();
        }
    };

    /**
     * The restore runs before dismissal so the manager's flags are back at the snapshot by the
     * time the dialog closes.
     */
    private View.OnClickListener btnCancelFavorite_ClickListener = (v) -> {
        recoverInitialState();
        dismissAllowingStateLoss();
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i("DialogFavorite", "onAttach");
        // Caches the host as a CyActivity; the cast throws if the host is another activity type.
        m_activity = (CyActivity) getActivity();
    }

    /**
     * Context used to reach the keyboard service and as the adapter's fallback context.
     */
    public void setContext(Context context) {
        m_context = context;
    }

    /**
     * Manager that supplies the rows and receives Cancel's restore.
     */
    public void setCyData(CurrencyMgr cyData) {
        m_cyData = cyData;
    }
}
