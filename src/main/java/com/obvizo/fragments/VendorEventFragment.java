/*
 * Shows the vendor events held by a VendorMgr in a list. The manager must be given through
 * setVendorMgr before the view is created, because onCreateView reads its event list and passes
 * both the list and the manager to the adapter. onAttach supplies the context used for the adapter
 * and the activity used for screen tracking.
 */
package com.obvizo.fragments;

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
import com.obvizo.cylib.databinding.VendorEventBinding;
import com.obvizo.cylib.utils.TrackUtil;
import com.obvizo.cylib.vendors.VendorAdapter;
import com.obvizo.cylib.vendors.VendorItem;
import com.obvizo.cylib.vendors.VendorMgr;

import java.util.ArrayList;
import java.util.List;

public class VendorEventFragment extends Fragment {

    /**
     * Screen label passed to TrackUtil.sendTrackScreen when the view is created.
     */
    private static final String VENDOREVENT_FRAG_LABEL = "TCVendor";

    VendorEventBinding m_binding;
    Context m_context;
    /**
     * This empty list is replaced in onCreateView by the manager's event list.
     */
    List<VendorItem> m_lstVItems = new ArrayList<>();

    VendorAdapter m_vendorAdapter;
    CyActivity m_activity;
    VendorMgr m_vendorMgr;

    /**
     * Must be called before onCreateView, which reads events from m_vendorMgr.
     */
    public void setVendorMgr(VendorMgr vendorMgr) {
        m_vendorMgr = vendorMgr;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.vendor_event, container, false);
        m_binding = DataBindingUtil.bind(rootView);

        m_lstVItems = m_vendorMgr.getLstVendorEvents();

        // The adapter displays the manager's own list and also receives the manager itself.
        m_vendorAdapter = new VendorAdapter(m_context, R.layout.vendor_item,  m_lstVItems);
        m_vendorAdapter.setActivity(getActivity());
        m_vendorAdapter.setVendorMgr( m_vendorMgr);
        m_binding.lvVendorEvent.setAdapter(m_vendorAdapter);



        // Send Analytics screen tracking
        TrackUtil.sendTrackScreen(m_activity, VENDOREVENT_FRAG_LABEL);

        return rootView;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        m_context = context;
        // The host activity is cast to CyActivity, so any other host type throws
        // ClassCastException.
        m_activity = (CyActivity)getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.i("TrackExpenseFragment", "hidden state changed to " + hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
