/*
 * Paints up to three translucent percentage labels (off, tax, tip) over the normal TextView text,
 * each at a fixed third of the width. setHolder takes an AAHolder, decides which labels are
 * enabled and rebuilds their text from its rates. onDraw then draws only the enabled labels, so it
 * shows whatever setHolder last stored.
 */
package com.obvizo.cylib.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obvizo.cylib.utildialog.AAHolder;

import java.text.DecimalFormat;

public class AAText extends TextView {
    String m_offText = "-10.5%";
    String m_taxText = "+6.85%";
    String m_tipText = "+15.53%";

    Paint m_paint = null;
    private AAHolder m_holder = new AAHolder();

    public AAText(Context context) {
        super(context);
    }

    public AAText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AAText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHolder(AAHolder holder) {
        m_holder.copyFrom(holder);

        // "#0.##" keeps at least one integer digit and at most two decimals: 6.85 gives "6.85",
        // 10.0 gives "10", 0.5 gives "0.5".
        DecimalFormat dmf = new DecimalFormat("#0.##");
        if (m_holder.bAutoApplyOff)
            m_offText = "-" + dmf.format(m_holder.nOffRate) + "%";
        if (m_holder.bAutoApplyTax) {
            m_taxText = dmf.format(m_holder.nTaxRate) + "%";
            // Only a positive rate gets a "+". A negative rate already carries "-" from the
            // format, and zero shows as "0%".
            if (m_holder.nTaxRate > 0.0)
                m_taxText = "+" + m_taxText;
        }
        if (m_holder.bAutoApplyTip) {
            m_tipText = dmf.format(m_holder.nTipRate) + "%";
            if (m_holder.nTipRate > 0.0)
                m_tipText = "+" + m_tipText;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is built once from the TextView's own paint, so it keeps that typeface, then
        // made translucent white and reused on later draws.
        if (m_paint == null) {
            m_paint = new Paint(getPaint());
            m_paint.setColor(Color.WHITE);
            m_paint.setAlpha(140);
        }

        float cx = this.getWidth();
        float cy = this.getHeight();

        // Labels start at cx/6, cx/2 and 5cx/6, with text size cy/5 and baseline 3cy/10. For a
        // 600×100 view that is x 100, 300 and 500, size 20, baseline 30.
        float sx = cx / 6;
        float sy = cy / 5;
        m_paint.setTextSize(sy);
        sy = sy * 3 / 2;

        if (m_holder.bAutoApplyOff)
            canvas.drawText(m_offText, sx, sy, m_paint);
        // The position advances even when a label is skipped, so each label keeps its own column.
        sx += cx / 3;

        if (m_holder.bAutoApplyTax)
            canvas.drawText(m_taxText, sx, sy, m_paint);
        sx += cx / 3;

        if (m_holder.bAutoApplyTip)
            canvas.drawText(m_tipText, sx, sy, m_paint);
    }
}
