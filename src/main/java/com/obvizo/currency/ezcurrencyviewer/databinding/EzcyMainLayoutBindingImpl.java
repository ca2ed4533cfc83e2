/*
 * Concrete binding for ezcy_main_layout. mapBindings fills a one-slot array, the private
 * constructor hands that slot to the base class as frameContainer, and the remaining methods only
 * track whether a rebind is pending.
 */
package com.obvizo.currency.ezcurrencyviewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvizo.currency.ezcurrencyviewer.R;

/**
 * This layout declares no variables; the binding only locates views.
 */
public class EzcyMainLayoutBindingImpl extends EzcyMainLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root FrameLayout, frame_container; no other view has an id.
        sViewsWithIds = new android.util.SparseIntArray();
    }

    public EzcyMainLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, because only the root is mapped and the empty sViewsWithIds adds no others.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private EzcyMainLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            );
        // The root here is frameContainer itself. Clearing its tag clears the root's layout tag
        // before setRootTag records this binding on it.
        this.frameContainer.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 1 and requests a rebind; executeBindings answers that by resetting
        // the flag to 0.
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
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and stores nothing, since the layout declares none.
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

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
