/*
 * Gives typed access to the fifteen id-bearing views of the ezcy_fragement layout, together with
 * the static entry points that create a binding for it. The four inflate overloads and two bind
 * overloads each reduce to one library call, ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind, keyed by R.layout.ezcy_fragement. The overloads without a component fill
 * in DataBindingUtil.getDefaultComponent(). EzcyFragementBindingImpl is the subclass that looks
 * the views up and passes them to the protected constructor in the order of its parameters.
 */
package com.obvizo.currency.ezcurrencyviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvizo.cylib.controls.CyFlagView;

/**
 * Holds the views of the ezcy_fragement layout. Each field is set once in the constructor.
 */
public abstract class EzcyFragementBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final Button btnDecimalPoints;

  @NonNull
  public final Button btnFavorite;

  @NonNull
  public final Button btnSwap;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final CyFlagView imgCyExt;

  @NonNull
  public final CyFlagView imgCyMain;

  @NonNull
  public final ListView lvMain;

  @NonNull
  public final ProgressBar progressMain;

  @NonNull
  public final TextView txtBaseCurrency;

  @NonNull
  public final TextView txtBaseRate;

  @NonNull
  public final TextView txtCurRate;

  @NonNull
  public final TextView txtCurRateRev;

  @NonNull
  public final TextView txtFocusCurrency;

  @NonNull
  public final TextView txtPubDate;

  /**
   * The parameter order must match the order in which EzcyFragementBindingImpl casts binding slots
   * 1 to 15. Swapping two views of the same type, such as two TextViews, would still compile but
   * would put the wrong view in a field. The subclass passes 0 as _localFieldCount because nothing
   * is observed.
   */
  protected EzcyFragementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adLayout, Button btnDecimalPoints, Button btnFavorite, Button btnSwap, Button btnUpdate, CyFlagView imgCyExt, CyFlagView imgCyMain, ListView lvMain, ProgressBar progressMain, TextView txtBaseCurrency, TextView txtBaseRate, TextView txtCurRate, TextView txtCurRateRev, TextView txtFocusCurrency, TextView txtPubDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLayout = adLayout;
    this.btnDecimalPoints = btnDecimalPoints;
    this.btnFavorite = btnFavorite;
    this.btnSwap = btnSwap;
    this.btnUpdate = btnUpdate;
    this.imgCyExt = imgCyExt;
    this.imgCyMain = imgCyMain;
    this.lvMain = lvMain;
    this.progressMain = progressMain;
    this.txtBaseCurrency = txtBaseCurrency;
    this.txtBaseRate = txtBaseRate;
    this.txtCurRate = txtCurRate;
    this.txtCurRateRev = txtCurRateRev;
    this.txtFocusCurrency = txtFocusCurrency;
    this.txtPubDate = txtPubDate;
  }

  /**
   * Use this form when a parent is known, so the inflated root gets its layout params from root.
   * With attachToRoot true, the view is also added to root.
   */
  @NonNull
  public static EzcyFragementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflate paths end here or in the parent-less overload below. Both name the same layout
   * resource, so renaming the layout means changing both.
   */
  @NonNull
  @Deprecated
  public static EzcyFragementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EzcyFragementBinding>inflateInternal(inflater, com.obvizo.currency.ezcurrencyviewer.R.layout.ezcy_fragement, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view is not attached and its XML layout params wait until
   * a caller adds it somewhere.
   */
  @NonNull
  public static EzcyFragementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EzcyFragementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<EzcyFragementBinding>inflateInternal(inflater, com.obvizo.currency.ezcurrencyviewer.R.layout.ezcy_fragement, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from ezcy_fragement, instead of inflating a new one.
   */
  public static EzcyFragementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EzcyFragementBinding bind(@NonNull View view, @Nullable Object component) {
    // The library call returns the general ViewDataBinding type. The cast holds only when the
    // binding it builds for this layout id is an EzcyFragementBinding.
    return (EzcyFragementBinding)bind(component, view, com.obvizo.currency.ezcurrencyviewer.R.layout.ezcy_fragement);
  }
}
