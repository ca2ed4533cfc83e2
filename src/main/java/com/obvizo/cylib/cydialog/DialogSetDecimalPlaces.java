/*
 * Lets the user pick one of six decimal-place formats. Button labels come from DecimalPlaces and
 * match the locale's decimal separator. The starting choice is read from the CyActivity, and radio
 * changes only update m_curDPSelect. OK writes that index back to the activity and Cancel closes
 * without saving it.
 */
package com.obvizo.cylib.cydialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obvizo.cylib.R;
import com.obvizo.cylib.currency.CyActivity;
import com.obvizo.cylib.currency.DecimalPlaces;

import java.text.DecimalFormatSymbols;

public class DialogSetDecimalPlaces extends CyDialogFragment {
    private static final String TAG = "DialogSetPoints";

    /**
     * Button positions 0 to 5 line up with the format array entries and with the index the
     * activity stores. When a radio id is not recognised, 2 is used.
     */
    private static final int RADIO_BTN_COUNT     = 6;
    private static final int DEFAULT_DP_INDEX   = 2;

    CyActivity m_activity;
    RadioButton[] rbArray    = new RadioButton[RADIO_BTN_COUNT];
    RadioGroup rgMain;
    int m_curDPSelect = DEFAULT_DP_INDEX;

    String[] m_asDecimalPlacesFormat = null;

    Context m_context = null;

    Button btnOK;
    Button btnCancel;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // A '.' separator selects the point-style labels; any other separator, such as ',',
        // selects the comma-style ones.
        final char localeDecimalPoint = DecimalFormatSymbols.getInstance(getResources().getConfiguration().locale).getDecimalSeparator();
        if (localeDecimalPoint == '.') {
            m_asDecimalPlacesFormat = DecimalPlaces.DECIMAL_PLACES_FORMAT_POINT;
        } else {
            m_asDecimalPlacesFormat = DecimalPlaces.DECIMAL_PLACES_FORMAT_COMMA;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
        LayoutInflater inflater = null;
        if (m_activity != null) {
            inflater = m_activity.getLayoutInflater();
        }

        View view = null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.dlg_setpoints, null);
        }
        builder.setView(view);

        if (view != null) {
            rgMain = view.findViewById(R.id.rgPoints);

            rgMain.setOnCheckedChangeListener(RG_Listener);

            rbArray[0] = view.findViewById(R.id.radioSetPointsSet0);
            rbArray[1] = view.findViewById(R.id.radioSetPointsSet1);
            rbArray[2] = view.findViewById(R.id.radioSetPointsSet2);
            rbArray[3] = view.findViewById(R.id.radioSetPointsSet3);
            rbArray[4] = view.findViewById(R.id.radioSetPointsSet4);
            rbArray[5] = view.findViewById(R.id.radioSetPointsSet5);

            // Label i is taken from entry i, so the chosen array needs at least six entries.
            if (m_asDecimalPlacesFormat != null) {
                for (int i = 0; i < rbArray.length; i++) {
                    String format = m_asDecimalPlacesFormat[i];
                    rbArray[i].setText(format);
                }
            }
        }

        CyActivity activity = (CyActivity)getActivity();
        if (activity != null) {
            // The stored value is used directly as an array index and must be 0 to 5. Checking the
            // button also fires RG_Listener, which sets m_curDPSelect to the same index.
            m_curDPSelect = activity.getDecimalPlaces();
            rbArray[m_curDPSelect].setChecked(true);
        }
        if (view != null) {
            btnOK = view.findViewById(R.id.btnSetPointsOK);
            if (btnOK != null) {
                btnOK.setOnClickListener(btnOK_ClickListener);
            }

            btnCancel = view.findViewById(R.id.btnSetPointsCancel);
            if (btnCancel != null) {
                btnCancel.setOnClickListener(btnCancel_ClickListener);
            }
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dlgInt) {
        super.onDismiss(dlgInt);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        m_activity = (CyActivity)getActivity();
    }

    /**
     * Only OK commits the choice. dismissAllowingStateLoss still closes the dialog after the
     * activity has saved its state.
     */
    private View.OnClickListener btnOK_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (m_activity != null) {
                m_activity.setDecimalPlaces(m_curDPSelect);
            }
            dismissAllowingStateLoss();
        }
    };

    private View.OnClickListener btnCancel_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismissAllowingStateLoss();
        }
    };

    /**
     * Maps the checked button's id to its index; with an unknown id the index falls back to 2.
     */
    private RadioGroup.OnCheckedChangeListener RG_Listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            int index = DEFAULT_DP_INDEX;
            if (id == R.id.radioSetPointsSet0) {
                index = 0;
            } else if (id == R.id.radioSetPointsSet1) {
                index = 1;
            } else if (id == R.id.radioSetPointsSet2) {
                index = 2;
            } else if (id == R.id.radioSetPointsSet3) {
                index = 3;
            } else if (id == R.id.radioSetPointsSet4) {
                index = 4;
            } else if (id == R.id.radioSetPointsSet5) {
                index = 5;
            }
            m_curDPSelect = index;
        }
    };

    public void setContext(Context context) {
        m_context = context;
    }

}
