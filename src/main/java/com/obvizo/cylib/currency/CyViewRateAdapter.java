/*
 * Adapter that lists exchange rates between one current base currency and every currency in its
 * list, drawing both flags, both names and the formatted rate in each row. Three lists work
 * together: origCurrencies holds the rows, mCyList is what is shown (all rows or the filtered
 * currencies list), and mCyListAll is a separate lookup list used only to find the base currency's
 * rate. setCurListAll has to run before setCurrentCyBase because the base rate is looked up in
 * mCyListAll. The AsType setting decides which side of each row the base currency takes and
 * whether the rate is inverted.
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CyViewRateAdapter extends ArrayAdapter<Currency> {
    private Context context;
    private List<Currency> currencies = new ArrayList<Currency>();
    private List<Currency> origCurrencies = new ArrayList<Currency>();
    private List<Currency> mCyList = new ArrayList<Currency>();
    /**
     * Filled only by setCurListAll and searched only by findCyItem; filtering never touches it, so
     * the base can be found even when it is filtered out of view.
     */
    private List<Currency> mCyListAll = new ArrayList<Currency>();

    LayoutInflater m_inflater;
    String m_currentCyBase;
    /**
     * Reciprocal of the base currency's rate; it stays 1.0 until a base is found in mCyListAll.
     */
    double m_convertRate = 1.0;
    String m_sDecimalPlaces = "0.00000";
    /**
     * Five fraction digits by default, so 0.666666 is shown as 0.66667.
     */
    DecimalFormat m_dFormat = new DecimalFormat(m_sDecimalPlaces);
    CyAppSetting.AsType m_asType = CyAppSetting.AsType.Base;

    public void setAsType(CyAppSetting.AsType asType) {
        this.m_asType = asType;
    }

    private static final String ASSETS_DIR = "images/";
    private static final String TAG = "CyViewRateAdapter";


    public CyViewRateAdapter(Context context, int layoutId, List<Currency> objects) {
        super(context, layoutId, objects);
        this.context = context;
        currencies.addAll(objects);

        // Unlike CyFavorAdapter, this adapter copies the rows, so later changes to the caller's
        // list do not reach it; setNewList replaces them.
        origCurrencies.addAll(objects);
        mCyList = origCurrencies;
        m_inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
        // Out-of-range positions get a new empty Currency instead of an exception.
        return (i >= 0 && i < mCyList.size()) ? mCyList.get(i) : new Currency();
    }

    public void setCurListAll(List<Currency> cyListAll) {

        mCyListAll.clear();
        mCyListAll.addAll(cyListAll);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls to findViewById() on each row.
        ViewHolder holder;

        if (convertView == null) {
            convertView = m_inflater.inflate(R.layout.viewrate_item, parent, false);
            //Initialise a view holder to store your information in.
            holder = new ViewHolder();
            holder.m_cyNameBase = convertView.findViewById(R.id.viewrate_cyNameBase);
            holder.m_cyFlagBase = convertView.findViewById(R.id.viewrate_cyFlagSource);
            holder.m_cyRate = convertView.findViewById(R.id.viewrate_cyRate);
            holder.m_cyNameTarget = convertView.findViewById(R.id.viewrate_cyNameTarget);
            holder.m_cyFlagTarget = convertView.findViewById(R.id.viewrate_cyFlagTarget);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Currency element = getItem(position);
        setBaseTargetFlag(holder, element);

        if (holder != null) {
            if (holder.m_cyNameBase != null) {
                // Colors are reset to white on every bind so a recycled row never keeps a previous
                // row's yellow favorite highlight.
                holder.m_cyNameBase.setTextColor(Color.WHITE);
                // In Base mode the current base goes on the left and the row's currency on the
                // right; Target mode swaps them. Only the row's currency is colored by its
                // favorite flag.
                if (m_asType == CyAppSetting.AsType.Base) {
                    holder.m_cyNameBase.setText(m_currentCyBase);
                } else {
                    holder.m_cyNameBase.setText(element.mCyName);
                    setTextColorByFavorite(element.m_bFavorite, holder.m_cyNameBase);
                }
            }
            if (holder.m_cyNameTarget != null) {
                holder.m_cyNameTarget.setTextColor(Color.WHITE);
                if (m_asType == CyAppSetting.AsType.Base) {
                    holder.m_cyNameTarget.setText(element.mCyName);
                    setTextColorByFavorite(element.m_bFavorite, holder.m_cyNameTarget);
                } else {
                    holder.m_cyNameTarget.setText(m_currentCyBase);
                }
            }
            if (holder.m_cyRate != null) {
                // Multiplying by m_convertRate divides the row's rate by the base's rate. With a
                // base rate of 2.0 and a row rate of 3.0, Base mode shows 1.50000 and Target mode
                // shows the inverse, 0.66667.
                double v = (m_asType == CyAppSetting.AsType.Base) ? (element.mRate * m_convertRate) : (1 / (element.mRate * m_convertRate));
                String strV = m_dFormat.format(v);
                holder.m_cyRate.setText(strV);
            }
        }

        return convertView;
    }

    private void setTextColorByFavorite(boolean isFavorite, TextView textView) {
        if (isFavorite) {
            textView.setTextColor(Color.YELLOW);
        } else {
            textView.setTextColor(Color.WHITE);
        }
    }

    private void setBaseTargetFlag(ViewHolder holder, Currency element) {
        if (holder == null) {
            return;
        }

        // A single IOException ends the method, so if the first flag's asset is missing the second
        // flag is not set either; both are cleared first, so a recycled row shows no other flag.
        if (holder.m_cyFlagBase != null) holder.m_cyFlagBase.setImageDrawable(null);
        if (holder.m_cyFlagTarget != null) holder.m_cyFlagTarget.setImageDrawable(null);
        try {
            String cyNameFirst;
            String cyNameSecond;
            // Any mode other than Target, including Base, puts the current base's flag first,
            // matching the name order in getView.
            switch (m_asType) {
                case Target:
                    cyNameFirst = element.mCyName;
                    cyNameSecond = m_currentCyBase;
                    break;
                default:
                    cyNameFirst = m_currentCyBase;
                    cyNameSecond = element.mCyName;
                    break;
            }

            if (holder.m_cyFlagBase != null) {
                String assetName = ASSETS_DIR + cyNameFirst + ".png";
                InputStream ims = context.getResources().getAssets().open(assetName);
                final Bitmap bitmap = BitmapFactory.decodeStream(ims);
                ims.close();
                holder.m_cyFlagBase.setImageBitmap(bitmap);
            }

            if (holder.m_cyFlagTarget != null) {
                String assetName = ASSETS_DIR + cyNameSecond + ".png";
                InputStream ims = context.getResources().getAssets().open(assetName);
                final Bitmap bitmap = BitmapFactory.decodeStream(ims);
                ims.close();
                holder.m_cyFlagTarget.setImageBitmap(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setFilterString(CharSequence cstr) {

        // Same filter as CyFavorAdapter: empty input shows all rows, otherwise it keeps
        // case-insensitive substring matches on toString(). It does not call notifyDataSetChanged,
        // so the caller must.
        if (cstr.length() <= 0) {
            mCyList = origCurrencies;
            return;
        }

        currencies.clear();
        String cyLower = cstr.toString().toLowerCase();
        for (Currency cy : origCurrencies) {
            String str = cy.toString();
            String strLower = str.toLowerCase();
            if (strLower.contains(cyLower)) {
                currencies.add(cy);
            }
        }

        mCyList = currencies;
    }

    /**
     * Replaces the rows and clears any active filter, but leaves mCyListAll and the current rate
     * untouched and does not notify the view.
     */
    public void setNewList(List<Currency> cyList) {
        currencies.clear();
        currencies.addAll(cyList);

        origCurrencies.clear();
        origCurrencies.addAll(cyList);
        mCyList = origCurrencies;
    }


    public void setCurrentCyBase(String cyName) {
        m_currentCyBase = cyName;
        // The rate is recomputed before notifying so rows redraw with the new base's conversion.
        // If the name is not in mCyListAll, the previous rate is kept.
        changeConvertRate(m_currentCyBase);

        notifyDataSetChanged();
    }

    public void changeConvertRate(String convertRateCy) {
        Currency item = findCyItem(convertRateCy);
        if (item == null) {
            return;
        }

        // For a base rate of 0 this double division yields Infinity rather than throwing.
        m_convertRate = 1 / item.mRate;
    }

    public void setDecimalPlacesFormat(String format) {
        // The string is stored even when null or empty, but in that case the formatter keeps its
        // previous pattern.
        m_sDecimalPlaces = format;
        if (m_sDecimalPlaces == null || m_sDecimalPlaces.length() == 0) {
            return;
        }

        m_dFormat = new DecimalFormat(m_sDecimalPlaces);
    }

    private Currency findCyItem(String name) {
        // Returns the first non-null entry whose name matches ignoring case, or null when none
        // does, including for a null name.
        for (int i = 0; i < mCyListAll.size(); ++i) {
            Currency item = mCyListAll.get(i);
            if (item == null) {
                continue;
            }

            if (!item.mCyName.equalsIgnoreCase(name)) {
                continue;
            }

            return item;
        }
        return null;
    }

    private static class ViewHolder {
        public TextView m_cyNameBase;
        public ImageView m_cyFlagBase;
        public TextView m_cyRate;
        public TextView m_cyNameTarget;
        public ImageView m_cyFlagTarget;
    }

}
