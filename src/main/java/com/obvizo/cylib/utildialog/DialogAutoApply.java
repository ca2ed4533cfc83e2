/*
 * Shows three checkboxes for the off, tax and tip auto-apply flags and writes the chosen flags
 * back to the hosting CyActivity. onAttach stores the host, and onCreateDialog inflates the
 * layout, loads the boxes from the host's active AAHolder and wires the two buttons. OK builds a
 * copy of that holder with the new flags and hands it to setActiveHolder, while Cancel only
 * dismisses.
 */
package com.obvizo.cylib.utildialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.obvizo.cylib.R;
import com.obvizo.cylib.currency.CyActivity;
import com.obvizo.cylib.cydialog.CyDialogFragment;

public class DialogAutoApply extends CyDialogFragment {
    public static final int CHECKBOX_COUNT = 3;

    /**
     * Index 0 is the off flag, 1 is tax and 2 is tip; onCreateDialog and the OK listener both rely
     * on this order.
     */
    CheckBox[]      m_chkAutoApply = new CheckBox[CHECKBOX_COUNT];
    Button          m_btnOK;
    Button          m_btnCancel;

    CyActivity      m_activity;
    Context         m_context;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // m_activity is set in onAttach, which runs before onCreateDialog; if inflation yields
        // null, the dialog is built without a custom view and no boxes or buttons are bound.
        AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
        LayoutInflater inflater = (m_activity != null) ?
            m_activity.getLayoutInflater() : null;
        View view = (inflater != null) ?
            inflater.inflate(R.layout.dlg_autoapply, null) : null;
        builder.setView(view);

        if ( view != null ) {
            m_chkAutoApply[0] = view.findViewById(R.id.chkAutoApplyOff);
            m_chkAutoApply[1] = view.findViewById(R.id.chkAutoApplyTax);
            m_chkAutoApply[2] = view.findViewById(R.id.chkAutoApplyTip);
        }

        // Initial states come from the host's current holder, so reopening the dialog shows what
        // was last applied, not boxes ticked and then cancelled.
        CyActivity curActivity = (CyActivity)getActivity();
        if ( curActivity != null ) {
            AAHolder holder = curActivity.getActiveAAHolder();
            if ( m_chkAutoApply[0] != null ){
                m_chkAutoApply[0].setChecked(holder.bAutoApplyOff);
            }
            if ( m_chkAutoApply[1] != null ) {
                m_chkAutoApply[1].setChecked(holder.bAutoApplyTax);
            }
            if ( m_chkAutoApply[2] != null ) {
                m_chkAutoApply[2].setChecked(holder.bAutoApplyTip);
            }
        }

        if ( view != null ) {
            m_btnOK = view.findViewById(R.id.btnAutoApplyOK);
            if ( m_btnOK != null ) {
                m_btnOK.setOnClickListener(btnOK_ClickListener);
            }

            m_btnCancel = view.findViewById(R.id.btnAutoApplyCancel);
            if ( m_btnCancel != null ) {
                m_btnCancel.setOnClickListener(btnCancel_ClickListener);
            }
        }

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface){
        super.onDismiss(dialogInterface);
    }

    private View.OnClickListener btnOK_ClickListener = view->{
        // Only the flags are read from the boxes. A missing box keeps its flag, and the rates are
        // kept, from the activity's current holder.
        AAHolder holder = new AAHolder(m_activity.getActiveAAHolder());
        if ( m_chkAutoApply[0] != null ){
            holder.bAutoApplyOff = m_chkAutoApply[0].isChecked();
        }
        if ( m_chkAutoApply[1] != null ) {
            holder.bAutoApplyTax = m_chkAutoApply[1].isChecked();
        }
        if ( m_chkAutoApply[2] != null ) {
            holder.bAutoApplyTip = m_chkAutoApply[2].isChecked();
        }
        // The host receives a new holder object rather than the one it handed out, so this code
        // leaves the previous holder unchanged.
        m_activity.setActiveHolder(holder);
        dismissAllowingStateLoss();
    };

    private View.OnClickListener btnCancel_ClickListener = view->{
        dismissAllowingStateLoss();
    };

    @Override
    public void onAttach(@NonNull Activity activity){
        super.onAttach(activity);
        // Cast to CyActivity, the host type whose holder methods this dialog calls.
        m_activity = (CyActivity)getActivity();
    }

    public void setContext(Context context){
        m_context = context;
    }
}
