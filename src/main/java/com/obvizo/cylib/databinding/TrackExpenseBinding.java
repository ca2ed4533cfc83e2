/*
 * A data-binding base class that holds typed, final references to the views of the track_expense
 * layout. The concrete subclass finds those views and passes them to the constructor. The static
 * inflate overloads build the layout through ViewDataBinding.inflateInternal, and the bind
 * overloads wrap a view that is already inflated. In each case the layout resource is fixed to
 * track_expense. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() on to their deprecated counterparts, so the two kinds of
 * overload behave the same.
 */
package com.obvizo.cylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class TrackExpenseBinding extends ViewDataBinding {
  @NonNull
  public final TableRow TableInnerRow01;

  @NonNull
  public final TableRow TableRow002;

  @NonNull
  public final TableRow TableRow02;

  @NonNull
  public final Button btnExpenseClearAll;

  /**
   * This is the root LinearLayout of the layout; the concrete subclass takes it from slot 0 of its
   * bindings array.
   */
  @NonNull
  public final LinearLayout dlgViewrateLayout;

  @NonNull
  public final ListView lvMain;

  @NonNull
  public final TableLayout tableLayout1;

  @NonNull
  public final TableLayout tableLayoutInner;

  @NonNull
  public final TableRow tableRow1;

  @NonNull
  public final TableRow tableRow2;

  @NonNull
  public final TableRow tableRowBaseTarget;

  @NonNull
  public final TextView txtSelectTitle;

  @NonNull
  public final TextView txtSubtotalCyName1;

  @NonNull
  public final TextView txtSubtotalCyName2;

  @NonNull
  public final TextView txtSubtotalTitle1;

  @NonNull
  public final TextView txtSubtotalTitle2;

  @NonNull
  public final TextView txtSubtotalValue1;

  @NonNull
  public final TextView txtSubtotalValue2;

  /**
   * The protected constructor only stores the views, with no lookup or checks. Callers must pass
   * them in this exact parameter order, because several parameters share a type and a swap would
   * still compile.
   */
  protected TrackExpenseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TableRow TableInnerRow01, TableRow TableRow002, TableRow TableRow02,
      Button btnExpenseClearAll, LinearLayout dlgViewrateLayout, ListView lvMain,
      TableLayout tableLayout1, TableLayout tableLayoutInner, TableRow tableRow1,
      TableRow tableRow2, TableRow tableRowBaseTarget, TextView txtSelectTitle,
      TextView txtSubtotalCyName1, TextView txtSubtotalCyName2, TextView txtSubtotalTitle1,
      TextView txtSubtotalTitle2, TextView txtSubtotalValue1, TextView txtSubtotalValue2) {
    // _localFieldCount is the number of observable fields the subclass tracks, and it is handed
    // straight to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.TableInnerRow01 = TableInnerRow01;
    this.TableRow002 = TableRow002;
    this.TableRow02 = TableRow02;
    this.btnExpenseClearAll = btnExpenseClearAll;
    this.dlgViewrateLayout = dlgViewrateLayout;
    this.lvMain = lvMain;
    this.tableLayout1 = tableLayout1;
    this.tableLayoutInner = tableLayoutInner;
    this.tableRow1 = tableRow1;
    this.tableRow2 = tableRow2;
    this.tableRowBaseTarget = tableRowBaseTarget;
    this.txtSelectTitle = txtSelectTitle;
    this.txtSubtotalCyName1 = txtSubtotalCyName1;
    this.txtSubtotalCyName2 = txtSubtotalCyName2;
    this.txtSubtotalTitle1 = txtSubtotalTitle1;
    this.txtSubtotalTitle2 = txtSubtotalTitle2;
    this.txtSubtotalValue1 = txtSubtotalValue1;
    this.txtSubtotalValue2 = txtSubtotalValue2;
  }

  @NonNull
  public static TrackExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root; when it is false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TrackExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TrackExpenseBinding>inflateInternal(inflater, com.obvizo.cylib.R.layout.track_expense, root, attachToRoot, component);
  }

  @NonNull
  public static TrackExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, this routes to the overload that inflates with a null root and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TrackExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TrackExpenseBinding>inflateInternal(inflater, com.obvizo.cylib.R.layout.track_expense, null, false, component);
  }

  /**
   * Binds to a view hierarchy that already exists instead of inflating a new one; the view must
   * have been inflated from track_expense.
   */
  public static TrackExpenseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TrackExpenseBinding bind(@NonNull View view, @Nullable Object component) {
    // The generic result of ViewDataBinding.bind is cast to this type, and the cast relies on the
    // layout id passed alongside it.
    return (TrackExpenseBinding)bind(component, view, com.obvizo.cylib.R.layout.track_expense);
  }
}
