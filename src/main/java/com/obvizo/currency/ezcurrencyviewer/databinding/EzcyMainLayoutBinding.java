/*
 * Gives typed access to the single view of ezcy_main_layout, frameContainer, plus the inflate and
 * bind entry points for that layout. Every overload ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.ezcy_main_layout. Overloads given no component fill in
 * DataBindingUtil.getDefaultComponent(). EzcyMainLayoutBindingImpl is the subclass that supplies
 * the frame.
 */
package com.obvizo.currency.ezcurrencyviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the ezcy_main_layout layout. Each field is set once in the constructor.
 */
public abstract class EzcyMainLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameContainer;

  /**
   * frameContainer is the layout's root FrameLayout, which the subclass passes in from binding
   * slot 0.
   */
  protected EzcyMainLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
  }

  @NonNull
  public static EzcyMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent, the inflated frame takes its layout params from root and is added to it only
    // if attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EzcyMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EzcyMainLayoutBinding>inflateInternal(inflater, com.obvizo.currency.ezcurrencyviewer.R.layout.ezcy_main_layout, root, attachToRoot, component);
  }

  @NonNull
  public static EzcyMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EzcyMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, for callers that add the frame to a container
    // themselves.
    return ViewDataBinding.<EzcyMainLayoutBinding>inflateInternal(inflater, com.obvizo.currency.ezcurrencyviewer.R.layout.ezcy_main_layout, null, false, component);
  }

  /**
   * Binds a view already inflated from ezcy_main_layout rather than inflating a new one.
   */
  public static EzcyMainLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EzcyMainLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the binding built for this layout id.
    return (EzcyMainLayoutBinding)bind(component, view, com.obvizo.currency.ezcurrencyviewer.R.layout.ezcy_main_layout);
  }
}
