/*
 * Adapter that feeds currency rows to an Android list view, each row showing a flag image loaded
 * from the app's assets, the currency name, its description and a favorite check box. The rows
 * shown are whichever list mCyList points at: the caller's list after construction, or a filtered
 * copy after setFilterString. getCount, getItem and getView all read mCyList, so after filtering
 * the caller has to trigger a redraw, for example with notifyDataSetChanged, for the view to
 * match.
 */
package com.obvizo.cylib.currency;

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

import com.obvizo.cylib.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CyFavorAdapter extends ArrayAdapter<Currency> {
    private Context context;
    private static final String tag = "CyFavorAdapter";
    /**
     * Holds the matches of the latest non-empty filter; it is cleared and refilled in place on
     * each filter call.
     */
    private List<Currency> currencies = new ArrayList<Currency>();
    private List<Currency> origCurrencies = new ArrayList<Currency>();
    private List<Currency> mCyList = new ArrayList<Currency>();

    LayoutInflater m_inflater;


    public CyFavorAdapter(Context context, int textViewResourceId, List<Currency> objects) {
        super(context, textViewResourceId, objects);

        this.context = context;
        currencies.addAll(objects);

        // Both references point at the caller's list itself, not a copy, so later changes to that
        // list show up here when no filter is active.
        origCurrencies = objects;
        mCyList = objects;
        m_inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return mCyList.size();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public Currency getItem(int i) {
        // Indexes the currently shown list, so after a filter position 0 is the first match, not
        // the first currency.
        return mCyList.get(i);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls to findViewById() on each row.
        CyFavorAdapter.ViewHolder holder;

        // Only a freshly inflated row gets a new holder; recycled rows reuse the one stored in
        // their tag, which is why the tag is set right after the view lookups.
        if(convertView == null) {
            convertView = m_inflater.inflate(R.layout.cylist_favor_item, parent, false);

            holder = new ViewHolder();
            holder.m_CurrencyName = convertView.findViewById(R.id.cyname);
            holder.m_CurrencyDesc = convertView.findViewById(R.id.cydesc);
            holder.m_CurrencyFlag = convertView.findViewById(R.id.cyflag);
            holder.m_chkFavorite = convertView.findViewById(R.id.chkFavorite);

            convertView.setTag(holder);

            Log.i(tag, "Successfully completed XML Row Inflation!");
        }
        else{
            holder = (CyFavorAdapter.ViewHolder)convertView.getTag();
        }

        Currency element = getItem(position);

        String assetDir = "images/";
        // The flag file is named after the currency name, so a currency named EUR loads
        // images/EUR.png.
        String assetName = assetDir + element.mCyName + ".png";
        try {
            if(holder != null && holder.m_CurrencyFlag != null){
                InputStream ims = context.getResources().getAssets().open(assetName);
                final Bitmap bitmap = BitmapFactory.decodeStream(ims);
                ims.close();

                holder.m_CurrencyFlag.setImageBitmap(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // only the flag's open or close throws, so holder and its flag are set here
            holder.m_CurrencyFlag.setImageDrawable(null);
        }

        if(holder != null){
            if(holder.m_CurrencyName != null){
                holder.m_CurrencyName.setText(element.mCyName);
            }

            if(holder.m_CurrencyDesc != null){
                holder.m_CurrencyDesc.setText(element.mCyDesc);
            }

            if(holder.m_chkFavorite != null){
                // Set on every bind so a recycled row does not keep the previous currency's check
                // state.
                holder.m_chkFavorite.setChecked(element.m_bFavorite);
            }
        }

        return convertView;
    }


    public static class ViewHolder {
        public TextView m_CurrencyName;
        public TextView m_CurrencyDesc;
        public ImageView m_CurrencyFlag;
        public CheckBox  m_chkFavorite;
    }

    public void setFilterString(CharSequence cstr){

        // An empty filter restores the full list without rebuilding currencies. Otherwise matching
        // is a case-insensitive substring search on toString(), so the filter "us" keeps any
        // currency whose toString() contains "USD".
        if(cstr.length() <= 0){
            mCyList = origCurrencies;
            return;
        }

        currencies.clear();
        String cyLower = cstr.toString().toLowerCase();
        for (Currency cy : origCurrencies){
            String str = cy.toString();
            String strLower = str.toLowerCase();
            if(strLower.contains(cyLower)){
                currencies.add(cy);
            }
        }

        mCyList = currencies;
    }
}
