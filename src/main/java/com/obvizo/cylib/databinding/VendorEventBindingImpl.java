/*
 * A concrete binding for vendor_event that maps five view ids to slots 1 to 5 and takes the root
 * from slot 0. It passes the cast views to the base constructor. The layout has no variables or
 * observed fields, so binding only clears a single dirty flag.
 */
package com.obvizo.cylib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvizo.cylib.R;

public class VendorEventBindingImpl extends VendorEventBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The slot numbers here decide which array index each constructor argument reads.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tableVendorEvent, 1);
        sViewsWithIds.put(R.id.veTableRow1, 2);
        sViewsWithIds.put(R.id.txtVendorEventTitle, 3);
        sViewsWithIds.put(R.id.veTableRow2, 4);
        sViewsWithIds.put(R.id.lvVendorEvent, 5);
    }

    public VendorEventBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is 6: five id slots plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VendorEventBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the table above; for example, lvVendorEvent was given slot 5, so
        // bindings[5] becomes the ListView.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ListView) bindings[5]
            , (android.widget.TableLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TableRow) bindings[2]
            , (android.widget.TableRow) bindings[4]
            );
        // The root's tag is cleared, and setRootTag then records this binding on the root.
        this.dlgViewrateLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This returns true from construction until executeBindings runs once and resets the
        // flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id is reported as set, even though no variable exists to receive it.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * The field starts with all bits set, so a bind is pending before invalidateAll replaces the
     * value with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
