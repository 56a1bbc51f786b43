/*
 * Turns layout resource ids and view tags into binding objects for six layouts. getDataBinder
 * first maps the resource id to a local code through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the
 * root view's tag string to pick the binding class, so paywall_themed resolves to one of two
 * classes depending on whether the tag names the layout or the layout-land folder. getLayoutId
 * goes the other way, from tag to resource id, and convertBrIdToString names binding variable ids.
 * collectDependencies returns two further mappers to consult.
 */
package app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.OnboardThemedBindingImpl;
import app.databinding.OnboardThemedPage0BindingImpl;
import app.databinding.OnboardThemedPage1BindingImpl;
import app.databinding.OnboardThemedPage2BindingImpl;
import app.databinding.OnboardThemedPage3BindingImpl;
import app.databinding.PaywallThemedBindingImpl;
import app.databinding.PaywallThemedBindingLandImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as a layout this mapper does not own.
   */
  private static final int LAYOUT_ONBOARDTHEMED = 1;

  private static final int LAYOUT_ONBOARDTHEMEDPAGE0 = 2;

  private static final int LAYOUT_ONBOARDTHEMEDPAGE1 = 3;

  private static final int LAYOUT_ONBOARDTHEMEDPAGE2 = 4;

  private static final int LAYOUT_ONBOARDTHEMEDPAGE3 = 5;

  private static final int LAYOUT_PAYWALLTHEMED = 6;

  /**
   * Maps resource id to local code; the capacity of 6 matches the six entries put in the static
   * block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.R.layout.onboard_themed, LAYOUT_ONBOARDTHEMED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.R.layout.onboard_themed_page0, LAYOUT_ONBOARDTHEMEDPAGE0);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.R.layout.onboard_themed_page1, LAYOUT_ONBOARDTHEMEDPAGE1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.R.layout.onboard_themed_page2, LAYOUT_ONBOARDTHEMEDPAGE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.R.layout.onboard_themed_page3, LAYOUT_ONBOARDTHEMEDPAGE3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.R.layout.paywall_themed, LAYOUT_PAYWALLTHEMED);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown id yields 0, so the branch is skipped and the method returns null, leaving that
    // layout to other mappers.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the layout folder path plus a numbered suffix. A null tag means the view did
      // not come from a known layout, so this throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ONBOARDTHEMED: {
          if ("layout/onboard_themed_0".equals(tag)) {
            return new OnboardThemedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for onboard_themed is invalid. Received: " + tag);
        }
        case  LAYOUT_ONBOARDTHEMEDPAGE0: {
          if ("layout/onboard_themed_page0_0".equals(tag)) {
            return new OnboardThemedPage0BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for onboard_themed_page0 is invalid. Received: " + tag);
        }
        case  LAYOUT_ONBOARDTHEMEDPAGE1: {
          if ("layout/onboard_themed_page1_0".equals(tag)) {
            return new OnboardThemedPage1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for onboard_themed_page1 is invalid. Received: " + tag);
        }
        case  LAYOUT_ONBOARDTHEMEDPAGE2: {
          if ("layout/onboard_themed_page2_0".equals(tag)) {
            return new OnboardThemedPage2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for onboard_themed_page2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ONBOARDTHEMEDPAGE3: {
          if ("layout/onboard_themed_page3_0".equals(tag)) {
            return new OnboardThemedPage3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for onboard_themed_page3 is invalid. Received: " + tag);
        }
        // This layout has two variants: the portrait tag gives PaywallThemedBindingImpl, while the
        // tag "layout-land/paywall_themed_0" gives PaywallThemedBindingLandImpl.
        case  LAYOUT_PAYWALLTHEMED: {
          if ("layout/paywall_themed_0".equals(tag)) {
            return new PaywallThemedBindingImpl(component, view);
          }
          if ("layout-land/paywall_themed_0".equals(tag)) {
            return new PaywallThemedBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for paywall_themed is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Handles layouts whose content spans several root views. Because the switch has no cases,
    // even a known layout id returns null once the tag check passes.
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
    // A null tag maps to 0, the same value returned for any unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only after the null check, since HashMap.get returns null for a missing
    // key.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0 and 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 fits the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.seldenex.shared.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds binding variable names by id. As a nested class, its static block runs only on first
   * access from convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "theme");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Seven tags map to six resource ids because both paywall tags point to the same
     * paywall_themed id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/onboard_themed_0", app.R.layout.onboard_themed);
      sKeys.put("layout/onboard_themed_page0_0", app.R.layout.onboard_themed_page0);
      sKeys.put("layout/onboard_themed_page1_0", app.R.layout.onboard_themed_page1);
      sKeys.put("layout/onboard_themed_page2_0", app.R.layout.onboard_themed_page2);
      sKeys.put("layout/onboard_themed_page3_0", app.R.layout.onboard_themed_page3);
      sKeys.put("layout/paywall_themed_0", app.R.layout.paywall_themed);
      sKeys.put("layout-land/paywall_themed_0", app.R.layout.paywall_themed);
    }
  }
}
