/*
 * Base data binding class for the first onboarding page. It holds the page's eight views as final
 * fields and a bindable theme that the generated subclass applies. The inflate and bind overloads
 * all end in the data binding runtime, which creates the concrete subclass for the
 * onboard_themed_page0 layout. The overloads without a component argument pass the default
 * component from DataBindingUtil. setTheme is abstract, so only the subclass decides which views
 * react to a theme.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.ui.onboard.themed1.OnboardTheme1;

import com.airbnb.lottie.LottieAnimationView;

import shared.viewsUi.AutoSizedTextView;
import shared.viewsUi.ClickableConstraintView;
import shared.viewsUi.InsetConstraint;
import shared.viewsUi.SpanTextView;

/**
 * A data binding class for the onboard_themed_page0.xml layout file, with a bindable theme.
 * <p>
 * Applies the theme through data binding and provides access to views within the layout.
 */
public abstract class OnboardThemedPage0Binding extends ViewDataBinding {
  /**
   * Lottie animation view taken from the layout; no expression in this binding writes to it.
   */
  @NonNull
  public final LottieAnimationView anim;

  /**
   * Its background tint is set from the theme by the subclass.
   */
  @NonNull
  public final ClickableConstraintView buttonContinue;

  /**
   * Its text color comes from the theme's button text color.
   */
  @NonNull
  public final AutoSizedTextView buttonContinueText;

  @NonNull
  public final ImageView buttonShine;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final InsetConstraint page;

  /**
   * Receives the theme's links color through a span-coloring helper.
   */
  @NonNull
  public final SpanTextView subtitle;

  @NonNull
  public final AutoSizedTextView title;

  @Bindable
  protected OnboardTheme1 mTheme;

  /**
   * Views arrive already resolved by the subclass, and the local field count is forwarded to the
   * runtime unchanged.
   */
  protected OnboardThemedPage0Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView anim, ClickableConstraintView buttonContinue,
      AutoSizedTextView buttonContinueText, ImageView buttonShine, AppCompatImageView image,
      InsetConstraint page, SpanTextView subtitle, AutoSizedTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.anim = anim;
    this.buttonContinue = buttonContinue;
    this.buttonContinueText = buttonContinueText;
    this.buttonShine = buttonShine;
    this.image = image;
    this.page = page;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * Implementations must store the value in mTheme so that getTheme returns it.
   */
  public abstract void setTheme(@Nullable OnboardTheme1 Theme);

  /**
   * Returns the last theme set, or null before any call.
   */
  @Nullable
  public OnboardTheme1 getTheme() {
    return mTheme;
  }

  @NonNull
  public static OnboardThemedPage0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, so callers need no component of their own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This routine is deprecated. Use the version without a {@link DataBindingComponent} parameter.
   */
  @Deprecated
  @NonNull
  public static OnboardThemedPage0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The runtime inflates the layout and returns the binding it creates for that resource.
    return ViewDataBinding.<OnboardThemedPage0Binding>inflateInternal(inflater, R.layout.onboard_themed_page0, root, attachToRoot, component);
  }

  @NonNull
  public static OnboardThemedPage0Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is never attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This routine is deprecated. Use the version without a {@link DataBindingComponent} parameter.
   */
  @Deprecated
  @NonNull
  public static OnboardThemedPage0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag mean the caller must add the returned root to a container.
    return ViewDataBinding.<OnboardThemedPage0Binding>inflateInternal(inflater, R.layout.onboard_themed_page0, null, false, component);
  }

  @NonNull
  public static OnboardThemedPage0Binding bind(@NonNull View view) {
    // For a view tree that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This routine is deprecated. Use the version without a {@link DataBindingComponent} parameter.
   */
  @Deprecated
  @NonNull
  public static OnboardThemedPage0Binding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from the onboard_themed_page0 layout, because the runtime chooses the
    // binding by that layout id.
    return (OnboardThemedPage0Binding)bind(component, view, R.layout.onboard_themed_page0);
  }
}
