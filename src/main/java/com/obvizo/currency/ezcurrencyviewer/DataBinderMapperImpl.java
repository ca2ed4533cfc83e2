/*
 * Maps layout resource ids and view tags to the data-binding classes for two layouts in this
 * module. Lookups it cannot answer go to the mappers of the base adapters library and the cylib
 * module, which collectDependencies lists. A view is bound only when its layout id is known and
 * its root tag names the same layout.
 */
package com.obvizo.currency.ezcurrencyviewer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvizo.currency.ezcurrencyviewer.databinding.EzcyFragementBindingImpl;
import com.obvizo.currency.ezcurrencyviewer.databinding.EzcyMainLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_EZCYFRAGEMENT = 1;

  private static final int LAYOUT_EZCYMAINLAYOUT = 2;

  /**
   * Translates layout resource ids to the local constants 1 and 2; SparseIntArray.get returns 0
   * for an unknown id, which is why callers test for a value above zero.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ezcy_fragement, LAYOUT_EZCYFRAGEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ezcy_main_layout, LAYOUT_EZCYMAINLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // An untagged root view of a known layout cannot be bound and fails loudly, while an unknown
      // layout id simply returns null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_EZCYFRAGEMENT: {
          if ("layout/ezcy_fragement_0".equals(tag)) {
            return new EzcyFragementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ezcy_fragement is invalid. Received: " + tag);
        }
        case  LAYOUT_EZCYMAINLAYOUT: {
          if ("layout/ezcy_main_layout_0".equals(tag)) {
            return new EzcyMainLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ezcy_main_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Known tags map to layout ids; a null or unknown tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obvizo.cylib.DataBinderMapperImpl());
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
      sKeys.put("layout/ezcy_fragement_0", R.layout.ezcy_fragement);
      sKeys.put("layout/ezcy_main_layout_0", R.layout.ezcy_main_layout);
    }
  }
}
