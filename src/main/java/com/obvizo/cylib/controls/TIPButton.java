/*
 * Draws a tip button with a caption near the top and a gray "%" in the bottom-right corner. The
 * caption is "+TIP" by default, centered, and colored by a press count. setTipText and
 * setTipClickCount only store state for the next onDraw. The paints are static and shared by all
 * instances. Each constructor resets their colors and typefaces, and each onSizeChanged resizes
 * them for every TIPButton.
 */
package com.obvizo.cylib.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class TIPButton extends Button {

    private static Paint    TIP_NORMAL_Paint = new Paint();
    private static Paint    TIP_PRESSED_ONCE_Paint = new Paint();
    private static Paint    TIP_PRESSED_TWICE_Paint = new Paint();
    private static Paint    TIPS_Paint = new Paint();
    private static Paint    PERCENT_Paint = new Paint();

    /**
     * Pixels per dp, scaling the 3dp and 5dp offsets.
     */
    private float m_density = 0.0f;
    private String  m_sTipDesc      = "+TIP";
    /**
     * Press count: 0 is white, 1 is red bold and 2 is yellow bold; any other value falls back to
     * the normal paint.
     */
    private int     m_btnClickCount = 0;

    public TIPButton(Context context) {
        super(context);
        init(context);
    }

    public TIPButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TIPButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        m_density = context.getResources().getDisplayMetrics().density;
        TIPS_Paint.setColor(Color.WHITE);
        TIPS_Paint.setTypeface( Typeface.SERIF );
        PERCENT_Paint.setColor(Color.GRAY);
        PERCENT_Paint.setTypeface(Typeface.SERIF);

        TIP_NORMAL_Paint.setColor(Color.WHITE);
        TIP_NORMAL_Paint.setTypeface( Typeface.SERIF );

        TIP_PRESSED_ONCE_Paint.setColor(Color.RED);
        TIP_PRESSED_ONCE_Paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));

        TIP_PRESSED_TWICE_Paint.setColor(Color.YELLOW);
        TIP_PRESSED_TWICE_Paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));

    }

    public void setTipText( String  sTipText )
    {
        // A "+" is always prepended: "TIP" gives "+TIP", and "+TIP" gives "++TIP".
        m_sTipDesc = "+" + sTipText;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int     nWidth     = this.getWidth();
        int     nHeight    = this.getHeight();
        float   fTextSz =  TIP_NORMAL_Paint.getTextSize();
        // The caption is recentered on each draw by the normal paint's width, so new tip text
        // stays centered in every press state.
        float   x = ( nWidth - TIP_NORMAL_Paint.measureText( m_sTipDesc ) ) / 2.0f;
        float   y = fTextSz + m_density * 3;

        // label color follows the number of presses: none, once, twice
        switch ( m_btnClickCount ) {
            case 1:
                canvas.drawText( m_sTipDesc, x, y, TIP_PRESSED_ONCE_Paint );
                setTextColor(Color.RED);
                break;
            case 2:
                canvas.drawText( m_sTipDesc, x, y, TIP_PRESSED_TWICE_Paint );
                setTextColor(Color.YELLOW);
                break;

            default:
                canvas.drawText( m_sTipDesc, x, y, TIP_NORMAL_Paint );
                // Counts other than 0, 1 or 2 draw the normal caption but leave the button's text
                // color unchanged.
                if (m_btnClickCount == 0)
                    setTextColor(Color.WHITE);
                break;
        }

        fTextSz =  PERCENT_Paint.getTextSize();

        int     nPercentWidth = (int)PERCENT_Paint.measureText( "%" );
        // The "%" sits 5dp from the right edge, with its baseline a third of its size above the
        // bottom.
        canvas.drawText( "%", nWidth - nPercentWidth - m_density * 5, nHeight - fTextSz / 3, PERCENT_Paint );

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Rect    rect = new Rect();
        getDrawingRect( rect );
        // The caption paints take a fifth of the drawing height and "%" takes 1.3 times that: a
        // 100 px button gives 20 and 26.
        float   fFontSize = rect.height() / 5.0f;
        TIP_NORMAL_Paint.setTextSize( fFontSize );
        TIP_PRESSED_ONCE_Paint.setTextSize( fFontSize );
        TIP_PRESSED_TWICE_Paint.setTextSize( fFontSize );
        PERCENT_Paint.setTextSize( fFontSize * 1.3f );

    }

    /**
     * Only stores the count; the new color appears on the next draw.
     */
    public void setTipClickCount(int nClickCount) {
        m_btnClickCount = nClickCount;
    }
}
