/*
 * Edits the off percent, tax rate and sign, tip rate and text, and the tax-rebate-induction flag,
 * and sends them to the hosting CyActivity. onCreateDialog inflates the layout, initialControls
 * finds the widgets, setControlEventListener attaches the button and sign listeners, and
 * setElementStates fills each field from the activity. Confirm runs five write-back methods in a
 * fixed order, hides the keyboard and dismisses. Cancel hides the keyboard and dismisses without
 * writing the fields, though the tax sign has already been written on each radio change.
 */
package com.obvizo.cylib.utildialog;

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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.obvizo.cylib.PercentOffs;
import com.obvizo.cylib.R;
import com.obvizo.cylib.currency.CyActivity;
import com.obvizo.cylib.cydialog.CyDialogFragment;

import java.util.Locale;

public class DialogSetPercent extends CyDialogFragment {
    private static final String PERCENT_SCREEN_NAME = " Percent ";
    private static final String TAG = "DialogSetPercent";

    Button          m_btnConfirm;
    Button          m_btnCancel;
    EditText        m_edtOffPercent;
    EditText        m_edtTaxRate;
    EditText        m_edtTipRate;
    EditText        m_edtTipText;
    RadioGroup      m_rgTaxSign;
    RadioButton     m_rdoBtnPlus;
    RadioButton     m_rdoBtnMinus;
    CheckBox        m_chkTaxRebateInduction;

    CyActivity      m_activity;
    Context         m_context;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.i(TAG, "onCreateDialog");
        // m_activity is set in onAttach, which runs before this; with no inflater the builder gets
        // a null view, and initialControls and setControlEventListener are skipped.
        AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
        LayoutInflater inflater = (m_activity != null) ?
                m_activity.getLayoutInflater() : null;
        View view = (inflater != null) ?
                inflater.inflate(R.layout.dlg_percent, null) : null;
        builder.setView(view);

        // Listeners are attached only when a view exists; setElementStates below still runs
        // whenever the host is a CyActivity.
        if ( view != null ) {
            //
            // initial controls
            //
            initialControls(view);

            //
            // set event listeners to controls
            //
            setControlEventListener();
        }

        //
        // restore percent
        //
        CyActivity curActivity = (CyActivity)getActivity();
        if (curActivity != null) {
            setElementStates(curActivity);
        }

        return builder.create();
    }

    /**
     * Fills the widgets from the activity's current values; each numeric field gets
     * cursorToEndWatcher only after its text is set, so the initial fill does not fire it.
     */
    private void setElementStates(CyActivity curActivity){
        PercentOffs percentOffs = curActivity.getCurPercentOffs();
        // The field keeps its layout text when the activity has no PercentOffs.
        if ( m_edtOffPercent != null && percentOffs != null ) {
            // Only the first percent, index 0, is shown and edited.
            m_edtOffPercent.setText(Integer.toString(percentOffs.getCurPercentByIndex(0)));
            m_edtOffPercent.addTextChangedListener(cursorToEndWatcher);
        }

        // Tax rate
        double taxRate = curActivity.getCurTaxRate();
        if ( m_edtTaxRate != null ) {
            // Width 2 with two decimals, so 8.5 shows as 8.50 and 10 as 10.00; Locale.US keeps a
            // dot as the decimal mark, which parseDouble can read back on Confirm.
            m_edtTaxRate.setText(String.format(Locale.US, "%2.02f", taxRate));
            // This field shares cursorToEndWatcher, so typing here also moves the off-percent cursor to
            // its end.
            m_edtTaxRate.addTextChangedListener(cursorToEndWatcher);
        }

        // Tip rate
        double tipRate = curActivity.getCurTipRate();
        if ( m_edtTipRate != null ) {
            m_edtTipRate.setText(String.format(Locale.US, "%2.02f", tipRate));
            m_edtTipRate.addTextChangedListener(cursorToEndWatcher);
        }

        // tax rate sign state
        boolean signPlus = curActivity.getTaxSignPlus();
        // If this changes the checked radio, TAXSignRG_Listener fires and writes the same sign
        // back to the activity.
        if ( signPlus ){ // plus tax
            m_rdoBtnPlus.setChecked(true);
        } else { // minus tax
            m_rdoBtnMinus.setChecked(true);
        }

        // Tax rebate product induction
        boolean taxRebateInduction = curActivity.getTaxRebateInduction();
        if ( m_chkTaxRebateInduction != null ) {
            m_chkTaxRebateInduction.setChecked(taxRebateInduction);
        }

        // Tip text
        String tipText = curActivity.getTipText();
        if ( m_edtTipText != null ) {
            m_edtTipText.setText(tipText);
        }
    }

    /**
     * Widgets not in the layout stay null, and the write-back methods then skip that value.
     */
    private void initialControls(View view){
        if ( view == null ){
            return;
        }

        m_btnConfirm = view.findViewById(R.id.btnSetPercentYes);
        m_btnCancel = view.findViewById(R.id.btnSetPercentNo);
        m_edtOffPercent = view.findViewById(R.id.edtOffPercent);
        m_edtTaxRate = view.findViewById(R.id.edtTaxRate);
        m_edtTipRate = view.findViewById(R.id.edtTipRate);
        m_edtTipText = view.findViewById(R.id.edtTipText);
        m_rgTaxSign = view.findViewById(R.id.rgTaxSign);
        if ( m_rgTaxSign != null) {
            m_rgTaxSign.setOnCheckedChangeListener(TAXSignRG_Listener);
        }
        m_rdoBtnPlus = view.findViewById(R.id.radioTaxPlus);
        m_rdoBtnMinus = view.findViewById(R.id.radioTaxMinus);
        m_chkTaxRebateInduction = view.findViewById(R.id.chkTaxRebateInduction);
    }

    private void setControlEventListener(){
        if ( m_btnConfirm != null ){
            m_btnConfirm.setOnClickListener(btnConfirm_ClickListener);
        }

        if ( m_btnCancel != null ){
            m_btnCancel.setOnClickListener(btnCancel_ClickListener);
        }

        if ( m_rgTaxSign != null ){
            m_rgTaxSign.setOnCheckedChangeListener(TAXSignRG_Listener);
        }
    }

    /**
     * Pushes the sign to the activity as soon as a radio is picked, before Confirm or Cancel; any
     * other id is ignored.
     */
    private RadioGroup.OnCheckedChangeListener TAXSignRG_Listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            CyActivity curActivity = (CyActivity)getActivity();
            if ( curActivity == null ) {
                return;
            }
            if ( checkedId == R.id.radioTaxPlus) {
                curActivity.setTaxSignPlus(true);
            } else if ( checkedId == R.id.radioTaxMinus) {
                curActivity.setTaxSignPlus(false);
            }
        }
    };

    private View.OnFocusChangeListener edtOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            InputMethodManager imm = null;
            if ( hasFocus ){
                imm = (m_context != null) ?
                        (InputMethodManager)m_context.getSystemService(Context.INPUT_METHOD_SERVICE) : null;
                if ( imm != null ){
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            } else {
                imm = (m_context != null) ?
                        (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE) : null;
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
            }
        }
    };

    /**
     * The write-backs run before hideSoftKeyboard and dismiss, while the widgets and the dialog
     * window still exist; hideSoftKeyboard needs the window token.
     */
    private View.OnClickListener btnConfirm_ClickListener = view ->{
        setOffPercentBack();
        setTaxRateBack();
        setTipRateBack();
        setTaxRebateInductionBack();
        setTipTextBack();
        hideSoftKeyboard();
        dismissAllowingStateLoss();
    };

    private View.OnClickListener btnCancel_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
			hideSoftKeyboard();
			dismissAllowingStateLoss();
        }
    };

    // keeps the cursor of the off-percent field at the end of its text
    private TextWatcher cursorToEndWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        // Runs on every edit of any of the three numeric fields it is attached to.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            try {
                if (m_edtOffPercent != null) {
                    m_edtOffPercent.setSelection(m_edtOffPercent.getText().length());
                }
            }
            catch(NumberFormatException e){
                Log.e(TAG, "Percent editText1 format exception!");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Builds a new PercentOffs with only index 0 set from the field and hands it to
     * onDialogSetPercentReturn; if the field is missing, the object is sent as constructed.
     */
    private void setOffPercentBack() {
        PercentOffs percentOffs = new PercentOffs();
        if (m_edtOffPercent != null) {
            String percent0 = m_edtOffPercent.getText().toString();

            // 5 is used when the text does not parse: an empty field or "abc" gives 5, "150" gives
            // 100 and "20" gives 20.
            int value = 5;
            try {
                value = Integer.parseInt(percent0);
                if ( value >= 100 ) {
                    value = 100;
                }
            }
            catch(NumberFormatException e){
                // keep the default percent
            }
            percentOffs.setPercentByIndex(0, value);
        }

        if (m_activity != null) {
            m_activity.onDialogSetPercentReturn(percentOffs);
        }
    }

    /**
     * A parsed rate goes to onDialogSetTaxReturn; text that does not parse, such as an empty
     * field, resets the field to 0 and sends no rate. The sign is written whether or not the rate
     * parsed.
     */
    private void setTaxRateBack(){
        if (m_edtTaxRate != null) {
            String curTaxRateTxt = m_edtTaxRate.getText().toString();
            try {
                double taxRate = Double.parseDouble(curTaxRateTxt);
                if ( m_activity != null ){
                    m_activity.onDialogSetTaxReturn(taxRate);
                }
            }
            catch(NumberFormatException e){
                m_edtTaxRate.setText("0");
            }

            CyActivity curActivity = (CyActivity)getActivity();
            if (curActivity != null) {
                // With the plus radio missing, the sign defaults to plus; otherwise it is plus
                // only when that radio is checked, so a checked minus gives false.
                boolean taxSign = true;
                // get sign of tax from radio button
                if ( m_rdoBtnPlus != null ){
                    taxSign = m_rdoBtnPlus.isChecked();
                }

                // set check button to memory
                curActivity.setTaxSignPlus(taxSign);

                // set sign to AppActivity
                curActivity.onDialogSetTaxSignPlusReturn(taxSign);
            }
        }
    }

    /**
     * Same pattern as the tax rate: a parsed value goes to onDialogSetTipReturn, and text that
     * does not parse resets the field to 0 with nothing sent.
     */
    private void setTipRateBack(){
        if (m_edtTipRate != null) {
            String curTipRateTxt = m_edtTipRate.getText().toString();
            try {
                double tipRate = Double.parseDouble(curTipRateTxt);
                if ( m_activity != null ){
                    m_activity.onDialogSetTipReturn(tipRate);
                }
            }
            catch(NumberFormatException e){
                m_edtTipRate.setText("0");
            }
        }
    }

    /**
     * Sends the checkbox state as it is, and is skipped when the checkbox is not in the layout.
     */
    private void setTaxRebateInductionBack(){
        if ( m_chkTaxRebateInduction != null ){
            m_activity.setTaxRebateInduction(m_chkTaxRebateInduction.isChecked());
        }
    }

    /**
     * The text is passed as typed, including an empty string.
     */
    private void setTipTextBack(){
        if ( m_edtTipText != null ){
            String strTipText = m_edtTipText.getText().toString();
            m_activity.setTipText(strTipText);
        }
    }

    /**
     * Hides the keyboard for the dialog window; getDialog() must still be non-null, which holds
     * because both callers run this before dismissing.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = null;
        if ( m_context != null ){
            imm = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        if (imm != null) {
            imm.hideSoftInputFromWindow(getDialog().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface){
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onAttach(@NonNull Activity activity){
        super.onAttach(activity);
        Log.i(TAG, "onAttach");
        // Cast to CyActivity, the host type whose callbacks this dialog invokes.
        m_activity = (CyActivity)getActivity();
    }

    /**
     * m_context is set only here, and hideSoftKeyboard does nothing without it, because it needs
     * the context to reach the input method service.
     */
    public void setContext(Context context){
        m_context = context;
    }
}
