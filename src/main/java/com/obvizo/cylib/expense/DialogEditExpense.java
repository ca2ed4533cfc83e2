/*
 * A dialog fragment that edits the main amount and the memo of one ExpenseCyItem, changing that
 * object in place. The caller hands over the item with setExpenseToModify before the dialog is
 * created. onAttach records the host activity when it is a CyActivity, and onCreateDialog then
 * inflates dlg_editexpense, wires the two buttons, finds the fields and fills them from the item.
 * Save parses the amount back into the item, stores the memo and calls onExpenseEditReturn on the
 * activity. Both buttons dismiss with dismissAllowingStateLoss.
 */
package com.obvizo.cylib.expense;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obvizo.cylib.R;
import com.obvizo.cylib.currency.CyActivity;
import com.obvizo.cylib.cydialog.CyDialogFragment;

import java.util.Locale;

public class DialogEditExpense extends CyDialogFragment {

    Context m_context;
    CyActivity m_activity;

    /**
     * The caller's own object; the changes made on save are visible through the caller's reference
     * without any copy being returned.
     */
    ExpenseCyItem m_expenseItem;
    Button btnOK;
    Button btnCancel;
    TextView m_txtDateValue;
    TextView m_txtMainCyName;
    TextView m_txtFocusCyName;
    TextView m_txtFocusCyValue;
    EditText m_edtMainCyValue;

    EditText m_edtMemo;

    /* =================================================================================== */
    /* 7. Methods                                                                  */
    /* =================================================================================== */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This relies on onAttach having stored a CyActivity host, which is used both as the
        // builder's context and as the source of the inflater.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(m_activity);
        // The parent is null because the AlertDialog supplies the container that setView places
        // the layout into.
        View rootView = m_activity.getLayoutInflater().inflate( R.layout.dlg_editexpense, null);
        alertDialog.setView( rootView );
        if(rootView != null)
        {
            btnOK = rootView.findViewById(R.id.btnExpenseSave);
            if(btnOK != null)
                btnOK.setOnClickListener(btnOK_ClickListener);

            btnCancel =  rootView.findViewById(R.id.btnExpenseCancel);
            if(btnCancel != null)
                btnCancel.setOnClickListener(btnCancel_ClickListener);

            // The fields must be looked up before setValuesToControls, which writes into them.
            mapControls(rootView);

            // With no item set, the fields keep the text from the layout.
            if(m_expenseItem != null)
                setValuesToControls(m_expenseItem);
        }


        return alertDialog.create();
    }

    private void setValuesToControls(ExpenseCyItem expenseItem)
    {
        // The date is shown through its toString, not through a locale-aware format.
        m_txtDateValue.setText(expenseItem.date.toString());
        m_txtMainCyName.setText(expenseItem.cyname1);
        m_txtFocusCyName.setText(expenseItem.cyname2);

        Log.i("expenseTrack", "value1:" + String.format(Locale.getDefault(), "%.02f", expenseItem.cyvalue1));
        Log.i("expenseTrack", "value2:" + String.format(Locale.getDefault(), "%.02f", expenseItem.cyvalue2));

        // Two decimals with a point, for example 12.5 becomes "12.50", in any locale, since on
        // save this text is read back with Double.parseDouble.
        m_edtMainCyValue.setText( String.format(Locale.US, "%.02f", expenseItem.cyvalue1));
        // The second amount is display-only, so it may use the device locale; only the editable
        // amount has to round-trip through parseDouble.
        m_txtFocusCyValue.setText( String.format(Locale.getDefault(), "%.02f", expenseItem.cyvalue2) );

        m_edtMemo.setText(expenseItem.desc);
    }

    private void mapControls(View rootView) {

        m_txtDateValue = rootView.findViewById(R.id.txtExpenseDateValue);
        m_txtMainCyName = rootView.findViewById(R.id.txtMainCyName);
        m_txtFocusCyName = rootView.findViewById(R.id.txtFocusCyName);
        m_txtFocusCyValue = rootView.findViewById(R.id.txtFocusCyValue);
        m_edtMainCyValue = rootView.findViewById(R.id.edtMainCyValue);
        m_edtMemo = rootView.findViewById(R.id.edtExpenseMemo);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /* =================================================================================== */
    /* 9. Events                                                                     */
    /* =================================================================================== */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // m_activity stays null when the host is not a CyActivity; in that case the Save button
        // changes nothing.
        m_context = context;
        if(context instanceof CyActivity)
            m_activity = (CyActivity) context;
    }

    private View.OnClickListener btnOK_ClickListener = view -> {

        // The amount is written first, then the memo, and only then is the activity told to react,
        // so it sees both new values.
        if(m_activity != null)
        {
            // modify values; an unparsable amount keeps the previous value
            try {
                m_expenseItem.cyvalue1 = Double.parseDouble(m_edtMainCyValue.getText().toString());
            } catch (NumberFormatException e) {
                Log.w("expenseTrack", "invalid value", e);
            }
            m_expenseItem.setDesc(m_edtMemo.getText().toString());
            m_activity.onExpenseEditReturn();
        }

        // then close dialog
        dismissAllowingStateLoss();
    };

    private View.OnClickListener btnCancel_ClickListener = view -> {
        dismissAllowingStateLoss();
    };


    /* =================================================================================== */
    /* 3. Variables Setter & Getter                                                    */
    /* =================================================================================== */
    public void setContext (Context context) {m_context = context; }
    /**
     * This must be called before onCreateDialog runs, because the item is read only once there to
     * fill the fields.
     */
    public void setExpenseToModify(ExpenseCyItem expenseCyItem) { m_expenseItem = expenseCyItem;}
}
