/*
 * A dialog fragment for editing general settings: the auto-update mode with its interval in hours,
 * the row count, showing the rate, and expense tracking. onCreateDialog inflates the layout, finds
 * the widgets and attaches listeners, then presets each widget from the host activity's getters.
 * While the dialog is open, listeners keep the selection fields current and couple two settings:
 * more than two rows disables the track-expense checkbox, and checking that box disables the
 * buttons for three or more rows. OK pushes the four settings back through the activity's setters
 * and dismisses; Cancel only dismisses. The setters setShowRateEnable and setTrackDislpay only
 * take effect if called before the dialog is created.
 */
package com.obvizo.cylib.utildialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;

import com.obvizo.cylib.R;
import com.obvizo.cylib.currency.CyActivity;
import com.obvizo.cylib.currency.CyAppSetting;
import com.obvizo.cylib.cydialog.CyDialogFragment;

/**
 * General settings
 */

public class DialogSettings extends CyDialogFragment {

    /**
     * Each value doubles as an index into m_rbAUArray: Never 0, Always 1, Customized 2. Unknown
     * (99) fails the length check in setCurAutoUpdateState, so no button would be checked for it.
     */
    private enum UpdateOption {
        Never(0),
        Always(1),
        Customized(2),
        Unknown(99);
        public int getValue() {
            return m_value;
        }
        int m_value;
        UpdateOption ( int nVal ) {
            m_value = nVal;
        }
    }

    /**
     * Carries the three auto-update values that setResultByUpdateOption derives and
     * sendAutoUpdateStateBack passes to the activity.
     */
    private static class ResultHolder {
        boolean bAutoUpdate;
        long nUpdateTime;
        boolean bCustomized;
    }

    Context m_context;

    // Way to communicate with parent activity
    CyActivity m_activity;

    // AutoUpdate widgets
    RadioGroup m_rgAUMain;
    /**
     * Filled in initialAutoUpdateWidgets in the order of the UpdateOption values, so an option's
     * value picks its button.
     */
    RadioButton[] m_rbAUArray = new RadioButton[AU_RADIO_BTN_COUNT];
    EditText m_editText;
    /**
     * Updated by AU_RG_Listener and read when OK is clicked.
     */
    UpdateOption m_curAutoUpdateOption = UpdateOption.Never;
    /**
     * Interval in milliseconds, parsed from the hours field when OK is clicked; it is sent only
     * for the Customized option.
     */
    long m_nUpdateTime  = 0;

    // Row count widgets
    private static final int ROW_RADIO_BTN_COUNT = CyActivity.MAX_ROW_HARD_LIMIT;
    RadioGroup m_rgRowCountMain;
    // One radio button per row count up to the hard limit; those beyond the soft limit get hidden
    RadioButton[] m_rbRowCountArray = new RadioButton[ROW_RADIO_BTN_COUNT];
    /**
     * One-based row count. It changes only through ROWCOUNT_RG_Listener, which also runs when
     * setRowCountState checks the stored button, so the field starts out matching the activity.
     */
    private int m_curRowCountSelected = CyAppSetting.DEFAULT_ROWCOUNT_NUMBER;

    // Show rate buttons
    TableRow[] m_rowShowRate = new TableRow[2];
    CheckBox m_chkShowRate;
    /**
     * If the checkbox is missing, the default false is what gets sent back.
     */
    private boolean m_bShowRate;
    /**
     * Read only in showHideShowRateRows during onCreateDialog.
     */
    boolean m_bEnableShowRate = true;

    // Row track Expense
    TableRow m_rowTrackExpense; // Row contains TrackExpense checkbox
    CheckBox m_chkTrackExpense;
    /**
     * Hides both the row and the checkbox when false; read in setTrackExpenseState.
     */
    boolean m_bDisplayTrackExpense = true;

    Button m_btnOK;
    Button m_btnCancel;
    /**
     * Whatever is stored here is replaced by getMaxRowSoftLimit whenever getActivity() returns an
     * activity in onCreateDialog.
     */
    int m_realRowLimit = CyActivity.MAX_ROW_HARD_LIMIT; // Row limit taken from the activity

    // -------------------------------------------
    // Constants
    private static final long ONE_HOUR = 60 * 60 * 1000; // 1 hour in milliseconds
    private static final int AU_RADIO_BTN_COUNT = 3; // AutoUpdate buttons

    /**
     * The order matters: widgets are found and listeners attached first, because the preset step
     * null-checks the widget fields and relies on the listeners firing as buttons get checked.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //Instantiate an AlertDialog.Builder with its constructor.
        AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);

        View viewLayout = null;
        LayoutInflater inflater = null;

        // Inflation uses the activity saved in onAttach; if none was saved, the builder gets a
        // null view and no widgets are set up.
        CyActivity parent = m_activity;
        if ( parent != null ) {
            inflater = parent.getLayoutInflater();
        }
        if ( inflater != null ) {
            viewLayout = inflater.inflate(R.layout.dlg_generalsettings, null);
        }
        builder.setView(viewLayout);

        if (viewLayout != null) {

            // Auto update widgets
            initialAutoUpdateWidgets(viewLayout);

            // Row count widgets
            initialRowCountWidgets(viewLayout);

            // Show Rate buttons
            initialShowRateWidgets(viewLayout);

            // Track expense row/button
            initialTrackExpenseWidgets(viewLayout);

            // Show or hide Rate rows
            showHideShowRateRows();
        }

        // Hide row count radio buttons beyond preset limit
        CyActivity activity = (CyActivity) getActivity();

        // Skipped when not attached, so the widgets keep the layout's defaults.
        if ( activity != null ) {
            m_realRowLimit = activity.getMaxRowSoftLimit();

            // Set state of current auto update option
            setCurAutoUpdateState(activity);

            setRowCountState(activity);

            // Option to show rate
            setShowRateState(activity);

            setTrackExpenseState(activity);

            // Runs after the stored row count is checked; for example, a limit of 3 hides the "4
            // rows" and "5 rows" buttons.
            showHideRowCountSelect(m_realRowLimit);
        }

        if (viewLayout != null) {

            // Click listener to save changes and close the dialog
            m_btnOK = viewLayout.findViewById(R.id.btnSettingsOK);
            if (m_btnOK != null) {
                m_btnOK.setOnClickListener(btnOK_ClickListener);
            }

            // Click listener to discard changes and close the dialog
            m_btnCancel = viewLayout.findViewById(R.id.btnSettingsCancel);
            if (m_btnCancel != null) {
                m_btnCancel.setOnClickListener(btnCancel_ClickListener);
            }
        }

        // The OK and Cancel buttons come from the layout, not from the builder.
        return builder.create();
    }

    public void setRowLimit(int nRealLimit){
        m_realRowLimit = nRealLimit;
    }

    /**
     * Stores whether the track-expense row is shown; setTrackExpenseState reads it while the
     * dialog is built.
     */
    public void setTrackDislpay(boolean bShow) {
        m_bDisplayTrackExpense = bShow;
    }

    /**
     * Example: a limit of 2 shows the buttons for one and two rows and hides the other three; a
     * limit of 0 hides them all.
     */
    private void showHideRowCountSelect(int nRealLimit) {
        // Show widgets within the limit, hide the rest
        int i = 0;
        for ( i = 0; i < nRealLimit; i++ ) {
            if ( m_rbRowCountArray[i] != null ) {
                m_rbRowCountArray[i].setVisibility(View.VISIBLE);
            }
        }
        for ( i = nRealLimit; i < m_rbRowCountArray.length; i++ ) {
            if ( m_rbRowCountArray[i] != null ) {
                m_rbRowCountArray[i].setVisibility(View.GONE);
            }
        }
    }

    private void setRowCountState(CyActivity activity) {
        // Use number of target currency to set radio button
        if ( activity != null ) {
            // Converts the one-based count to an index, so 3 rows checks index 2 (rdo3Rows).
            // Values below 1 clamp to the first button, and values past the array check nothing.
            int i = activity.getRowCountNumber() - 1;
            if ( i < 0 ) i = 0;
            if ( ( i < m_rbRowCountArray.length ) && ( m_rbRowCountArray[i] != null ) ) {
                m_rbRowCountArray[i].setChecked(true);
            }
        }
    }

    /**
     * activity is not null-checked here; the only caller passes it inside its null check.
     */
    private void setCurAutoUpdateState(CyActivity activity) {

        m_curAutoUpdateOption = getAutoUpdateOption(activity.getAutoUpdate(),
                activity.getAutoUpdateCustomized(), activity.getAutoUpdateTime());

        if ( ( m_curAutoUpdateOption.getValue() < m_rbAUArray.length )
                && ( m_rbAUArray[m_curAutoUpdateOption.getValue()] != null ) ) {
            m_rbAUArray[m_curAutoUpdateOption.getValue()].setChecked(true);
        }

        if ( ( m_curAutoUpdateOption == UpdateOption.Customized )
                &&( m_editText != null) ) {

            long nUpdateTime = activity.getAutoUpdateTime();
            // Milliseconds to hours, rounded to one decimal: 5,400,000 gives 1.5; 4,000,000 gives
            // 1.111, then round(11.11) = 11, giving 1.1.
            double dHour = ((double) nUpdateTime) / ONE_HOUR;
            dHour = Math.round(dHour*10) / 10.0;
            m_editText.setText(Double.toString(dHour));
            m_editText.setEnabled(true);
        }
        else {
            // The last customized hour stays visible but disabled, so choosing Customized starts
            // from it.
            double dAUHour = activity.getAUCustomizedHour();
            if ( m_editText != null ) {
                m_editText.setText(Double.toString(dAUHour));
                m_editText.setEnabled(false);
            }
        }
    }

    private void setShowRateState(CyActivity activity) {
        if ( activity != null ) {
            boolean bShowRate = activity.getShowRateState();
            if ( m_chkShowRate != null ) {
                m_chkShowRate.setChecked(bShowRate);
            }
        }
    }

    private void setTrackExpenseState(CyActivity activity) {
        int visibilityFlag = View.VISIBLE;
        if ( !m_bDisplayTrackExpense) {
            visibilityFlag = View.GONE;
        }

        if ( m_rowTrackExpense != null ) {
            m_rowTrackExpense.setVisibility(visibilityFlag);
        }

        if ( m_chkTrackExpense != null ) {
            m_chkTrackExpense.setVisibility(visibilityFlag);
        }

        if ( activity != null ) {
            boolean bState = activity.getTrackExpenseState();
            if ( m_chkTrackExpense != null ) {
                m_chkTrackExpense.setChecked( bState );
            }

            // Same rule as ROWCOUNT_RG_Listener: more than two rows disables the checkbox, but the
            // text color is left as is here.
            if ( activity.getRowCountNumber() > 2 ) {
                m_chkTrackExpense.setEnabled(false); // Track expense not compatible with row count greater than 2
            }
            else {
                m_chkTrackExpense.setEnabled(true);
            }
        }
    }

    private void initialAutoUpdateWidgets(View viewLayout) {
        // Find edit text for number of hours for auto update
        m_editText = viewLayout.findViewById(R.id.edtOwnSeconds);

        // Radio group and radio button for auto update option
        m_rgAUMain = viewLayout.findViewById(R.id.rgAutoUpdate);
        // Attached before setCurAutoUpdateState checks a button, so that preset check also sets
        // m_curAutoUpdateOption and enables or disables the hours field.
        m_rgAUMain.setOnCheckedChangeListener(AU_RG_Listener);

        m_rbAUArray[0] = viewLayout.findViewById(R.id.rdoNever);
        m_rbAUArray[1] = viewLayout.findViewById(R.id.rdoAlways);
        m_rbAUArray[2] = viewLayout.findViewById(R.id.rdoCustomized);
    }

    private void initialRowCountWidgets(View viewLayout) {
        m_rgRowCountMain = viewLayout.findViewById(R.id.rgTargetCurrencies);
        m_rgRowCountMain.setOnCheckedChangeListener(ROWCOUNT_RG_Listener);

        // Index i holds the button for i + 1 rows; setRowCountState and getRowCountByRadioId both
        // depend on this order.
        m_rbRowCountArray[0] = viewLayout.findViewById(R.id.rdo1Row);
        m_rbRowCountArray[1] = viewLayout.findViewById(R.id.rdo2Rows);
        m_rbRowCountArray[2] = viewLayout.findViewById(R.id.rdo3Rows);
        m_rbRowCountArray[3] = viewLayout.findViewById(R.id.rdo4Rows);
        m_rbRowCountArray[4] = viewLayout.findViewById(R.id.rdo5Rows);
    }

    private void initialShowRateWidgets(View viewLayout ) {
        m_chkShowRate = viewLayout.findViewById(R.id.chkShowRate);
        // Only index 0 is filled; the null second slot is skipped by showHideShowRateRows.
        m_rowShowRate[0] = viewLayout.findViewById(R.id.generalSettingsShowRateRow2);
    }

    private void initialTrackExpenseWidgets(View viewLayout) {
        m_chkTrackExpense = viewLayout.findViewById(R.id.chkTrackExpense);
        m_rowTrackExpense = viewLayout.findViewById(R.id.gsRowTrackExpense);

        // Attached before setTrackExpenseState checks the box, so a stored true state disables the
        // buttons for three or more rows at once.
        m_chkTrackExpense.setOnCheckedChangeListener(chkTrackExpenseListener);
    }

    /**
     * Customized wins over the other flags. Always needs auto-update on with a zero time; (true,
     * false, 0) gives Always, while (true, false, 3600000) falls to Never. Unknown is never
     * returned.
     */
    private UpdateOption getAutoUpdateOption( boolean bAutoUpdate,
                                              boolean bCustomized,
                                              long nUpdateTime) {
        UpdateOption result = UpdateOption.Never;

        if ( bCustomized ) {
            result = UpdateOption.Customized;
        }
        else if ( ( bAutoUpdate ) && ( nUpdateTime == 0 ) ) {
            result = UpdateOption.Always;
        }
        else {
            result = UpdateOption.Never;
        }

        return result;
    }

    /**
     * The hours text is parsed whatever option is selected; "1.5" gives 5,400,000 ms. Non-numeric
     * text leaves dHour at 0 and sets the time to 0.
     */
    private void sendAutoUpdateStateBack() {

        double dHour = 0;
        if (m_editText != null) {
           String strHour = m_editText.getText().toString();
            try {
                dHour = Double.parseDouble(strHour);
                // The cast truncates toward zero, dropping fractions of a millisecond.
                m_nUpdateTime = (long) ( dHour * ONE_HOUR );
            }
            catch (NumberFormatException excp) {

                m_nUpdateTime = 0; // use safety value

            }
        }

        if ( m_activity != null ) {
            ResultHolder result = new ResultHolder();
            setResultByUpdateOption(m_curAutoUpdateOption, result);

            m_activity.setAutoUpdate(result.bAutoUpdate);
            m_activity.setAutoUpdateCustomized(result.bCustomized);
            m_activity.setAutoUpdateTime(result.nUpdateTime);
            // The hour is sent even when the option is not Customized, which lets
            // setCurAutoUpdateState show it next time.
            m_activity.setAUCustomizedHour(dHour);
        }
    }

    private void sendRowCountNumberBack() {
        if ( m_activity != null ) {
            // Sends the count tracked by ROWCOUNT_RG_Listener, not the state read from the
            // buttons.
            m_activity.setRowCountNumber(m_curRowCountSelected);
        }
    }

    private void sendShowRateStateBack() {
        if ( m_chkShowRate != null ) {
            m_bShowRate = m_chkShowRate.isChecked();
        }

        if ( m_activity != null ) {
            m_activity.setShowRateState(m_bShowRate);
        }
    }


    private void sendTrackExpenseStateBack(){
        // Nothing is sent unless both the checkbox and the activity exist.
        if ( (m_chkTrackExpense != null) && (m_activity != null) ) {
            boolean bState = m_chkTrackExpense.isChecked();
            m_activity.setTrackExpenseState(bState);
        }
    }
    // ------------------------------------------------------
    // Listener
    // Listen on radio button for Auto update
    private RadioGroup.OnCheckedChangeListener AU_RG_Listener =  new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // The hours field is enabled only for Customized.
            m_curAutoUpdateOption = getUpdateOptionByRadioId(checkedId);
            if ( m_editText != null ) {
                if (m_curAutoUpdateOption == UpdateOption.Customized) {
                    m_editText.setEnabled(true);
                } else {
                    m_editText.setEnabled(false);
                }
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener ROWCOUNT_RG_Listener =  (RadioGroup group, int checkedId) -> {

        m_curRowCountSelected = getRowCountByRadioId(checkedId);
        // Above two rows the checkbox is disabled and grayed but keeps its checked state.
        if ( m_curRowCountSelected > 2 ) {
            m_chkTrackExpense.setEnabled(false);
            m_chkTrackExpense.setTextColor(Color.GRAY);
        }
        else {
            m_chkTrackExpense.setEnabled(true);
            m_chkTrackExpense.setTextColor(Color.WHITE);
        }
    };

    private CompoundButton.OnCheckedChangeListener chkTrackExpenseListener = (buttonView, bChecked) -> {
        boolean bEnable = true;

        if ( bChecked ) {
            bEnable = false; // Disable if checked, enable if unchecked
        }
        // Starts at index 2, the "3 rows" button; a checked box disables the buttons from there
        // up, and unchecking it enables them again.
        for ( int i = 2; i < m_rbRowCountArray.length; i++ ) {
            if ( m_rbRowCountArray[i] != null ) {
                m_rbRowCountArray[i].setEnabled(bEnable);
            }
        }
    };

    // Click ok to save changes and close dialog
    private View.OnClickListener btnOK_ClickListener = (View v) -> {

        // Send changes down to activity
        sendAutoUpdateStateBack();
        sendRowCountNumberBack();
        sendShowRateStateBack();
        sendTrackExpenseStateBack();

        // Close dialog
        dismissAllowingStateLoss();
    };

    // Click cancel to discard changes and close dialog
    private View.OnClickListener btnCancel_ClickListener = (View v) -> dismissAllowingStateLoss();

    /* ---------------- Override standard customized class functions ---------------*/
    @Override
    public void onDismiss(DialogInterface dialogInterface) {

        // Only forwards to the base class; no settings are saved on dismiss.
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        m_context = context;

        // m_activity stays null for any other host, which makes the send methods skip and leaves
        // the dialog uninflated.
        if (context instanceof CyActivity) {
            m_activity = (CyActivity) context;
        }
    }

    // --------------------------------------------
    // From external
    public void setContext(Context context){
        m_context = context;
    }
    /**
     * Show or hide the show rate rows
     *
     * @param bShow true, display buttons; false, hide buttons
     */
    public void setShowRateEnable( boolean bShow ) {
        // Only read while the dialog is created, so it must be set before it is shown.
        m_bEnableShowRate = bShow;
    }

    private void showHideShowRateRows() {
        for ( TableRow row : m_rowShowRate ) {
            if ( row != null ) {
                if (m_bEnableShowRate) {
                    row.setVisibility(View.VISIBLE);
                } else {
                    row.setVisibility(View.GONE);
                }
            }
        }
    }

    // -------------------------------------------------
    // Help methods
    private UpdateOption getUpdateOptionByRadioId( int radioId ) {
        // An unmatched id, including the -1 a cleared group reports, maps to Never.
        UpdateOption result = UpdateOption.Never;

        if ( radioId == R.id.rdoNever ) {
            result = UpdateOption.Never;
        }
        else if ( radioId == R.id.rdoAlways ) {
            result = UpdateOption.Always;
        }
        else if ( radioId == R.id.rdoCustomized) {
            result = UpdateOption.Customized;
        }

        return result;
    }

    private int getRowCountByRadioId( int radioId ) {
        int result = CyAppSetting.DEFAULT_ROWCOUNT_NUMBER; // safety value

        // Linear search over the row buttons; a match at index i means i + 1 rows.
        for ( int i = 0; i < m_rbRowCountArray.length; i++ ) {

            // An id with no match leaves the default row count.
            if (m_rbRowCountArray[i].getId() == radioId ) {
                result = i + 1; // label starts at "1 row"
                break;
            }
        }
        return result;
    }

    private void setResultByUpdateOption( UpdateOption updateOption, ResultHolder result ) {

        // A null holder is left untouched and nothing is set.
        if (result == null) {
            return ;
        }

        switch (updateOption) {
            case Customized:

                result.bAutoUpdate = true;
                result.nUpdateTime = m_nUpdateTime;
                result.bCustomized = true;

                break;
            case Always:

                result.bAutoUpdate = true;
                result.nUpdateTime = 0;
                result.bCustomized = false;

                break;
            case Never:
            // Unknown also lands here and is treated like Never.
            default:

                result.bAutoUpdate = false;
                result.nUpdateTime = 0;
                result.bCustomized = false;

                break;
        }
    }
}
