/*
 * Shows a dialog where the user edits the rate of each displayed currency against the activity's
 * first-row currency and marks which rates are locked. onCreateDialog reads the locale's
 * separators into static fields, binds the views, shows as many row groups as the activity has
 * rows minus one, and fills each group with the base name, the focus currency's name, its
 * formatted rate and its lock flag from the CurrencyMgr. Confirm writes every edited rate and lock
 * back into that CurrencyMgr, then notifies the activity and dismisses; cancel only hides the
 * keyboard and dismisses. setContext and setCyData should run before the dialog is shown: a null
 * context skips keyboard handling, and a null manager leaves rate fields unfilled and rates
 * unchanged.
 */
package com.obvizo.cylib.utildialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.obvizo.cylib.R;
import com.obvizo.cylib.controls.CyFlagView;
import com.obvizo.cylib.currency.Currency;
import com.obvizo.cylib.currency.CurrencyMgr;
import com.obvizo.cylib.currency.CyActivity;
import com.obvizo.cylib.cydialog.CyDialogFragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public class DialogSetRates extends CyDialogFragment {
    private static final String TAG = "DialogSetRates";
    /**
     * One fewer than the activity's row limit because row 0 holds the base currency and each
     * remaining row gets one pair group.
     */
    private static final int SETRATE_ROW_HARD_LIMIT = CyActivity.MAX_ROW_HARD_LIMIT-1;
    /**
     * Static, so these locale values are shared by every instance and rewritten each time
     * onCreateDialog runs.
     */
    private static Locale m_curLocale;
    private static char m_cGroupingSep;
    private static char m_cDecimalSep;
    private static String m_sDecimalSepParse, m_sDecimalSepNonparse, m_sGroupSepParse;

    /**
     * Placeholder until onCreateDialog copies the activity's row-0 name here; processFocusRate
     * compares against it and uses it as the first half of each lock pair.
     */
    String m_curBaseCyName = CyActivity.DEFAULT_NAME[0];
    /**
     * Index i holds the currency of activity row i+1, matching the view arrays at the same index.
     */
    String[] m_aFocusCyNames = new String[SETRATE_ROW_HARD_LIMIT];

    CyFlagView[] m_aImgBaseNames = new CyFlagView[SETRATE_ROW_HARD_LIMIT];
    CyFlagView[] m_aImgFocusNames = new CyFlagView[SETRATE_ROW_HARD_LIMIT];
    TextView[] m_aTxtBaseNames = new TextView[SETRATE_ROW_HARD_LIMIT];
    TextView[] m_aTxtFocusNames = new TextView[SETRATE_ROW_HARD_LIMIT];
    CheckBox[] m_aChkFocusLocks = new CheckBox[SETRATE_ROW_HARD_LIMIT];
    EditText[] m_aEdtFocusRates = new EditText[SETRATE_ROW_HARD_LIMIT];
    /**
     * Each group has up to four table rows; initializeControls binds only three for the first
     * group, so its last slot stays null and checkFocusShowHide skips it.
     */
    TableRow[][] m_aRowGroups = new TableRow[SETRATE_ROW_HARD_LIMIT][4];

    Context m_context;
    CyActivity m_activity;
    CurrencyMgr m_cyData;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; context and
     * data arrive through the setters instead.
     */
    public DialogSetRates(){
    }//constructor


    public void setContext(Context context) {
        m_context = context;
    }
    public void setCyData(CurrencyMgr cyData) {
        m_cyData = cyData;
    }

    /**
     * Casts the host to CyActivity, so the dialog must be shown from a CyActivity; onCreateDialog,
     * checkFocusShowHide and the confirm handler use m_activity without a null check.
     */
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        Log.i(TAG, "onAttach");
        m_activity = (CyActivity)getActivity();
    }//onAttach


    /**
     * Shows the soft keyboard when a field gains focus and asks it to hide when focus leaves; with
     * no context nothing happens.
     */
    private View.OnFocusChangeListener m_focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View editText, boolean hasFocus) {
            if (hasFocus) {
                final InputMethodManager imm = m_context != null ? (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE) : null;
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
            else {
                final InputMethodManager imm = m_context != null ? (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE) : null;
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                }
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.i(TAG, "onCreateDialog");

        // Separators come from the resource locale at creation time, while processFocusRate parses
        // with the locale current at click time.
        m_curLocale = getActivity().getResources().getConfiguration().locale;
        DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance(m_curLocale);
        m_cGroupingSep = dfs.getGroupingSeparator();
        m_cDecimalSep = dfs.getDecimalSeparator();
        if(m_cDecimalSep=='.') {
            m_sDecimalSepParse = "\\.";
            m_sDecimalSepNonparse = ".";
        }
        else {
            m_sDecimalSepParse = ",";
            m_sDecimalSepNonparse = ",";
        }
        // The grouping pattern is stripped with replaceAll, a regex: with ',' grouping, 1,234.5
        // becomes 1234.5 before parsing, and a '.' separator must be escaped since a bare dot
        // would match every character.
        if(m_cGroupingSep=='.') m_sGroupSepParse = "\\.";
        else m_sGroupSepParse = Pattern.quote(String.valueOf(m_cGroupingSep));

        AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
        LayoutInflater inflater = m_activity != null ? m_activity.getLayoutInflater() : null;
        View view = inflater != null ? inflater.inflate(R.layout.dlg_setrates, null) : null;
        builder.setView(view);
        // Views must be bound before checkFocusShowHide hides groups and before the loops below
        // fill them.
        initializeControls(view);
        // Runs before the row count is read below, so if it resets the count to 2, the loops fill
        // exactly one pair.
        checkFocusShowHide();

        CyActivity parent = (CyActivity)getActivity();
        if (parent!=null) {
            // With three activity rows this is 2, so groups 0 and 1 pair the row-0 currency with
            // rows 1 and 2.
            int rowCountLessOne = parent.getRowCountNumber()-1;
            m_curBaseCyName = parent.getCyNameByRowIndex(0);
            for(int i = 0; i< rowCountLessOne; i++) m_aFocusCyNames[i] = parent.getCyNameByRowIndex(i+1);

            for(int i = 0; i< rowCountLessOne; i++) setFlagAndText(m_aImgBaseNames[i], m_aTxtBaseNames[i], m_curBaseCyName, parent);
            for(int i = 0; i< rowCountLessOne; i++) setFlagAndText(m_aImgFocusNames[i], m_aTxtFocusNames[i], parent.getCyNameByRowIndex(i+1), parent);

            if (m_cyData!=null) {
                // Each call requests focus on its field, so the last filled rate field ends up
                // focused.
                for(int i = 0; i< rowCountLessOne; i++) setEdtFocusRate(m_cyData.getCurrencyByName(m_aFocusCyNames[i]), m_aEdtFocusRates[i], m_aChkFocusLocks[i]);
            }//if
        }//if

        Button btn = null;
        if (view!=null) {
            btn = view.findViewById(R.id.btnSetRatesYes);
            if (btn != null)
                btn.setOnClickListener(btnConfirm_ClickListener);
            btn = view.findViewById(R.id.btnSetRatesNo);
            if (btn != null)
                btn.setOnClickListener(btnCancel_ClickListener);
        }

        return builder.create();
    }

    private View.OnClickListener btnConfirm_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses the row count at click time and writes every rate before
            // onDialogSetRatesReturn, so the activity sees the updated values; the keyboard is
            // hidden while the dialog window still exists.
            int rowCountNumberLessOne = m_activity.getRowCountNumber()-1;
            for(int i = 0; i< rowCountNumberLessOne; i++)
                processFocusRate(m_aFocusCyNames[i], m_aEdtFocusRates[i], m_aChkFocusLocks[i]);
            m_activity.onDialogSetRatesReturn();
            hideSoftKeyboard();
            // dismissAllowingStateLoss lets the dismissal go through even after the activity's
            // state has been saved.
            dismissAllowingStateLoss();
        }
    };

    private View.OnClickListener btnCancel_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideSoftKeyboard();
            dismissAllowingStateLoss();
        }
    };

    /**
     * Binds four groups of views by fixed ids; higher indices stay null, and setFlagAndText,
     * setEdtFocusRate and checkFocusShowHide null-check the views they touch.
     */
    private void initializeControls(View view) {
        if(view!=null) {
            m_aImgBaseNames[0] = view.findViewById(R.id.cyflagSetRateGroup1Base);
            m_aImgBaseNames[1] = view.findViewById(R.id.cyflagSetRateGroup2Base);
            m_aImgBaseNames[2] = view.findViewById(R.id.cyflagSetRateGroup3Base);
            m_aImgBaseNames[3] = view.findViewById(R.id.cyflagSetRateGroup4Base);

            m_aImgFocusNames[0] = view.findViewById(R.id.cyflagSetRateGroup1Focus);
            m_aImgFocusNames[1] = view.findViewById(R.id.cyflagSetRateGroup2Focus);
            m_aImgFocusNames[2] = view.findViewById(R.id.cyflagSetRateGroup3Focus);
            m_aImgFocusNames[3] = view.findViewById(R.id.cyflagSetRateGroup4Focus);

            m_aTxtBaseNames[0] = view.findViewById(R.id.txtSetRateGroup1BaseName);
            m_aTxtBaseNames[1] = view.findViewById(R.id.txtSetRateGroup2BaseName);
            m_aTxtBaseNames[2] = view.findViewById(R.id.txtSetRateGroup3BaseName);
            m_aTxtBaseNames[3] = view.findViewById(R.id.txtSetRateGroup4BaseName);

            m_aTxtFocusNames[0] = view.findViewById(R.id.txtSetRateGroup1FocusName);
            m_aTxtFocusNames[1] = view.findViewById(R.id.txtSetRateGroup2FocusName);
            m_aTxtFocusNames[2] = view.findViewById(R.id.txtSetRateGroup3FocusName);
            m_aTxtFocusNames[3] = view.findViewById(R.id.txtSetRateGroup4FocusName);

            m_aEdtFocusRates[0] = view.findViewById(R.id.edtSetRateGroup1Focus);
            m_aEdtFocusRates[1] = view.findViewById(R.id.edtSetRateGroup2Focus);
            m_aEdtFocusRates[2] = view.findViewById(R.id.edtSetRateGroup3Focus);
            m_aEdtFocusRates[3] = view.findViewById(R.id.edtSetRateGroup4Focus);

            m_aChkFocusLocks[0] = view.findViewById(R.id.chkSetRateGroup1Lock);
            m_aChkFocusLocks[1] = view.findViewById(R.id.chkSetRateGroup2Lock);
            m_aChkFocusLocks[2] = view.findViewById(R.id.chkSetRateGroup3Lock);
            m_aChkFocusLocks[3] = view.findViewById(R.id.chkSetRateGroup4Lock);

            m_aRowGroups[0][0] = view.findViewById(R.id.setRateGroup1Row1);
            m_aRowGroups[0][1] = view.findViewById(R.id.setRateGroup1Row2);
            m_aRowGroups[0][2] = view.findViewById(R.id.setRateGroup1Row3);
            m_aRowGroups[1][0] = view.findViewById(R.id.setRateGroup2Row1);
            m_aRowGroups[1][1] = view.findViewById(R.id.setRateGroup2Row2);
            m_aRowGroups[1][2] = view.findViewById(R.id.setRateGroup2Row3);
            m_aRowGroups[1][3] = view.findViewById(R.id.setRateGroup2Row4);
            m_aRowGroups[2][0] = view.findViewById(R.id.setRateGroup3Row1);
            m_aRowGroups[2][1] = view.findViewById(R.id.setRateGroup3Row2);
            m_aRowGroups[2][2] = view.findViewById(R.id.setRateGroup3Row3);
            m_aRowGroups[2][3] = view.findViewById(R.id.setRateGroup3Row4);
            m_aRowGroups[3][0] = view.findViewById(R.id.setRateGroup4Row1);
            m_aRowGroups[3][1] = view.findViewById(R.id.setRateGroup4Row2);
            m_aRowGroups[3][2] = view.findViewById(R.id.setRateGroup4Row3);
            m_aRowGroups[3][3] = view.findViewById(R.id.setRateGroup4Row4);
        }//if
    }

    private void setFlagAndText(CyFlagView imgView, TextView txtView, String sCyName, CyActivity parent) {
        if (imgView!=null) {
            // The flag view gets the activity before it is asked to load the bitmap for the ISO
            // name.
            imgView.setCurrentContext(parent);
            imgView.changeFlagBmpByISOName(sCyName);
        }//if
        if (txtView!=null) txtView.setText(sCyName);
    }//setFlagAndText

    private void setEdtFocusRate(Currency focusCurrency, EditText editText, CheckBox checkLock) {
        if (focusCurrency!=null) {
            // DecimalFormat built from a pattern uses the default locale's symbols, so the shown
            // text follows that pattern and locale.
            DecimalFormat formatter = new DecimalFormat(CyActivity.DEFAULT_DECIMAL_FORMAT);
            if (editText != null) {
                editText.setText(formatter.format(focusCurrency.mRate));
                editText.requestFocus();
            }//if
            if (checkLock != null) {
                checkLock.setChecked(focusCurrency.m_bLockUpdate);
            }
        }
    }//setEdtFocusRate

    private void processFocusRate(String sCyName, EditText editText, CheckBox checkLock) {
        Currency focusCurrency = (m_cyData != null ? m_cyData.getCurrencyByName(sCyName) : null);
        if (focusCurrency!=null) {
            // Saved so a parse failure, such as text with no leading number, restores the old
            // rate; NumberFormat.parse reads only a leading number, so 12abc gives 12.
            double dTempRate = focusCurrency.mRate;
            try {
                focusCurrency.mRate = NumberFormat.getInstance(getResources().getConfiguration().locale).parse(editText.getText().toString().replaceAll(m_sGroupSepParse, "")).doubleValue();
            }
            catch(Exception e) {
                focusCurrency.mRate = dTempRate;
            }

            // A focus row showing the base currency itself is pinned to 1.0 whatever was typed.
            if (sCyName.equals(m_curBaseCyName))
                focusCurrency.mRate = 1.0;

            // The lock flag is copied to the currency, and the base/focus pair is added to or
            // removed from the manager, so unchecking removes a pair set earlier.
            focusCurrency.m_bLockUpdate = checkLock.isChecked();
            if (checkLock.isChecked())
                m_cyData.addLockPair(m_curBaseCyName, sCyName);
            else
                m_cyData.removeLockPair(m_curBaseCyName, sCyName);
        }
    }//processFocusRate

    //shows the row groups of the active rows and hides the rest
    private void checkFocusShowHide() {
        // Row count 3 gives 2: groups 0 and 1 shown, the rest GONE. A count of 1 gives 0 and hides
        // every group; only a count of 0 or less becomes one visible group with the activity's
        // count set to 2.
        int iRowLimit = m_activity.getRowCountNumber() - 1;
        if (iRowLimit<0) {
            iRowLimit = 1;
            m_activity.setRowCountNumber(2);
        }

        for(int i=0; i<iRowLimit; i++) {
            for(int j=0; j<m_aRowGroups[i].length; j++) if (m_aRowGroups[i][j]!=null) m_aRowGroups[i][j].setVisibility(View.VISIBLE);
        }

        for(int i=iRowLimit; i<m_aRowGroups.length; i++) {
            for(int j=0; j<m_aRowGroups[i].length; j++) if (m_aRowGroups[i][j]!=null) m_aRowGroups[i][j].setVisibility(View.GONE);
        }
    }


    private void hideSoftKeyboard() {
        final InputMethodManager imm = m_context != null ? (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE) : null;
        if (imm != null) {
            // The token comes from the dialog's decor view, so this must run before dismissal
            // while getDialog() still returns the window.
            imm.hideSoftInputFromWindow(getDialog().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
