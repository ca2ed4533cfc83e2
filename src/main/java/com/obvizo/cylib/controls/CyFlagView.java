/*
 * Shows a flag image chosen by name, decoded from a PNG in the app's assets under images/. The
 * asset lookup goes through the Context stored by setCurrentContext, which the constructors do not
 * set. setCurrentContext must therefore be called with a non-null Context before
 * changeFlagBmpByISOName.
 */
package com.obvizo.cylib.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CyFlagView extends ImageView {
    public  static  final   String    TAG         = "CyFlagViewTAG";
    private static  final   String    ASSETS_DIR  = "images/";
    private Context                   m_context;
    Bitmap m_bmpCyFlag;

    public CyFlagView(Context context) {
        super(context);
    }

    public CyFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CyFlagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public  void    changeFlagBmpByISOName( String strISOName )
    {
        // For example, "us" becomes "images/us.png".
        String    strPngName = ASSETS_DIR + strISOName + ".png";
        try {
            InputStream ims = m_context.getResources().getAssets().open( strPngName );
            m_bmpCyFlag = BitmapFactory.decodeStream( ims );
            ims.close();

            // The image changes only when decoding yields a bitmap; otherwise the previous image
            // stays. A missing asset throws IOException, which is printed and leaves the view
            // unchanged.
            if( m_bmpCyFlag != null )
                setImageBitmap( m_bmpCyFlag );

        } catch ( IOException e ) {
            e.printStackTrace();
        }
    }

    public  void    setCurrentContext( Context context )
    {
        // A null argument is ignored and keeps any earlier Context.
        if( context != null )
            m_context = context;
    }

    static  public  boolean notNull( CyFlagView flagView )
    {
        return flagView != null;
    }

}
