package com.obvizo.currency.ezcurrencyviewer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Shows the dlg_manual layout with one OK button that only dismisses the dialog.
 */
public class ManualDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Null parent, because the dialog supplies its own container.
        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.dlg_manual, null));
        builder.setPositiveButton(getResources().getString(R.string.dlg_ok_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // do nothing
            }

        });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
