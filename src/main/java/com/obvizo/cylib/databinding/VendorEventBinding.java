/*
 * A data-binding base class for the vendor_event layout that holds final references to its six
 * views: the root LinearLayout, the table, its two rows, the title text and the list. The inflate
 * overloads create the layout through ViewDataBinding.inflateInternal, and the bind overloads
 * attach to a hierarchy that is already inflated. The overloads without a component argument
 * supply DataBindingUtil.getDefaultComponent() and delegate to the deprecated versions.
 */
package com.obvizo.cylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class VendorEventBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout dlgViewrateLayout;

  @NonNull
  public final ListView lvVendorEvent;

  @NonNull
  public final TableLayout tableVendorEvent;

  @NonNull
  public final TextView txtVendorEventTitle;

  @NonNull
  public final TableRow veTableRow1;

  @NonNull
  public final TableRow veTableRow2;

  /**
   * The views are only stored, in the parameter order that the subclass follows when it passes
   * them from its bindings array.
   */
  protected VendorEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout dlgViewrateLayout, ListView lvVendorEvent, TableLayout tableVendorEvent,
      TextView txtVendorEventTitle, TableRow veTableRow1, TableRow veTableRow2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dlgViewrateLayout = dlgViewrateLayout;
    this.lvVendorEvent = lvVendorEvent;
    this.tableVendorEvent = tableVendorEvent;
    this.txtVendorEventTitle = txtVendorEventTitle;
    this.veTableRow1 = veTableRow1;
    this.veTableRow2 = veTableRow2;
  }

  @NonNull
  public static VendorEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VendorEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is always vendor_event; root and attachToRoot decide whether the result is added
    // to a parent.
    return ViewDataBinding.<VendorEventBinding>inflateInternal(inflater, com.obvizo.cylib.R.layout.vendor_event, root, attachToRoot, component);
  }

  @NonNull
  public static VendorEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VendorEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This inflates detached, with a null parent and attachToRoot false.
    return ViewDataBinding.<VendorEventBinding>inflateInternal(inflater, com.obvizo.cylib.R.layout.vendor_event, null, false, component);
  }

  public static VendorEventBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VendorEventBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must come from vendor_event, because the generic result is cast to this
    // class.
    return (VendorEventBinding)bind(component, view, com.obvizo.cylib.R.layout.vendor_event);
  }
}
