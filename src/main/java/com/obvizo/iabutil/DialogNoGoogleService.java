/*
 * Builds an alert with a title, a body inflated from the no_gservice_item layout and one OK button
 * whose handler does nothing. Pressing OK dismisses the dialog. Because the dialog is created in
 * onCreateDialog, the fragment manager can rebuild it when needed.
 */
package com.obvizo.iabutil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obvizo.cylib.R;

public class DialogNoGoogleService extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // No parent is passed because the AlertDialog places the view itself through setView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.no_gservice_item, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dlg_nogservice_title)
                .setView(view)
                .setPositiveButton(R.string.dlg_ok_button, (dialog, which) -> {
                    // do nothing
                });


        return builder.create();
    }
}
