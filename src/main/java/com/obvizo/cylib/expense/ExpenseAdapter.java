/*
 * An ArrayAdapter that renders a list of expenses from its own copy, m_expCyList, instead of the
 * list given to the super constructor. getCount and getItem are overridden to read that copy.
 * getView inflates an expense_item row only when no recycled view exists and caches its views in a
 * ViewHolder tag. It then loads two flag images from assets named after the item's currency names
 * and formats both amounts with the DecimalPlaces format string. Deleting asks for confirmation,
 * then removes the item from ExpenseData and from the copy and refreshes the list. setActivity,
 * setExpenseData and setDP supply state used while rows are drawn or deleted.
 */
package com.obvizo.cylib.expense;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.cylib.R;
import com.obvizo.cylib.currency.DecimalPlaces;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

//This is the Adapter being used to display the list's data, by extending ArrayAdapter
public class ExpenseAdapter  extends ArrayAdapter<ExpenseCyItem> {

    private static final String tag = "ExpenseAdapter";
    private Context context;
    private LayoutInflater m_inflater;
    private static final String ASSETS_DIR = "images/";
    private Activity m_activity;
    ExpenseData m_expenseData;
    DecimalPlaces m_dp;
    /**
     * This copy is the adapter's working list, and changes to it are not mirrored into the list
     * held by ArrayAdapter.
     */
    private List<ExpenseCyItem> m_expCyList = new ArrayList<>();

    /**
     * The format uses the default locale's date-time style, and the constructor sets it to the
     * default time zone.
     */
    DateFormat m_dfSimple = SimpleDateFormat.getDateTimeInstance();

    //Construct Adapter.
    public ExpenseAdapter(Context aContext, int expenseLayout, List<ExpenseCyItem> objects) {
        super(aContext, expenseLayout, objects);

        context = aContext;
        // Items are copied once; later changes to the caller's list appear only after setExpList.
        m_expCyList.addAll(objects);

        //Obtain Inflater
        m_inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        m_dfSimple.setTimeZone(TimeZone.getDefault());
    }

    public void setActivity(Activity activity)
    {
        m_activity = activity;
    }
    public void setExpenseData(ExpenseData expenseData) {m_expenseData = expenseData; }
    public int getCount() {
        return m_expCyList.size();
    }

    public void setDP(DecimalPlaces dp)
    {
        m_dp = dp;
    }

    /**
     * This replaces the contents without calling notifyDataSetChanged, so the caller must trigger
     * the redraw.
     */
    public void setExpList(List<ExpenseCyItem> expList) {
        m_expCyList.clear();
        m_expCyList.addAll(expList);
    }
    /**
     * A position out of range returns a new empty item instead of throwing. For example, position
     * 3 in a list of 3 items yields an empty ExpenseCyItem.
     */
    public ExpenseCyItem getItem(int position) {
        if (position >= 0 && position < m_expCyList.size()) {
            return m_expCyList.get(position);
        } else {
            return new ExpenseCyItem();
        }
    }
    //Return the view to render for that row within the ListView.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //Declare compnents within row
        ViewHolder viewHolder = null;

        //If View is null it has not been instantiate.
        if(convertView == null) {

            //Use the expense item layout as View
            convertView = m_inflater.inflate(R.layout.expense_item, parent, false);

            //Instantiate TextViews and map to corresponding fields.
            viewHolder = new ViewHolder();

            viewHolder.m_txtDate = convertView.findViewById(R.id.expenseItemDate);
            viewHolder.m_expenseCyName1 = convertView.findViewById(R.id.expenseCyName1);
            viewHolder.m_expenseCyName2 = convertView.findViewById(R.id.expenseCyName2);
            viewHolder.m_expenseCyValue1 = convertView.findViewById(R.id.expenseCyValue1);
            viewHolder.m_expenseCyValue2 = convertView.findViewById(R.id.expenseCyValue2);
            viewHolder.m_expenseCyFlag1 = convertView.findViewById(R.id.expenseCyFlag1);
            viewHolder.m_expenseCyFlag2 = convertView.findViewById(R.id.expenseCyFlag2);
            viewHolder.m_txtDelete = convertView.findViewById(R.id.expenseDelete);
            viewHolder.m_txtMemo = convertView.findViewById(R.id.txtExpenseItemMemo);
            convertView.setTag(viewHolder);
        }
        else
        {
            // A recycled row reuses the holder stored in its tag, which skips the findViewById
            // calls.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //Get the current Event to display to the row.
        ExpenseCyItem currExpenseItem = getItem(position);

        if(currExpenseItem != null) {
            // Get flag filename
            String flagName1 = ASSETS_DIR + currExpenseItem.cyname1 + ".png";
            String flagName2 = ASSETS_DIR + currExpenseItem.cyname2 + ".png";
            // If the first flag's asset is missing, the exception skips the second flag too. Both
            // are cleared first, so a recycled row shows none of the bitmaps it showed before.
            if(viewHolder != null && viewHolder.m_expenseCyFlag1 != null) viewHolder.m_expenseCyFlag1.setImageDrawable(null);
            if(viewHolder != null && viewHolder.m_expenseCyFlag2 != null) viewHolder.m_expenseCyFlag2.setImageDrawable(null);
            try {
                InputStream ims;
                Bitmap bmpFlag;
                if(viewHolder != null && viewHolder.m_expenseCyFlag1 != null) {
                    ims = context.getResources().getAssets().open(flagName1);
                    bmpFlag = BitmapFactory.decodeStream(ims);
                    ims.close();
                    viewHolder.m_expenseCyFlag1.setImageBitmap(bmpFlag);
                }
                if(viewHolder != null && viewHolder.m_expenseCyFlag2 != null) {
                    ims = context.getResources().getAssets().open(flagName2);
                    bmpFlag = BitmapFactory.decodeStream(ims);
                    ims.close();
                    viewHolder.m_expenseCyFlag2.setImageBitmap(bmpFlag);
                }
            } catch (IOException e) {
                // The failure is only printed, and the text fields below are still filled in.
                e.printStackTrace();
            }

            // Map values to controls
            if(viewHolder != null) {
                if( viewHolder.m_txtDate != null)
                    viewHolder.m_txtDate.setText(m_dfSimple.format(currExpenseItem.date));

                if(viewHolder.m_expenseCyName1 != null)
                    viewHolder.m_expenseCyName1.setText(currExpenseItem.cyname1);

                if(viewHolder.m_expenseCyName2 != null)
                    viewHolder.m_expenseCyName2.setText(currExpenseItem.cyname2);

                if(viewHolder.m_expenseCyValue1 != null) {
                    // The format string is read again on every draw, so a change in decimal places
                    // takes effect the next time the rows are redrawn.
                    DecimalFormat df = new DecimalFormat(m_dp.getCurFormatString());
                    viewHolder.m_expenseCyValue1.setText(df.format(currExpenseItem.cyvalue1));
                }

                if(viewHolder.m_expenseCyValue2 != null) {
                    DecimalFormat df = new DecimalFormat(m_dp.getCurFormatString());
                    viewHolder.m_expenseCyValue2.setText(df.format(currExpenseItem.cyvalue2));
                }

                if(viewHolder.m_txtDelete != null) {
                    // INVISIBLE hides the control but keeps the space it takes in the row, unlike
                    // GONE.
                    if(currExpenseItem.getShowdelete())
                        viewHolder.m_txtDelete.setVisibility(View.VISIBLE);
                    else
                        viewHolder.m_txtDelete.setVisibility(View.INVISIBLE);

                    // The listener is set again on every bind, so a recycled row deletes the item
                    // it now shows, captured as currExpenseItem.
                    viewHolder.m_txtDelete.setOnClickListener(l -> {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(m_activity);
                        alertDialog.setTitle(R.string.confirm_delete_expense_title);
                        alertDialog.setMessage(R.string.confirm_delete_expense_desc);
                        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                        alertDialog.setPositiveButton(R.string.dlg_ok_button, (dialog, which) -> {
                            // The item is removed from the stored data and from the adapter's
                            // copy, and only the copy drives what is shown.
                            m_expenseData.remove(currExpenseItem);
                            m_expCyList.remove(currExpenseItem);
                            // The list redraws from m_expCyList, which is now one item shorter.
                            notifyDataSetChanged();
                        });

                        alertDialog.setNegativeButton(R.string.dlg_cancel_button, (dialog, which) -> {
                        });

                        AlertDialog dialog = alertDialog.create();
                        dialog.show();
                    });
                }

                if(viewHolder.m_txtMemo != null) {
                    // A null or empty memo collapses the view with GONE, so the row takes no space
                    // for it.
                    if(currExpenseItem.desc != null && currExpenseItem.desc.length() > 0) {
                        viewHolder.m_txtMemo.setText(currExpenseItem.getDesc());
                        viewHolder.m_txtMemo.setVisibility(View.VISIBLE);
                    }
                    else
                        viewHolder.m_txtMemo.setVisibility(View.GONE);
                }
            }
        }

        //Return the row View
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is reported as enabled, whatever its position.
        return true;
    }


    /**
     * The Class ViewHolder is a wrapper for views to speed up the rendering of our ListView.
     */
    private static class ViewHolder {
        /**
         * The fields are filled once when a row is inflated, and any of them may be null if the
         * layout lacks that id, which is why getView checks each one.
         */
        public TextView m_txtDate;
        public TextView m_expenseCyName1;
        public TextView m_expenseCyName2;
        public TextView m_expenseCyValue1;
        public TextView m_expenseCyValue2;
        ImageView m_expenseCyFlag1;
        ImageView m_expenseCyFlag2;

        TextView m_txtDelete;

        TextView m_txtMemo;
    }
}
