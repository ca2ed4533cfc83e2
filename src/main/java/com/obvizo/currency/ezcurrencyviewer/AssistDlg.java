package com.obvizo.currency.ezcurrencyviewer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

class AssistDlg {
    /**
     * Shows a dialog whose field is prefilled with numberInP formatted by formatInP. On OK the
     * text is parsed with formatOutP and handed to mActivity.setInputNumber. Cancel, or text that
     * does not parse, leaves the activity unchanged.
     */
    static void showNumberInput(final EZCyMainActivity mActivity, final double numberInP, final DecimalFormat formatInP, final NumberFormat formatOutP, final String groupingSep) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final Resources resources = mActivity.getResources();
        builder.setTitle(resources.getText(R.string.number));
        builder.setMessage(resources.getText(R.string.new_number));

        // Set up the input
        final EditText input = new EditText(mActivity);
        input.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        input.setGravity(4);

        builder.setView(input);
        input.setText(formatInP.format(numberInP));
        // Only digits and a decimal point are offered by the keyboard, so the value cannot be
        // negative.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        // Set up the buttons
        builder.setPositiveButton(resources.getText(R.string.dlg_ok_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String numberStr = input.getText().toString();
                // Grouping separators are removed before parsing.
                numberStr = numberStr.replaceAll(groupingSep, "");
                // If parsing throws, the activity keeps its number.
                double number = 0;
                try {
                    number = formatOutP.parse(numberStr).doubleValue();
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }
                mActivity.setInputNumber(number);
            }
        });
        builder.setNegativeButton(resources.getText(R.string.dlg_cancel_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

}
