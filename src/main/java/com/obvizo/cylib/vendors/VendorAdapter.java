/*
 * Binds VendorItem entries to list rows. Each row shows a title, a description, a logo and the
 * first image, with both images loaded by Picasso, and tapping either image opens the item's url
 * in a browser. The adapter keeps its own copy of the items, which getCount and getItem read. It
 * starts the browser through the activity passed to setActivity, so that activity must be set
 * before a row is tapped.
 */
package com.obvizo.cylib.vendors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obvizo.cylib.R;

import java.util.ArrayList;
import java.util.List;

public class VendorAdapter extends ArrayAdapter<VendorItem>
{

    /**
     * Holds a copy of the constructor's list, so later changes to the caller's list or to
     * ArrayAdapter's own storage do not reach getCount or getItem.
     */
    private List<VendorItem> m_lstVItems = new ArrayList<VendorItem>();

    private Context m_context;

    private LayoutInflater m_inflater;

    VendorMgr m_vendorMgr;
    private Activity m_activity;

    private static class ViewHolder
    {

        ImageView m_compMark;
        ImageView m_mainPic;
        TextView m_txtTitle;
        TextView m_txtDesc;
    }

    public VendorAdapter(Context context, int resource, List<VendorItem> objects)
    {
        super(context, resource, objects);
        m_lstVItems.clear();
        m_lstVItems.addAll(objects);

        m_context = context;

        m_inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void setActivity(Activity activity)
    {
        m_activity = activity;
    }

    public void setVendorMgr(VendorMgr vendorMgr)
    {
        m_vendorMgr = vendorMgr;
    }

    @Override
    public int getCount()
    {
        return m_lstVItems.size();
    }

    @Override
    public VendorItem getItem(int position)
    {
        if (position >= 0 && position < m_lstVItems.size())
            return m_lstVItems.get(position);
        // An out-of-range position gets a fresh, empty VendorItem instead of null.
        return new VendorItem();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;

        View rowView = convertView;

        // Uses view-holder reuse: a new row is inflated and its four child views are looked up
        // once, then stored as the row's tag so recycled rows can skip findViewById.
        if (rowView == null)
        {
            rowView = m_inflater.inflate(R.layout.vendor_item, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.m_txtTitle = rowView.findViewById(R.id.txtVendorTitle);
            viewHolder.m_txtDesc = rowView.findViewById(R.id.txtVendorDesc);
            viewHolder.m_compMark = rowView.findViewById(R.id.imgCompMark);
            viewHolder.m_mainPic = rowView.findViewById(R.id.imgMainPic);

            rowView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) rowView.getTag();

        final VendorItem vItem = getItem(position);


        if (vItem != null && viewHolder != null)
        {
            viewHolder.m_txtTitle.setText(vItem.title);
            viewHolder.m_txtDesc.setText(vItem.description);

            String sCompMark = vItem.logo;
            // The first image is the main picture; without images none is loaded and the view is
            // cleared.
            String sMainPic = vItem.images.isEmpty() ? null : vItem.images.get(0);

            Picasso.get().load(sCompMark).into(viewHolder.m_compMark);
            Picasso.get().load(sMainPic).into(viewHolder.m_mainPic);

            // The listener is rebuilt on every bind, so a recycled row opens the url of the item
            // it now shows, not the item it was created for.
            View.OnClickListener imageListener = v ->
            {
                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_VIEW);
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                browserIntent.setData(Uri.parse(vItem.url));
                m_activity.startActivity(browserIntent);
            };

            viewHolder.m_compMark.setOnClickListener(imageListener);
            viewHolder.m_mainPic.setOnClickListener(imageListener);

        }


        return rowView;

    }
}
