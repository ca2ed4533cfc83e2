/*
 * Dialog that lets the user pick one currency from a searchable list, switchable between all
 * currencies and favorites by a radio group. onAttach captures the host, setCyData supplies the
 * CurrencyMgr, and onCreateDialog builds the list, restores the host's saved list type, scrolls
 * near the current currency and wires search and keyboard handling. A row tap reports the chosen
 * name to the host's onDialogSelectItem and closes the dialog. Switching the radio group saves the
 * new type on the host and swaps the adapter's list in place.
 */
package com.obvizo.cylib.cydialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obvizo.cylib.R;
import com.obvizo.cylib.currency.Currency;
import com.obvizo.cylib.currency.CurrencyAdapter;
import com.obvizo.cylib.currency.CurrencyMgr;
import com.obvizo.cylib.currency.CyActivity;
import com.obvizo.cylib.utils.CySelectType;

import java.util.ArrayList;
import java.util.List;

public class DialogCySelect extends CyDialogFragment {
    private CurrencyAdapter m_cyAdapter;
    private CyActivity m_activity;
    private Context m_context;
    private CurrencyMgr m_cyData;
    private List<Currency> m_curList;
    private EditText m_inputSearch;
    private ListView m_lvMain;
    private String m_selectedName;

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // m_activity comes from onAttach, which runs before onCreateDialog, and stays null when
        // the host is not a CyActivity.
        AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
        View dlgView = m_activity.getLayoutInflater().inflate(R.layout.cylist, null);
        builder.setView(dlgView);

        CyActivity activity = (CyActivity) getActivity();
        CySelectType eSelectType = CySelectType.All;
        if (dlgView != null) {
            m_lvMain = dlgView.findViewById(R.id.lvMain);
            RadioGroup rdgSelect = dlgView.findViewById(R.id.rdgSelect);
            if (rdgSelect != null) {
                // The listener is attached before a radio button is checked below, so if that
                // check changes the state it fires once: the host gets its own type back and
                // changeSelectionList runs, which on a first build only reloads m_curList because
                // m_cyAdapter is not set yet.
                rdgSelect.setOnCheckedChangeListener(CYSelectRG_Listener);
            }
            RadioButton rbtnAll = dlgView.findViewById(R.id.radioListAll);
            RadioButton rbtnFavorite = dlgView.findViewById(R.id.radioFavorite);
            // The host remembers the last chosen type; without a host the dialog opens on All.
            if (activity != null)
                eSelectType = activity.getCySelectListType();
            if (eSelectType == CySelectType.Favorite)
                rbtnFavorite.setChecked(true);
            else
                rbtnAll.setChecked(true);
            m_inputSearch = dlgView.findViewById(R.id.inputSearch);
        }
        // The second argument limits the list to favorites; without a manager the list is empty.
        if (m_cyData != null)
            m_curList = m_cyData.getCurrencyList(true, eSelectType == CySelectType.Favorite);
        else
            m_curList = new ArrayList<>();
        if (m_activity != null)
            m_cyAdapter = new CurrencyAdapter(m_activity, R.layout.cylistitem, m_curList);
        else if (m_context != null)
            m_cyAdapter = new CurrencyAdapter(m_context, R.layout.cylistitem, m_curList);
        if (m_lvMain != null)
            m_lvMain.setAdapter(m_cyAdapter);
        m_selectedName = "";
        if (m_lvMain != null)
            m_lvMain.setOnItemClickListener((parent, view, position, id) -> {
                Log.i("DebugSelect", "dialog cy select lvMain onItemClick position " + position);
                // A tap on a row with no item still closes the dialog, just without notifying the
                // host.
                Currency curItem = m_cyAdapter.getItem(position);
                if (curItem != null) {
                    m_selectedName = curItem.mCyName;
                    if (m_activity != null) {
                        m_activity.onDialogSelectItem(m_selectedName);
                    }
                }
                dismissAllowingStateLoss();
            });

        // Scroll to the currency last selected by the user
        String strCyName = "";
        if (activity != null) {
            strCyName = activity.getCurrentSelectCyName();
        }
        // Scrolling is skipped when the list is empty or its first row is flagged favorite.
        if (m_curList != null && m_curList.size() > 0
                && m_curList.get(0) != null && m_curList.get(0).m_bFavorite == false) {
            Currency currency = new Currency(); // lookup key for indexOf
            currency.mCyName = strCyName;
            // indexOf matches through Currency.equals on this name-only key and returns -1 when no
            // row matches.
            int focusedItem = m_curList.indexOf(currency);
            // keep a few items above the selected one visible
            if (focusedItem >= 4)
                focusedItem = focusedItem - 4;
            // Example: a match at index 9 scrolls to 5, one at index 2 stays at 2, and 0 or -1
            // leaves the list at its top.
            if (focusedItem > 0)
                m_lvMain.setSelection(focusedItem);
        }
        if (m_inputSearch != null) {
            m_inputSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (m_cyAdapter != null) {
                        // Each change hands the full current text to the adapter's filter, then
                        // redraws.
                        m_cyAdapter.setFilterString(s);
                        m_cyAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Shows the keyboard on focus and hides it on blur; both need m_context, which
            // onAttach normally supplies.
            m_inputSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, boolean hasFocus) {
                    InputMethodManager imm;
                    if (hasFocus) {
                        imm = null;
                        if (m_context != null)
                            imm = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null)
                            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        imm = null;
                        if (m_context != null)
                            imm = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null)
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            });
        }
        // Initial focus goes to the list, not the search box whose focus listener would request
        // the keyboard.
        if (m_lvMain != null)
            m_lvMain.requestFocus();
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Any context is kept for the keyboard service, but the CyActivity reference used for
     * inflation and for delivering the choice is kept only when the host is that type.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        m_context = context;
        if (context instanceof CyActivity) {
            m_activity = (CyActivity) context;
        }
    }

    /**
     * Replaces the context captured in onAttach.
     */
    public void setContext(Context context) {
        m_context = context;
    }

    /**
     * Manager that supplies both the all and the favorite lists; set before showing.
     */
    public void setCyData(CurrencyMgr cyData) {
        m_cyData = cyData;
    }

    /**
     * The type is saved on the host first so the next opening restores it, then the visible list
     * is reloaded; any other checked id is ignored.
     */
    private RadioGroup.OnCheckedChangeListener CYSelectRG_Listener = (group, checkedId) -> {
        CyActivity activity = (CyActivity) getActivity();
        if (checkedId == R.id.radioFavorite) {
            if (activity != null) {
                activity.setCySelectListType(CySelectType.Favorite);
            }
            changeSelectionList(CySelectType.Favorite);
        } else if (checkedId == R.id.radioListAll) {
            if (activity != null) {
                activity.setCySelectListType(CySelectType.All);
            }
            changeSelectionList(CySelectType.All);
        }
    };

    /**
     * Fetches a fresh list for the type and gives it to the existing adapter, so the ListView
     * keeps its adapter and click listener; the scroll-to-current step is not repeated, and
     * without a manager the list becomes empty.
     */
    private void changeSelectionList(CySelectType eNewType) {
        if (m_cyData != null)
            m_curList = m_cyData.getCurrencyList(true, eNewType == CySelectType.Favorite);
        else
            m_curList = new ArrayList<>();
        if (m_cyAdapter != null) {
            m_cyAdapter.setNewList(m_curList);
            m_cyAdapter.notifyDataSetChanged();
        }
    }
}
