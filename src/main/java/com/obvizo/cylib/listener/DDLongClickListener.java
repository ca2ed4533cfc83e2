/*
 * Starts a drag of a currency row on long press. The row's currency name goes into the clip as
 * plain text, and the row's flag image from assets, scaled up, becomes the drag shadow. The
 * pressed view is passed as the drag's local state, which DDOnDragListener reads on drop to find
 * the source row. The long press is always consumed, and a tracking action is sent whether or not
 * the drag started.
 */
package com.obvizo.cylib.listener;

import android.content.ClipData;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.obvizo.cylib.currency.CyActivity;
import com.obvizo.cylib.utils.TrackUtil;

import java.io.IOException;
import java.io.InputStream;

public class DDLongClickListener implements View.OnLongClickListener {
    private final static String ASSETS_DIR = "images/";
    CyActivity m_activity;

    private static final String LONGCLICK_ACTION_STR = "DDLClick";

    public DDLongClickListener(CyActivity aActivity) {
        this.m_activity = aActivity;
    }


    @Override
    public boolean onLongClick(View v) {
        // With no activity nothing happens, but the press is still consumed.
        if (m_activity == null) return true;

        int rowId = m_activity.getRowIndexFromView(v);
        String sCyName = m_activity.getCyNameByRowIndex(rowId);
        //drag the text out
        ClipData data = ClipData.newPlainText(sCyName + "Label", sCyName);

        //drag the flag out
        String sFile = ASSETS_DIR + sCyName + ".png";
        AssetManager am = m_activity.getApplicationContext().getResources().getAssets();
        InputStream inFlag = null;

        // If images/<name>.png is missing, open throws, the exception is caught and no drag
        // starts.
        try {
            inFlag = am.open(sFile);
            Bitmap bitmap = BitmapFactory.decodeStream(inFlag);
            inFlag.close();
            bitmap = resize(bitmap);
            View.DragShadowBuilder shadow = MyDragShadowBuilder.fromBitmap(m_activity.getApplicationContext(), bitmap);

            v.startDrag(data, //data to be dragged
                    shadow,  //drag shadow
                    v, //local data about the drag and drop operation
                    0 //no needed flags
            );
        } catch (IOException e) {
            e.printStackTrace();
        }

        //track the long-click action
        TrackUtil.sendTrackAction(m_activity, "MainActions", LONGCLICK_ACTION_STR);

        return true;
    }

    /**
     * Scales both sides by 2.5 without filtering and truncates the result: 40 by 30 gives 100 by
     * 75, and a width of 41 gives 102.
     */
    private Bitmap resize(Bitmap bm) {
        double ratio = 2.5;
        int newWidth = (int) (bm.getWidth() * ratio);
        int newHeight = (int) (bm.getHeight() * ratio);

        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, false);
    }
}
