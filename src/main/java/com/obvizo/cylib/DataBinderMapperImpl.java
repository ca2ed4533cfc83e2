/*
 * Resolves the cylib module's layouts, track_expense and vendor_event, for the data-binding
 * library. getDataBinder turns the resource id into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, then checks the view's tag before building the binding. getLayoutId
 * goes the other way, from tag string to resource id. collectDependencies adds the base adapters
 * mapper so that it is consulted as well.
 */
package com.obvizo.cylib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvizo.cylib.databinding.TrackExpenseBindingImpl;
import com.obvizo.cylib.databinding.VendorEventBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the two data-binding layouts of the cylib module to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as a layout this mapper does not handle.
   */
  private static final int LAYOUT_TRACKEXPENSE = 1;

  private static final int LAYOUT_VENDOREVENT = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.track_expense, LAYOUT_TRACKEXPENSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vendor_event, LAYOUT_VENDOREVENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Example: a layout id from another module maps to 0, skips the tag check and falls through to
    // return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_TRACKEXPENSE: {
          // Only the exact tag string is accepted; any other tag on a view of this layout throws
          // IllegalArgumentException instead of binding.
          if ("layout/track_expense_0".equals(tag)) {
            return new TrackExpenseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for track_expense is invalid. Received: " + tag);
        }
        case  LAYOUT_VENDOREVENT: {
          if ("layout/vendor_event_0".equals(tag)) {
            return new VendorEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vendor_event is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Layouts bound from several root views are not handled here; every call returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag gives 0, the same not-found value that getDataBinder uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0, "_all", is registered; any other id gives null from the SparseArray.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is listed so that its bindings are found alongside this module's.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/track_expense_0", R.layout.track_expense);
      sKeys.put("layout/vendor_event_0", R.layout.vendor_event);
    }
  }
}
