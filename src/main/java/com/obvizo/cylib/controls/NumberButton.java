/*
 * A Button subtype with no behavior of its own; each constructor just forwards to the matching
 * Button constructor.
 */
package com.obvizo.cylib.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class NumberButton extends Button {
    public NumberButton(Context context) {
        super(context);
    }

    public NumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
