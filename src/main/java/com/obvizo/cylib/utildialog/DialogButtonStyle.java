/*
 * Lets the user pick one of two button styles with radio buttons and stores the choice as an index
 * on the hosting CyActivity. onAttach keeps the context and, when it is a CyActivity, the host.
 * onCreateDialog inflates the layout, and initialWidgets finds the widgets, selects the host's
 * current index and keeps the radios exclusive by hand. OK reads the first checked radio and
 * passes its index to setBtnStyleIndex; Cancel only dismisses.
 */
package com.obvizo.cylib.utildialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.annimon.stream.Stream;
import com.obvizo.cylib.R;
import com.obvizo.cylib.currency.CyActivity;
import com.obvizo.cylib.cydialog.CyDialogFragment;

public class DialogButtonStyle extends CyDialogFragment {
    private static final int BTNSTYLE_COUNT = 2;

    Context m_context;
    CyActivity m_activity;

    Button m_btnOK;
    Button m_btnCancel;
    /**
     * Array positions are the style indices stored on the host: position 0 is rdoBtnStyle0 and
     * position 1 is rdoBtnStyle1.
     */
    RadioButton[] m_btnstyleArray = new RadioButton[BTNSTYLE_COUNT];

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
        LayoutInflater inflater = (m_activity != null) ?
                m_activity.getLayoutInflater() : null;
        View view = (inflater != null) ?
                inflater.inflate(R.layout.dlg_buttonstyle, null) : null;
        builder.setView(view);

        if ( view != null )
            initialWidgets(view);

        // The buttons are only looked up when the view inflated, so without a view neither
        // listener is attached.
        if ( m_btnOK != null ) {
            m_btnOK.setOnClickListener(v -> {
                int styleIdx = getStyleIndex();
                m_activity.setBtnStyleIndex(styleIdx);
                dismissAllowingStateLoss();
            });
        }

        if ( m_btnCancel != null ) {
            m_btnCancel.setOnClickListener(v->{
                dismissAllowingStateLoss();
            });
        }

        return builder.create();
    }

    private void initialWidgets(View view){
        m_btnOK = view.findViewById(R.id.btnBtnStyleOK);
        m_btnCancel = view.findViewById(R.id.btnBtnStyleCancel);

        m_btnstyleArray[0] = view.findViewById(R.id.rdoBtnStyle0);
        m_btnstyleArray[1] = view.findViewById(R.id.rdoBtnStyle1);
        // Each radio's click goes to changeRadioStateById, which checks the clicked radio and
        // clears the others.
        Stream.of(m_btnstyleArray)
                .filter(value -> value != null)
                .forEach(value-> value.setOnClickListener(radioView->{
                    changeRadioStateById(radioView.getId());
                }));

        if ( m_activity != null ) {
            // restore button style
            int btnStyleIdx = m_activity.getBtnStyleIndex();
            // A stored index that is out of range, such as 5 or -1, falls back to style 0.
            if (btnStyleIdx < 0 || btnStyleIdx >= m_btnstyleArray.length) {
                btnStyleIdx = 0;
            }

            // initialize radio group
            if (m_btnstyleArray[btnStyleIdx] != null) {
                m_btnstyleArray[btnStyleIdx].setChecked(true);
            }
        }
    }

    private void changeRadioStateById(int resId){
        int index = findRadioIndexById(resId);
        // If no radio has the id, index is 0, so style 0 is checked and the rest are cleared.
        if ( m_btnstyleArray[index] != null ) {
            m_btnstyleArray[index].setChecked(true);
        }

        for (int i = 0; i < m_btnstyleArray.length; i++){
            if ( i == index ){
                continue;
            }

            if ( m_btnstyleArray[i] != null ) {
                m_btnstyleArray[i].setChecked(false);
            }
        }
    }

    /**
     * Linear search over the array; it returns 0 both for a match at position 0 and for no match
     * at all.
     */
    private int findRadioIndexById(int resId){
        int index = 0;
        for (int i = 0; i < m_btnstyleArray.length; i++){
            if ( m_btnstyleArray[i] != null ) {
                if ( m_btnstyleArray[i].getId() == resId ){
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Returns the position of the first checked radio; with none checked, for example when both
     * are missing, the result is 0.
     */
    private int getStyleIndex() {
        int index = 0;
        for (int i = 0; i < m_btnstyleArray.length; i++) {
            if ( m_btnstyleArray[i] != null ) {
                if (m_btnstyleArray[i].isChecked() ){
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface){
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        m_context = context;
        if ( context instanceof CyActivity) {
            m_activity = (CyActivity)context;
        }
    }
}
