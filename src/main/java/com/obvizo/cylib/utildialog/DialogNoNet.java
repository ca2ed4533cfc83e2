/*
 * Displays the no-network layout in a dialog titled with the nonetwork_title string.
 */
package com.obvizo.cylib.utildialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.obvizo.cylib.R;

public class DialogNoNet extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title is set through getDialog(), so the fragment must be shown as a dialog, not
        // embedded.
        View view = inflater.inflate(R.layout.dlg_nonetwork, container);
        getDialog().setTitle(getResources().getString(R.string.nonetwork_title));
        return view;
    }
}
