/*
 * Builds a drag shadow that draws a given bitmap at its own size, with the touch point placed
 * toward the lower right.
 */
package com.obvizo.cylib.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class MyDragShadowBuilder extends View.DragShadowBuilder {
    Drawable shadow;
    int m_origWidth;
    int m_origHeight;

    /**
     * Private, so instances come only from fromBitmap, which sets shadow.
     */
    private MyDragShadowBuilder() {
    }

    public static View.DragShadowBuilder fromBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("Bitmap cannot be null");
        }

        MyDragShadowBuilder shadowHelper = new MyDragShadowBuilder();

        // Create the shadow drawable from the bitmap
        shadowHelper.shadow = new BitmapDrawable(context.getResources(), bitmap);
        // The bounds match the size reported in onProvideShadowMetrics, so the bitmap fills the
        // shadow canvas exactly.
        shadowHelper.shadow.setBounds(0, 0, shadowHelper.shadow.getMinimumWidth(),
                shadowHelper.shadow.getMinimumHeight());

        return shadowHelper;
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        shadow.draw(canvas); //set mouse shadow(image)
    }

    @Override
    public void onProvideShadowMetrics(Point shadowSize,
                                       Point shadowTouchPoint) {
        shadowSize.x = shadow.getMinimumWidth();
        shadowSize.y = shadow.getMinimumHeight();

        // For a 100 by 75 shadow the touch point is (71, 62), because 71.4 and 62.5 are truncated.
        shadowTouchPoint.x = (int) (shadowSize.x / 1.4);
        shadowTouchPoint.y = (int) (shadowSize.y / 1.2);
    }
}
