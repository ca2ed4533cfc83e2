/*
 * Concrete binding for ezcy_fragement. The public constructor has ViewDataBinding.mapBindings walk
 * the inflated tree into a 16-slot array, placing each view by id through sViewsWithIds. The
 * private constructor then casts slots 1 to 15 into the base-class fields. The dirty flag only
 * records whether a rebind is pending, and executeBindings just clears it.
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
public class EzcyFragementBindingImpl extends EzcyFragementBinding  {

    /**
     * The layout includes no other layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root view; the views with ids take slots 1 to 15.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.adLayout, 1);
        sViewsWithIds.put(R.id.btnDecimalPoints, 2);
        sViewsWithIds.put(R.id.btnFavorite, 3);
        sViewsWithIds.put(R.id.btnSwap, 4);
        sViewsWithIds.put(R.id.btnUpdate, 5);
        sViewsWithIds.put(R.id.imgCyExt, 6);
        sViewsWithIds.put(R.id.imgCyMain, 7);
        sViewsWithIds.put(R.id.lvMain, 8);
        sViewsWithIds.put(R.id.progressMain, 9);
        sViewsWithIds.put(R.id.txtBaseCurrency, 10);
        sViewsWithIds.put(R.id.txtBaseRate, 11);
        sViewsWithIds.put(R.id.txtCurRate, 12);
        sViewsWithIds.put(R.id.txtCurRateRev, 13);
        sViewsWithIds.put(R.id.txtFocusCurrency, 14);
        sViewsWithIds.put(R.id.txtPubDate, 15);
    }

    public EzcyFragementBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the slot count: the root plus the fifteen mapped ids. It must stay one more than
        // the highest slot number put into sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private EzcyFragementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's type in the layout; a mismatch throws ClassCastException
        // when the binding is created.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (com.obvizo.cylib.controls.CyFlagView) bindings[6]
            , (com.obvizo.cylib.controls.CyFlagView) bindings[7]
            , (android.widget.ListView) bindings[8]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            );
        // Clears the root's layout tag once the views are mapped; setRootTag then records this
        // binding on the root view.
        root.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, so hasPendingBindings answers true until
        // executeBindings runs.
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
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change ever leads to a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so running the bindings only resets the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Non-zero means a rebind is pending. invalidateAll sets it to 1 and executeBindings sets it
     * to 0, both under the instance lock.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
