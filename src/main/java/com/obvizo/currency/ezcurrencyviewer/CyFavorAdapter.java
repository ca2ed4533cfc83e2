/*
 * Adapts a list of currencies to rows that show a flag image, name, description and a favorite
 * checkbox. The constructor keeps the given list as both the unfiltered source and the list
 * currently shown, while a separate copy is reused as the buffer for filter results.
 * setFilterString swaps which list getCount, getItem and getView read, so callers must call
 * notifyDataSetChanged afterwards for the rows to update. Row views are recycled through the
 * public ViewHolder stored in each view's tag, which lets the favorite dialog reach a row's
 * checkbox.
 */
package com.obvizo.currency.ezcurrencyviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.cylib.currency.Currency;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CyFavorAdapter extends ArrayAdapter<Currency> {

    private static final String tag = "CyFavorAdapter";
    private static final String ASSETS_DIR = "images/";
    LayoutInflater m_inflater;
    /**
     * The caller's list, which is not changed here; an empty filter switches back to it.
     */
    private List<Currency> origCurrencies = new ArrayList<>();
    /**
     * Filter result buffer, cleared and refilled by each non-empty filter; it starts as a copy, so
     * it is never the caller's list.
     */
    private List<Currency> currencies = new ArrayList<>();
    /**
     * The list that count, item and row lookups use; it points at either origCurrencies or
     * currencies.
     */
    private List<Currency> mCyList = new ArrayList<>();
    private Context context;


    public CyFavorAdapter(Context context, int textViewResourceId, List<Currency> cyList) {
        super(context, textViewResourceId, cyList);
        this.context = context;
        currencies.addAll(cyList);
        this.origCurrencies = cyList;
        mCyList = cyList;
        m_inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return mCyList.size();
    }

    @Override
    public Currency getItem(int position) {
        return mCyList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A null convertView means there is no recycled row, so a layout is inflated and its child
        // views are looked up once and cached in the tag; recycled rows reuse that holder.
        if (convertView == null) {
            convertView = m_inflater.inflate(R.layout.cylist_favor_item, parent, false);

            holder = new ViewHolder();
            holder.m_CurrencyName = convertView.findViewById(R.id.cyname);
            holder.m_CurrencyDesc = convertView.findViewById(R.id.cydesc);
            holder.m_CurrencyFlag = convertView.findViewById(R.id.cyflag);
            holder.m_chkFavorite = convertView.findViewById(R.id.chkFavorite);

            convertView.setTag(holder);


            Log.i(tag, "Successfully completed XML Row Inflation!");
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Currency cyItem = getItem(position);
        InputStream imagestream;
        Bitmap bmap;
        // Each flag comes from assets at images/<name>.png. If the file is missing, the
        // IOException is logged and the row shows no flag.
        String filePath = ASSETS_DIR + cyItem.mCyName + ".png";
        try {
            if (holder != null && holder.m_CurrencyFlag != null) {
                imagestream = context.getResources().getAssets().open(filePath);
                bmap = BitmapFactory.decodeStream(imagestream);
                imagestream.close();
                holder.m_CurrencyFlag.setImageBitmap(bmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // only the flag's open or close throws, so holder and its flag are set here
            holder.m_CurrencyFlag.setImageDrawable(null);
        }

        if (holder != null) {
            if (holder.m_CurrencyName != null) {
                holder.m_CurrencyName.setText(cyItem.mCyName);
            }

            if (holder.m_CurrencyDesc != null) {
                holder.m_CurrencyDesc.setText(cyItem.mCyDesc);
            }

            if (holder.m_chkFavorite != null) {
                holder.m_chkFavorite.setChecked(cyItem.m_bFavorite);
            }
        }

        return convertView;
    }

    public void setFilterString(CharSequence charText) {

        if (charText.length() <= 0) {
            mCyList = origCurrencies;
        } else {
            String filter = charText.toString().toLowerCase();
            currencies.clear();
            // Matching is a case-insensitive substring test on each currency's toString(); for
            // example filter "EU" becomes "eu" and keeps any entry whose lowercased text contains
            // "eu", in the original order.
            for (Currency cyData : origCurrencies) {
                if (cyData.toString().toLowerCase().contains(filter)) {
                    currencies.add(cyData);
                }
            }
            mCyList = currencies;
        }
    }

    @Override
    public boolean isEnabled(int position) {

        return true;
    }


    /**
     * Cached child views of one row, public so that the favorite dialog can read a tapped row's
     * checkbox from the view tag.
     */
    public static class ViewHolder{
        public TextView m_CurrencyName;
        public TextView m_CurrencyDesc;
        public ImageView m_CurrencyFlag;
        public CheckBox m_chkFavorite;
    }
}
