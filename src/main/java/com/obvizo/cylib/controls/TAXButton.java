/*
 * Draws a tax button with three parts: a "TAX" caption near the top whose color shows a press
 * count, a "+" or "-" sign to its left, and a gray "%" in the bottom-right corner. Callers set the
 * state with setTaxClickCount and setCurrentSign, and onDraw reads it on the next draw. The paints
 * are static and shared by all instances. Each constructor resets their colors and typefaces, and
 * each onSizeChanged resizes them for every TAXButton.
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

public class TAXButton extends Button {

    private static Paint    TAX_NORMAL_Paint = new Paint();
    private static Paint    TAX_PRESSED_ONCE_Paint = new Paint();
    private static Paint    TAX_PRESSED_TWICE_Paint = new Paint();
    private static Paint    PERCENT_Paint = new Paint();
    private static Paint    SIGN_Paint = new Paint();

    private static  String  PLUS_SIGN = "+";
    private static  String  MINUS_SIGN = "-";

    /**
     * Pixels per dp, scaling the 3dp and 5dp offsets.
     */
    private float m_density = 0.0f;
    /**
     * setCurrentSign keeps this text and m_bPlus in step, and m_bPlus also picks the sign's
     * offsets in onDraw.
     */
    private String  m_sSign     = PLUS_SIGN;
    private boolean m_bPlus     = true;
    /**
     * Press count: 0 is white, 1 is red bold and 2 is yellow bold; any other value draws with the
     * normal paint.
     */
    private int     m_btnClickCount = 0;

    public TAXButton(Context context) {
        super(context);
        init(context);
    }

    public TAXButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TAXButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        m_density = context.getResources().getDisplayMetrics().density;
        TAX_NORMAL_Paint.setColor(Color.WHITE);
        TAX_NORMAL_Paint.setTypeface( Typeface.SERIF );

        TAX_PRESSED_ONCE_Paint.setColor(Color.RED);
        TAX_PRESSED_ONCE_Paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));

        TAX_PRESSED_TWICE_Paint.setColor(Color.YELLOW);
        TAX_PRESSED_TWICE_Paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));

        PERCENT_Paint.setColor(Color.GRAY);
        PERCENT_Paint.setTypeface(Typeface.SERIF);
        SIGN_Paint.setColor(Color.WHITE);
        SIGN_Paint.setTypeface(Typeface.SERIF);
    }

    public void setCurrentSign(boolean bPlus )
    {
        m_bPlus = bPlus;
        if( bPlus )
            m_sSign = PLUS_SIGN;
        else
            m_sSign = MINUS_SIGN;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int     nWidth     = this.getWidth();
        int     nHeight    = this.getHeight();
        float   fTextSz =  TAX_NORMAL_Paint.getTextSize();
        // x centers "TAX" by the normal paint's width. The same x is used for all three caption
        // paints and as the anchor for the sign.
        float   x = ( nWidth - TAX_NORMAL_Paint.measureText( "TAX" ) ) / 2.0f;
        float   y = fTextSz + m_density * 3;

        // label color follows the number of presses: none, once, twice
        switch ( m_btnClickCount ) {
            case 1:
                canvas.drawText( "TAX", x, y, TAX_PRESSED_ONCE_Paint );
                // The button's own text color is set to match the caption, so any text set on the
                // button follows the press state too.
                setTextColor(Color.RED);
                break;
            case 2:
                canvas.drawText( "TAX", x, y, TAX_PRESSED_TWICE_Paint );
                setTextColor(Color.YELLOW);
                break;

            default:
                canvas.drawText( "TAX", x, y, TAX_NORMAL_Paint );
                // Counts other than 0, 1 or 2 draw the normal caption but leave the text color as
                // it was.
                if (m_btnClickCount == 0)
                    setTextColor(Color.WHITE);
                break;
        }

        // The sign moves left of "TAX" by a multiple of its own width and sits above its plain
        // baseline. A 100 px button gives sizes 20 for TAX and 26 for the sign. At density 2, "+"
        // gets baseline 26+6-4=28, and "-" gets 26+6-5=27 and moves 1.5 widths left instead of
        // 1.2.
        if( m_bPlus )
        {
            x -= SIGN_Paint.measureText(m_sSign) * 1.2f;
            y = SIGN_Paint.getTextSize() + m_density * 3;
            y -= fTextSz / 5.0f;
        }
        else
        {
            y = SIGN_Paint.getTextSize() + m_density * 3;
            y -= fTextSz / 4.0f;
            x -= SIGN_Paint.measureText(m_sSign) * 1.5f;
        }
        canvas.drawText( m_sSign, x, y, SIGN_Paint );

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
        // Sizes come from the drawing-rect height: a fifth of it for the three caption paints, and
        // 1.3 times that for the sign and "%".
        float   fFontSize = rect.height() / 5.0f;
        TAX_NORMAL_Paint.setTextSize( fFontSize );
        TAX_PRESSED_ONCE_Paint.setTextSize( fFontSize );
        TAX_PRESSED_TWICE_Paint.setTextSize( fFontSize );
        PERCENT_Paint.setTextSize( fFontSize * 1.3f );
        SIGN_Paint.setTextSize( fFontSize * 1.3f );

    }

    /**
     * Only stores the count; the new color appears on the next draw.
     */
    public void setTaxClickCount(int nClickCount) {
        m_btnClickCount = nClickCount;
    }
}
