/*
 * A concrete binding for track_expense that looks up every view by id in one pass and hands the
 * results to the base constructor. The static sViewsWithIds table gives each view id a slot
 * number, and mapBindings fills an 18-slot array in which slot 0 holds the root. The layout
 * declares no binding variables or observed fields, so the dirty-flag machinery only tracks
 * whether a first, empty bind is still pending.
 */
package com.obvizo.cylib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvizo.cylib.R;

public class TrackExpenseBindingImpl extends TrackExpenseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 17 are assigned here. Slot 0 is left for the root view, which mapBindings
        // places without an id entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tableLayout1, 1);
        sViewsWithIds.put(R.id.tableRow1, 2);
        sViewsWithIds.put(R.id.txtSelectTitle, 3);
        sViewsWithIds.put(R.id.TableRow02, 4);
        sViewsWithIds.put(R.id.tableLayoutInner, 5);
        sViewsWithIds.put(R.id.TableInnerRow01, 6);
        sViewsWithIds.put(R.id.txtSubtotalCyName1, 7);
        sViewsWithIds.put(R.id.txtSubtotalTitle1, 8);
        sViewsWithIds.put(R.id.txtSubtotalValue1, 9);
        sViewsWithIds.put(R.id.TableRow002, 10);
        sViewsWithIds.put(R.id.txtSubtotalCyName2, 11);
        sViewsWithIds.put(R.id.txtSubtotalTitle2, 12);
        sViewsWithIds.put(R.id.txtSubtotalValue2, 13);
        sViewsWithIds.put(R.id.btnExpenseClearAll, 14);
        sViewsWithIds.put(R.id.tableRowBaseTarget, 15);
        sViewsWithIds.put(R.id.tableRow2, 16);
        sViewsWithIds.put(R.id.lvMain, 17);
    }

    public TrackExpenseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is 18: seventeen id slots plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private TrackExpenseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot that the static table gave that id. For example,
        // R.id.TableInnerRow01 maps to 6, so bindings[6] becomes TableInnerRow01. The order of the
        // arguments must match the base constructor's parameter list.
        super(bindingComponent, root, 0
            , (android.widget.TableRow) bindings[6]
            , (android.widget.TableRow) bindings[10]
            , (android.widget.TableRow) bindings[4]
            , (android.widget.Button) bindings[14]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ListView) bindings[17]
            , (android.widget.TableLayout) bindings[1]
            , (android.widget.TableLayout) bindings[5]
            , (android.widget.TableRow) bindings[2]
            , (android.widget.TableRow) bindings[16]
            , (android.widget.TableRow) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            );
        // The root's tag is cleared before setRootTag stores this binding on the root view, where
        // a later lookup of the view's binding can find it.
        this.dlgViewrateLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because there are no variables, and each invalidation
                // marks the one pending bind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is accepted as set, and nothing is stored, since the layout has no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write to the views, so executing the bindings only clears the
            // flags, and hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }

    /**
     * The field starts with every bit set, so the binding reports pending work even before the
     * constructor's invalidateAll narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
