/*
 * Shows the user's expenses in a list with running subtotals in two currencies, and lets them edit
 * one by long press or clear all after confirming. The constructor creates the fragment's own
 * ExpenseData and links it back to the fragment. onAttach stores the context and host activity,
 * and onCreateView later hands them to ExpenseData, DecimalPlaces and the adapter. m_curList is
 * the list the adapter shows and updateSubTotal reads. After a clear or an edit, the adapter gets
 * the current list from ExpenseData, is notified and the subtotals are recomputed.
 */
package com.obvizo.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.obvizo.cylib.R;
import com.obvizo.cylib.currency.CyActivity;
import com.obvizo.cylib.currency.DecimalPlaces;
import com.obvizo.cylib.databinding.TrackExpenseBinding;
import com.obvizo.cylib.expense.DialogEditExpense;
import com.obvizo.cylib.expense.ExpenseAdapter;
import com.obvizo.cylib.expense.ExpenseCyItem;
import com.obvizo.cylib.expense.ExpenseData;
import com.obvizo.cylib.utils.TrackUtil;

import java.text.DecimalFormat;
import java.util.List;

public class TrackExpenseFragment extends Fragment {

    /**
     * Screen label passed to TrackUtil.sendTrackScreen when the view is created.
     */
    private static final String EXPENSE_FRAG_LABEL = "TCExp";


    TrackExpenseBinding m_binding;
    Context m_context;
    ExpenseData m_expData;
    ExpenseAdapter m_expenseAdapter;
    /**
     * List obtained from m_expData.getExpenses(). The long-click position indexes into it, and
     * updateSubTotal takes its first entry for the currency names.
     */
    List<ExpenseCyItem> m_curList;

    boolean bClear;

    public static final String TAG_EXPENSETRACK = "expenseTrack";
    final String TAG = "TrackExpenseFragment";

    CyActivity m_activity;
    /**
     * Created with the fragment; onCreateView loads its settings, and updateSubTotal takes the
     * number pattern from it.
     */
    DecimalPlaces m_dp = new DecimalPlaces();


    public ExpenseData getExpData()
    {
        return m_expData;
    }

    /**
     * Builds the fragment's own ExpenseData and registers this fragment with it through
     * setTrackFragment.
     */
    public TrackExpenseFragment() {
        Log.i(TAG_EXPENSETRACK, "TrackExpenseFragment constructor invoked");
        m_expData = new ExpenseData();
        m_expData.setTrackFragment(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // m_context is set in onAttach, which the fragment lifecycle runs before onCreateView, so
        // ExpenseData receives the attached context here.
        m_expData.setContext(m_context);

        View rootView = inflater.inflate(R.layout.track_expense, container, false);
        m_binding = DataBindingUtil.bind(rootView);

        if (m_dp != null) {
            // The activity is handed over before loadSettings is called.
            m_dp.setMainActivity(m_activity);
            m_dp.loadSettings();
        }

        m_curList = m_expData.getExpenses();

        // The adapter uses the CyActivity as its context when there is one, otherwise the context
        // saved in onAttach.
        if (m_activity != null)
            m_expenseAdapter = new ExpenseAdapter(m_activity, R.layout.expense_item, m_curList);
        else {
            if( m_context != null)
                m_expenseAdapter = new ExpenseAdapter(m_context, R.layout.expense_item, m_curList);
        }
        m_expenseAdapter.setExpenseData(m_expData);
        m_expenseAdapter.setActivity(getActivity());
        m_binding.lvMain.setAdapter(m_expenseAdapter);
        // Position i indexes m_curList. findItemEquals maps the shown item to the matching entry
        // held by m_expData, so the edit dialog changes that entry.
        m_binding.lvMain.setOnItemLongClickListener( (adapterView, view, i, l) -> {
            ExpenseCyItem eci = m_curList.get(i);
            if (eci != null) {
                ExpenseCyItem eciMain = m_expData.findItemEquals(eci);
                DialogEditExpense dlgEditExp = new DialogEditExpense();
                dlgEditExp.setContext(m_activity.getApplicationContext());
                dlgEditExp.setExpenseToModify( eciMain);
                dlgEditExp.show( m_activity.getSupportFragmentManager(), "EditExpense");
            }
            // Returning true consumes the long press.
            return true;
        });

        if( m_expenseAdapter != null ) {
            m_expenseAdapter.setDP(m_dp);
        }
        updateSubTotal();

        // Confirmation is only asked for when ExpenseData holds at least one item; with zero items
        // the tap does nothing.
        m_binding.btnExpenseClearAll.setOnClickListener( v -> {

            int numItems = m_expData.size();
            if( numItems > 0)
                confirmClearAll();

        });

        // Send Analytics screen tracking
        TrackUtil.sendTrackScreen(m_activity, EXPENSE_FRAG_LABEL);

        return rootView;
    }

    /**
     * Asks before deleting every expense. On OK, the positive handler clears ExpenseData, re-reads
     * the list, passes it to the adapter, redraws it and recomputes subtotals. Cancel leaves
     * everything unchanged.
     */
    public void confirmClearAll( ) {

        AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
        builder.setTitle(R.string.confirm_clearexpense_title);
        builder.setMessage(R.string.confirm_clear_expenses);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.dlg_ok_button, (dialog, which) -> {
                m_expData.clearAll();
                // Re-reading the list after clearAll keeps m_curList, the adapter and
                // updateSubTotal on the same list.
                m_curList = m_expData.getExpenses();
                m_expenseAdapter.setExpList(m_curList);
                m_expenseAdapter.notifyDataSetChanged();
                updateSubTotal();
        });

        builder.setNegativeButton(R.string.dlg_cancel_button, (dialog, which) -> {
            // Cancel, no op...
        } );

        AlertDialog dlgConfirmClear = builder.create();
        dlgConfirmClear.show();
    }

    /**
     * Takes the two currency names from the first listed expense and shows, for each name,
     * m_expData.getSumByName of it. For example, if the first expense's names are A and B, the two
     * lines show the totals for A and for B. An empty list uses the names of
     * ExpenseCyItem.ofEmpty() and shows zero for both.
     */
    public void updateSubTotal() {

        boolean bDefault = false;
        ExpenseCyItem ec;

        // Display subtotal by the currency names of the first listed expense.
        // Handle default case for an empty list first.
        if (m_curList.size() == 0) {
            ec = ExpenseCyItem.ofEmpty();
            bDefault = true;
        } else {
            ec = m_curList.get(0);
        }
        m_binding.txtSubtotalCyName1.setText(ec.getCyname1());
        m_binding.txtSubtotalCyName2.setText(ec.getCyname2());

        // The pattern comes from getCurFormatString; a pattern such as "0.00" would render 12.5 as
        // "12.50".
        DecimalFormat df = new DecimalFormat(m_dp.getCurFormatString());
        if (!bDefault) {
            double sumCur1 = m_expData.getSumByName(ec.getCyname1());
            double sumCur2 = m_expData.getSumByName(ec.getCyname2());
            m_binding.txtSubtotalValue1.setText(df.format(sumCur1));
            m_binding.txtSubtotalValue2.setText(df.format(sumCur2));
        } else {
            m_binding.txtSubtotalValue1.setText(df.format(0.0));
            m_binding.txtSubtotalValue2.setText(df.format(0.0));
        }

    }

    public void onExpenseEditReturn() {
            // Refreshes the list and the subtotals after an expense edit returns.
            m_expenseAdapter.setExpList(m_expData.getExpenses());
            m_expenseAdapter.notifyDataSetChanged();
            updateSubTotal();

    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host activity is cast to CyActivity, so attaching to any other activity type throws
        // ClassCastException.
        m_context = context;
        m_activity = (CyActivity)getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.i(TAG, "hidden state changed to " + hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs how many expenses ExpenseData holds each time the fragment resumes.
        Log.i(TAG_EXPENSETRACK, "TrackFragment After resume size: " + getExpData().getExpenses().size());
    }


}
