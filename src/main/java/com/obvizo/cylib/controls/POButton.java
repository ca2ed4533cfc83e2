/*
 * Draws an "OFF" caption centered near the top and a gray "%" in the bottom-right corner, over the
 * normal Button drawing. The paints are static, so every instance shares them. Each constructor
 * resets their colors and typefaces, and each onSizeChanged sets their sizes from that instance's
 * height, which affects all POButtons.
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

public class POButton extends Button {


    public static Paint COMMON_Paint = new Paint();
    public static Paint OFF_Paint = new Paint();
    public static Paint PERCENT_Paint = new Paint();

    private String      m_sOffDesc      = "OFF";



    /**
     * Pixels per dp, used to turn the 3 and 5 offsets into density-independent distances.
     */
    private float m_density = 0.0f;

    public POButton(Context context) {
        super(context);
        init(context);
    }

    public POButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public POButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        m_density = context.getResources().getDisplayMetrics().density;
        OFF_Paint.setColor(Color.WHITE);
        PERCENT_Paint.setColor(Color.GRAY);
        OFF_Paint.setTypeface( Typeface.SERIF );
        PERCENT_Paint.setTypeface(Typeface.SERIF);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int     nWidth     = this.getWidth();
        int     nHeight    = this.getHeight();
        float   fTextSz =  OFF_Paint.getTextSize();

        // Centers the caption horizontally. Its baseline sits one text size plus 3dp below the
        // top, so the glyphs clear the top edge.
        float   x = ( nWidth - OFF_Paint.measureText( m_sOffDesc ) ) / 2.0f;
        float   y = fTextSz + m_density * 3;

        canvas.drawText( m_sOffDesc, x, y, OFF_Paint );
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
        // The caption size is a fifth of the height and "%" is 1.3 times that: a 100 px button
        // gives 20 and 26.
        float   fFontSize = rect.height() / 5.0f;
        OFF_Paint.setTextSize( fFontSize );
        PERCENT_Paint.setTextSize( fFontSize * 1.3f );

    }
}
