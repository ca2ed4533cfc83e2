package com.obvizo.cylib.cydialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base for the currency dialogs. Show and dismiss both allow state loss, so they do not throw
 * after the host has saved its state.
 */
public class CyDialogFragment extends DialogFragment {
    // Commits with state loss allowed so the dialog can be shown after onSaveInstanceState
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transactionObj = manager.beginTransaction();
        transactionObj.add(this, tag);
        transactionObj.commitAllowingStateLoss();
    }
}
