/*
 * Declares the data-binding base type for the paywall_themed layout: public final references to
 * its views, the bindable theme field, and static factories. A concrete subclass passes every view
 * into the protected constructor in parameter order and implements setTheme. The inflate and bind
 * overloads without a component fill in DataBindingUtil.getDefaultComponent(). They then fall
 * through to ViewDataBinding.inflateInternal or bind with R.layout.paywall_themed, so callers
 * receive the concrete binding typed as this base.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.ui.onboard.themed1.OnboardTheme1;

import com.github.mmin18.widget.RealtimeBlurView;

import shared.paywalls.ui.view.PaywallProductView;
import shared.viewsUi.AutoSizedTextView;
import shared.viewsUi.ClickableConstraintView;
import shared.viewsUi.InsetConstraint;
import shared.viewsUi.SpanTextView;

/**
 * Abstract, so a concrete subclass supplies setTheme and the binding work inherited from
 * ViewDataBinding. This type fixes only the set of views and the factories.
 */
public abstract class PaywallThemedBinding extends ViewDataBinding {
  @NonNull
  public final View bg;

  @NonNull
  public final RealtimeBlurView blurView;

  @NonNull
  public final ClickableConstraintView buttonClose;

  @NonNull
  public final ClickableConstraintView buttonContinue;

  @NonNull
  public final AutoSizedTextView buttonContinueText;

  @NonNull
  public final ImageView buttonShine;

  @NonNull
  public final AutoSizedTextView feature1;

  @NonNull
  public final AutoSizedTextView feature2;

  @NonNull
  public final AutoSizedTextView feature3;

  @NonNull
  public final FrameLayout features;

  @NonNull
  public final AppCompatImageView icCheckNoPayment;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final SpanTextView linkTextView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final AutoSizedTextView noPaymentPriceText;

  @NonNull
  public final AutoSizedTextView noPaymentText;

  @NonNull
  public final InsetConstraint page;

  @NonNull
  public final ConstraintLayout page5Indicator1;

  @NonNull
  public final ConstraintLayout page5Indicator2;

  @NonNull
  public final ConstraintLayout page5Indicator3;

  @NonNull
  public final ConstraintLayout page5Indicator4;

  @NonNull
  public final PaywallProductView product0Button;

  @NonNull
  public final AutoSizedTextView product0PriceText;

  @NonNull
  public final PaywallProductView product1Button;

  @NonNull
  public final PaywallProductView product2Button;

  @NonNull
  public final PaywallProductView product31Button;

  @NonNull
  public final PaywallProductView product32Button;

  @NonNull
  public final PaywallProductView product33Button;

  @NonNull
  public final ConstraintLayout progressBar;

  @NonNull
  public final LinearLayout securedLayout;

  @NonNull
  public final AutoSizedTextView title;

  @NonNull
  public final AutoSizedTextView titleFor3Products;

  @Bindable
  protected OnboardTheme1 mTheme;

  /**
   * Stores each view reference once. A subclass must pass the views in exactly this parameter
   * order, because neighbors of the same type, such as the three feature texts or the product
   * buttons, would otherwise be swapped without any error. _localFieldCount tells the base class
   * how many observable fields to track.
   */
  protected PaywallThemedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bg, RealtimeBlurView blurView, ClickableConstraintView buttonClose,
      ClickableConstraintView buttonContinue, AutoSizedTextView buttonContinueText,
      ImageView buttonShine, AutoSizedTextView feature1, AutoSizedTextView feature2,
      AutoSizedTextView feature3, FrameLayout features, AppCompatImageView icCheckNoPayment,
      AppCompatImageView imageView, AppCompatImageView imageView2, AppCompatImageView imageView3,
      SpanTextView linkTextView, ProgressBar loading, AutoSizedTextView noPaymentPriceText,
      AutoSizedTextView noPaymentText, InsetConstraint page, ConstraintLayout page5Indicator1,
      ConstraintLayout page5Indicator2, ConstraintLayout page5Indicator3,
      ConstraintLayout page5Indicator4, PaywallProductView product0Button,
      AutoSizedTextView product0PriceText, PaywallProductView product1Button,
      PaywallProductView product2Button, PaywallProductView product31Button,
      PaywallProductView product32Button, PaywallProductView product33Button,
      ConstraintLayout progressBar, LinearLayout securedLayout, AutoSizedTextView title,
      AutoSizedTextView titleFor3Products) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bg = bg;
    this.blurView = blurView;
    this.buttonClose = buttonClose;
    this.buttonContinue = buttonContinue;
    this.buttonContinueText = buttonContinueText;
    this.buttonShine = buttonShine;
    this.feature1 = feature1;
    this.feature2 = feature2;
    this.feature3 = feature3;
    this.features = features;
    this.icCheckNoPayment = icCheckNoPayment;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.linkTextView = linkTextView;
    this.loading = loading;
    this.noPaymentPriceText = noPaymentPriceText;
    this.noPaymentText = noPaymentText;
    this.page = page;
    this.page5Indicator1 = page5Indicator1;
    this.page5Indicator2 = page5Indicator2;
    this.page5Indicator3 = page5Indicator3;
    this.page5Indicator4 = page5Indicator4;
    this.product0Button = product0Button;
    this.product0PriceText = product0PriceText;
    this.product1Button = product1Button;
    this.product2Button = product2Button;
    this.product31Button = product31Button;
    this.product32Button = product32Button;
    this.product33Button = product33Button;
    this.progressBar = progressBar;
    this.securedLayout = securedLayout;
    this.title = title;
    this.titleFor3Products = titleFor3Products;
  }

  /**
   * Declared abstract so each concrete binding decides how a new theme reaches the views.
   */
  public abstract void setTheme(@Nullable OnboardTheme1 theme);

  @Nullable
  public OnboardTheme1 getTheme() {
    // Returns whatever was last stored, which may be null.
    return mTheme;
  }

  @NonNull
  public static PaywallThemedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static PaywallThemedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.paywall_themed and returns the binding the library creates
    // for it, cast to this type.
    return ViewDataBinding.<PaywallThemedBinding>inflateInternal(inflater, R.layout.paywall_themed, root, attachToRoot, component);
  }

  @NonNull
  public static PaywallThemedBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form that delegates with the default component and ends with a null root and
    // attach false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static PaywallThemedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the root gets no layout params derived from a parent.
    return ViewDataBinding.<PaywallThemedBinding>inflateInternal(inflater, R.layout.paywall_themed, null, false, component);
  }

  @NonNull
  public static PaywallThemedBinding bind(@NonNull View view) {
    // Binds an existing view hierarchy instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static PaywallThemedBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to create for the view, and the result is cast
    // to this type.
    return (PaywallThemedBinding)bind(component, view, R.layout.paywall_themed);
  }
}
