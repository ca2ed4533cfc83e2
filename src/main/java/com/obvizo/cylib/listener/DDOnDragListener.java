/*
 * Swaps two currency rows when one is dropped on another, and highlights the row under the drag.
 * On drop, the local state is the view that DDLongClickListener handed to startDrag. Its parent is
 * the source row, and both rows' view ids are turned into row indexes for swapCyName. Returning
 * true for every event, including ACTION_DRAG_STARTED, keeps the view receiving the rest of the
 * drag's events.
 */
package com.obvizo.cylib.listener;

import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.cylib.R;
import com.obvizo.cylib.currency.CyActivity;

public class DDOnDragListener implements View.OnDragListener {
    CyActivity m_activity;
    int m_normalRowDrawableID = R.drawable.normal_row;
    int m_focusRowDrawableID = R.drawable.focus_row;

    public DDOnDragListener(CyActivity activity) {
        this.m_activity = activity;
    }

    /**
     * Overrides the default normal_row drawable that is restored on exit and at drag end.
     */
    public void setNormalRowDrawableID(int normalRowDrawableID) {
        this.m_normalRowDrawableID = normalRowDrawableID;
    }

    public void setFocusRowDrawableID(int focusRowDrawableID) {
        this.m_focusRowDrawableID = focusRowDrawableID;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        int action = dragEvent.getAction();
        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DROP:
                // The casts assume the local state is a View whose parent is the row ViewGroup; a
                // drop from a drag with other local state throws.
                ViewGroup preRowView = (ViewGroup) ((View) dragEvent.getLocalState()).getParent();
                int c1RowId = m_activity.getRowIndexByRowViewId(preRowView.getId());
                int c2RowId = m_activity.getRowIndexByRowViewId(view.getId());
                m_activity.swapCyName(c1RowId, c2RowId);
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                view.setBackgroundResource(this.m_focusRowDrawableID);
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                view.setBackgroundResource(this.m_normalRowDrawableID);
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                // Every listening view receives DRAG_ENDED, so any row still highlighted is reset.
                view.setBackgroundResource(this.m_normalRowDrawableID);
                break;
            default:
                break;
        }

        return true;
    }

}
