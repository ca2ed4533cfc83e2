/*
 * Backs a list view of currencies whose rows show a flag, code, description and lock icon, and
 * narrows the rows by a search text. It keeps two copies of the given items: origCurrencies is the
 * full set and currencies is refilled with filter results. mCyList points at whichever one
 * getCount, getItem and getView read. setFilterString and setNewList only swap or refill these
 * lists.
 */
package com.obvizo.cylib.currency;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.cylib.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CurrencyAdapter extends ArrayAdapter<Currency> {
    private Context context;
    private static final String tag = "CurrencyArrayAdapter";

    private LayoutInflater m_inflater;
    private List<Currency> currencies = new ArrayList<Currency>();
    private List<Currency> origCurrencies = new ArrayList<Currency>();
    /**
     * After construction this always points at origCurrencies or currencies, never at a list of
     * its own; the row count and every item lookup read it.
     */
    private List<Currency> mCyList = new ArrayList<Currency>();
    private static final String ASSETS_DIR = "images/";

    private static class ViewHolder {
        ImageView m_cyLock;
        ImageView m_CurrencyFlag;
        TextView m_CurrencyDesc;
        TextView m_CurrencyName;
    }

    /**
     * Both internal lists copy the given items, so later changes to the list passed in don't reach
     * getCount. The list also goes to ArrayAdapter, but getCount and getItem are overridden to
     * read mCyList.
     */
    public CurrencyAdapter(Context context, int textViewResourceId, List<Currency> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        currencies.addAll(objects);
        origCurrencies.addAll(objects);
        mCyList = origCurrencies;

        m_inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mCyList.size();
    }

    /**
     * An out-of-range position yields a fresh empty Currency instead of an exception, so getView
     * still fills a row, with an empty name and "N/A" description.
     */
    @Override
    public Currency getItem(int position) {
        if(position >=0 && position < mCyList.size())
            return  mCyList.get(position);

        return new Currency();
    }    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A ViewHolder with the four views is built and stored as the tag only for newly inflated
        // rows. Recycled rows reuse the holder, so each field below is set again for every item,
        // including flag, colour and lock visibility.
        if (convertView == null) {
            convertView = m_inflater.inflate(R.layout.cylistitem, parent, false);

            holder = new ViewHolder();
            holder.m_cyLock = convertView.findViewById(R.id.cylock);
            holder.m_CurrencyName = convertView.findViewById(R.id.cyname);
            holder.m_CurrencyDesc = convertView.findViewById(R.id.cydesc);
            holder.m_CurrencyFlag = convertView.findViewById(R.id.cyflag);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        Currency cyObj = getItem(position);
        if(cyObj != null) {
            String strName = cyObj.mCyName;        
            strName = ASSETS_DIR + strName + ".png";
            
            if(holder != null && holder.m_CurrencyFlag != null) {
                try {
                    // The flag comes from the asset "images/<code>.png", e.g. "images/EUR.png". If
                    // the asset can't be opened, the error is logged and the row shows no flag.
                    InputStream ims = context.getResources().getAssets().open(strName);
                    Bitmap bitmap = BitmapFactory.decodeStream(ims);
                    ims.close();
                    holder.m_CurrencyFlag.setImageBitmap(bitmap);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    holder.m_CurrencyFlag.setImageDrawable(null);
                }
            }

            if(holder != null) {
                if(holder.m_CurrencyName != null) {
                    holder.m_CurrencyName.setText(cyObj.mCyName);
                    // Favorites show their code in yellow and others in white; both branches are
                    // needed because a recycled row keeps its old colour.
                    if(cyObj.m_bFavorite) {
                        holder.m_CurrencyName.setTextColor(Color.YELLOW);
                    } else {
                        holder.m_CurrencyName.setTextColor(Color.WHITE);
                    }
                }

                if(holder.m_CurrencyDesc != null)
                    holder.m_CurrencyDesc.setText(cyObj.mCyDesc);

                if(holder.m_cyLock != null) {
                    if(cyObj.m_bLockUpdate) {
                        holder.m_cyLock.setVisibility(View.VISIBLE);
                    } else {
                        holder.m_cyLock.setVisibility(View.GONE);
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * An empty constraint restores the full list. Otherwise the items whose toString text contains
     * the lowercased constraint are collected; for example "eu" matches "eur euro". Each search
     * scans origCurrencies, so narrowing from "e" to "eu" doesn't depend on the previous result.
     */
    public void setFilterString(CharSequence constraint) {
        if(constraint.length() <= 0) {
            mCyList =origCurrencies;
            return;
        }

        currencies.clear();
        String strLower = constraint.toString().toLowerCase();
        for(Currency item : origCurrencies) {
            String str = item.toString();
            if(str.toLowerCase().contains(strLower))
                currencies.add(item);
        }

        mCyList = currencies;
    }

    /**
     * Replaces both lists with the new items and shows the unfiltered set, dropping any active
     * filter.
     */
    public void setNewList(List<Currency> objects) {
        currencies.clear();
        currencies.addAll(objects);
        origCurrencies.clear();
        origCurrencies.addAll(objects);
        mCyList =origCurrencies;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
