package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.ui.onboard.themed1.OnboardTheme1;

import shared.viewsUi.ClickableView;

/**
 * A data binding class for the onboard_themed.xml layout file, with a bindable theme.
 * <p>
 * Provides direct view access and applies the theme through data binding.
 */
public abstract class OnboardThemedBinding extends ViewDataBinding {
  @NonNull
  public final View bg;

  @NonNull
  public final ClickableView buttonClose;

  @NonNull
  public final FrameLayout pages;

  /**
   * Written only through setTheme, which also marks the binding dirty. Assigning it directly would
   * not update the views.
   */
  @Bindable
  protected OnboardTheme1 mTheme;

  protected OnboardThemedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bg, ClickableView buttonClose, FrameLayout pages) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bg = bg;
    this.buttonClose = buttonClose;
    this.pages = pages;
  }

  /**
   * Null is accepted; the binding then applies default values instead of theme values.
   */
  public abstract void setTheme(@Nullable OnboardTheme1 Theme);

  @Nullable
  public OnboardTheme1 getTheme() {
    return mTheme;
  }

  @NonNull
  public static OnboardThemedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component; attachToRoot is passed through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This routine is deprecated. Use the version without a {@link DataBindingComponent} parameter.
   */
  @Deprecated
  @NonNull
  public static OnboardThemedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id ties this call to onboard_themed. Whether the result is attached follows
    // attachToRoot.
    return ViewDataBinding.<OnboardThemedBinding>inflateInternal(inflater, R.layout.onboard_themed, root, attachToRoot, component);
  }

  @NonNull
  public static OnboardThemedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This routine is deprecated. Use the version without a {@link DataBindingComponent} parameter.
   */
  @Deprecated
  @NonNull
  public static OnboardThemedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OnboardThemedBinding>inflateInternal(inflater, R.layout.onboard_themed, null, false, component);
  }

  @NonNull
  public static OnboardThemedBinding bind(@NonNull View view) {
    // view must be the root of an inflated onboard_themed layout; the result is cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This routine is deprecated. Use the version without a {@link DataBindingComponent} parameter.
   */
  @Deprecated
  @NonNull
  public static OnboardThemedBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast fails if the binding found for view belongs to a different layout.
    return (OnboardThemedBinding)bind(component, view, R.layout.onboard_themed);
  }
}
