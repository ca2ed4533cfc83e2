/*
 * Adapts a list of currencies to rows showing a flag, the currency name and two converted amounts
 * formatted to a chosen number of decimal places. A base amount set by setBaseNumber is multiplied
 * by each rate for one column and divided by it for the other. The decimal-place pattern comes
 * from the attached CyActivity through setActivity and refreshDecimalPlaces. Filtering swaps the
 * displayed list, and neither the filter nor the base or decimal setters notify the list, so
 * callers must call notifyDataSetChanged to redraw.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.cylib.currency.Currency;
import com.obvizo.cylib.currency.CyActivity;
import com.obvizo.cylib.currency.DecimalPlaces;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CyValueAdapter extends ArrayAdapter<Currency> {

    private static final String tag = "CurrencyArrayAdapter";
    private static final String ASSETS_DIR = "images/";
    private List<Currency> origCurrencies;
    private LayoutInflater m_inflater;
    private List<Currency> currencies;
    private List<Currency> mCyList;
    private Context context;
    /**
     * Starts with the pattern for decimal-place index 3 until an activity supplies its own
     * setting.
     */
    private String m_dpString = DecimalPlaces.getDecimalPlacesStringByIndex(3);
    /**
     * Amount being converted; the default of 1 makes the rows show the bare rates.
     */
    private double m_baseNumber = 1.0d;
    private CyActivity m_activity;

    void setBaseNumber(double baseNumber) {
        m_baseNumber = baseNumber;
    }

    /**
     * Setting the activity also reads its current decimal-place choice right away.
     */
    void setActivity(CyActivity activity) {
        this.m_activity = activity;
        refreshDecimalPlaces();
    }

    /**
     * Without an activity the current pattern stays; call this again after the activity's decimal
     * setting changes, then refresh the list.
     */
    void refreshDecimalPlaces() {
        if(m_activity != null)
            m_dpString = DecimalPlaces.getDecimalPlacesStringByIndex(m_activity.getDecimalPlaces());
    }

    CyValueAdapter(Context context, int textViewResourceId, List<Currency> cyList) {
        super(context, textViewResourceId, cyList);
        this.context = context;
        currencies = new ArrayList<>();
        currencies.addAll(cyList);
        this.origCurrencies = cyList;
        mCyList = cyList;
        m_inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        if (convertView == null) {
            Log.i(tag, "Starting XML Row Inflation ... ");
            convertView = m_inflater.inflate(R.layout.cy_list_item, parent, false);

            holder = new ViewHolder();
            holder.m_CurrencyFlag = convertView.findViewById(R.id.imgFlag);
            holder.m_CurrencyName = convertView.findViewById(R.id.currency_name);
            holder.m_CyRate = convertView.findViewById(R.id.currency_rate);
            holder.m_CyRateRev = convertView.findViewById(R.id.currency_rate_rev);
            convertView.setTag(holder);

            Log.i(tag, "Successfully completed XML Row Inflation!");
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Currency cyItem = getItem(position);

        // A null item leaves the row as it was, showing whatever a recycled view last held.
        if (cyItem == null)
            return convertView;

        InputStream imagestream;
        Bitmap bmap;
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
            // A new formatter is built per row from the current pattern, so a refreshed decimal
            // setting applies on the next redraw.
            DecimalFormat form = new DecimalFormat(m_dpString);
            // For example rate 0.5 and base 200 give 100 in the rate column and 400 in the reverse
            // column; a zero rate makes the double division yield Infinity rather than throwing.
            String rateStr = form.format(cyItem.mRate * m_baseNumber);
            String rateRevStr = form.format(m_baseNumber / cyItem.mRate);

            if (holder.m_CurrencyName != null) {
                holder.m_CyRate.setText(rateStr);
            }

            if (holder.m_CyRateRev != null) {
                holder.m_CyRateRev.setText(rateRevStr);
            }

            if (holder.m_CurrencyName != null) {
                holder.m_CurrencyName.setText(cyItem.mCyName);
            }
        }

        return convertView;
    }

    public void setFilterString(CharSequence charText) {

        if (charText.length() <= 0) {
            // An empty filter shows the caller's full list again; otherwise the match is a
            // case-insensitive substring test on toString().
            mCyList = origCurrencies;
        } else {
            String filter = charText.toString().toLowerCase();
            currencies.clear();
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

    private static class ViewHolder{
        TextView m_CurrencyName;
        ImageView m_CurrencyFlag;
        TextView m_CyRate;
        TextView m_CyRateRev;
    }

}
