/*
 * Shows a dialog for choosing favorite currencies from a searchable list. Before it is shown,
 * setCyData supplies the currency source and setContext supplies the context used for the
 * keyboard; without the source the list is empty. onCreateDialog fills a CyFavorAdapter, scrolls
 * near the main activity's current currency, and wires a search field whose text narrows the
 * adapter. Tapping a row, or using the clear and set-all buttons, writes the favorite flag
 * straight into the Currency objects, and confirm asks EZCyMainActivity to apply the choice before
 * dismissing.
 */
package com.obvizo.currency.ezcurrencyviewer;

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

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obvizo.cylib.currency.Currency;
import com.obvizo.cylib.currency.CurrencyMgr;

import java.util.ArrayList;
import java.util.List;

public class DialogEZCyFavorite extends DialogFragment{
    private static final String tag = "DialogEZCyFavorite";
    FragmentActivity m_activity;
    ListView lvMain;
    EditText inputSearch;

    /**
     * Currency source set through setCyData; it must be set before the dialog is created to fill
     * the list.
     */
    CurrencyMgr m_cyData;
    CyFavorAdapter m_cyAdapter;
    String m_selectedName;
    List<Currency> m_curList;
    Context m_context;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstState) {
        Log.i("DialogCySelect", "onCreateDialog");
        // m_activity is set in onAttach, which runs before the dialog is created.
        AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
        LayoutInflater inflater = m_activity.getLayoutInflater();
        View customView = inflater.inflate(R.layout.favorite, null);
        builder.setView(customView);
        lvMain = customView.findViewById(R.id.lvFavorite);

        if (m_cyData != null) {
            m_curList = m_cyData.getCurrencyList(true, false);
        } else {
            m_curList = new ArrayList<Currency>();
        }

        // The adapter is built from the attached activity when present, otherwise from the context
        // given through setContext.
        if (m_activity != null) {
            m_cyAdapter = new CyFavorAdapter(m_activity, R.layout.cylist_favor_item, m_curList);
        } else if (m_context != null) {
            m_cyAdapter = new CyFavorAdapter(m_context, R.layout.cylist_favor_item, m_curList);
        }

        if (lvMain != null)
            lvMain.setAdapter(m_cyAdapter);

        m_selectedName = "";
        if (lvMain != null) {
            lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                        // The row's tag is the CyFavorAdapter holder set in getView; the checkbox
                        // is toggled first and its new state is then copied into the currency at
                        // that position.
                        CyFavorAdapter.ViewHolder holder = (CyFavorAdapter.ViewHolder) view.getTag();
                        holder.m_chkFavorite.toggle();
                        Currency cyItem = m_cyAdapter.getItem(position);
                        cyItem.m_bFavorite = holder.m_chkFavorite.isChecked();
                        Log.i(tag, "set position " + position + " cyItem.mFavorite : " + cyItem.m_bFavorite + "to " + holder.m_chkFavorite.isChecked());
                    }
            });
        }

        String cyName = "";
        EZCyMainActivity activity = (EZCyMainActivity)getActivity();
        if(activity != null) {
            cyName = activity.getCurrentSelectCyName();
        }
        // A probe Currency carrying only the name is looked up with indexOf, which depends on
        // Currency.equals; -1 means the name was not found.
        Currency cyItem = new Currency();
        cyItem.mCyName = cyName;
        int listPos = m_curList.indexOf(cyItem);
        // Positions 4 and above are moved back four rows before selecting: position 10 selects row
        // 6 and position 2 stays 2. A result of 0 (including position 4) or -1 (name not found)
        // leaves the list unscrolled.
        if(listPos >= 4) {
            listPos -= 4;
        }
        if(listPos > 0) {
            lvMain.setSelection(listPos);
        }

        inputSearch = customView.findViewById(R.id.inputSearch);
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                if(m_cyAdapter != null) {
                    m_cyAdapter.setFilterString(cs);
                    m_cyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        inputSearch.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            public void onFocusChange(View view, boolean hasFocus) {
                // The keyboard is shown on focus and hidden when focus leaves; both steps need the
                // context from setContext and do nothing without it.
                if(hasFocus) {
                    InputMethodManager imm = null;
                    if (m_context != null) {
                        imm = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    if (imm != null) {
                        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                    }
                } else {
                    InputMethodManager imm = null;
                    if (m_context != null) {
                        imm = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });

        if(lvMain != null)
            lvMain.requestFocus();
        // Add action buttons

        Button btn = customView.findViewById(R.id.btnConfirmFavorite);
        btn.setOnClickListener(btnConfirm_ClickListener);

        btn = customView.findViewById(R.id.btnClearFavorite);
        btn.setOnClickListener(btnClearFavorite_ClickListener);

        btn = customView.findViewById(R.id.btnSetAllFavorite);
        btn.setOnClickListener(btnSetAllFavorite_ClickListener);
        // With the cancel button hidden, confirm is the only button here that closes the dialog.
        customView.findViewById(R.id.btnCancelFavorite).setVisibility(View.GONE);

        return builder.create();
    }

    private View.OnClickListener btnConfirm_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EZCyMainActivity activity = (EZCyMainActivity)getActivity();
            activity.onFavoriteConfirm();
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
            // activity's state has been saved.
            dismissAllowingStateLoss();

        }
    };

    private View.OnClickListener btnClearFavorite_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (m_cyAdapter == null)
                return;

            // The loop runs over the adapter's current, possibly filtered, rows, so only the
            // currencies matching the search text are cleared.
            for (int i = 0; i < m_cyAdapter.getCount(); i++) {
                Currency cy = m_cyAdapter.getItem(i);
                cy.m_bFavorite = false;
            }

            m_cyAdapter.notifyDataSetChanged();
        }
    };

    private View.OnClickListener btnSetAllFavorite_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (m_cyAdapter == null)
                return;

            // Like clear, this marks only the rows that pass the current filter.
            for (int i = 0; i < m_cyAdapter.getCount(); i++) {
                Currency cy = m_cyAdapter.getItem(i);
                cy.m_bFavorite = true;
            }

            m_cyAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        Log.i("DialogCySelect", "onAttach");
        // Kept so onCreateDialog can build its dialog and inflate its layout with the activity.
        m_activity = getActivity();
    }

    public void setContext(Context context){
        m_context = context;
    }

    public void setCyData(CurrencyMgr cyData){
        m_cyData = cyData;
    }
}
