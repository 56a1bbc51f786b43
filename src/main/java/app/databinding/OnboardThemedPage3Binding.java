/*
 * Gives typed access to the views of the onboard_themed_page3 layout and carries one bindable
 * OnboardTheme1 theme; in this layout the page view is an InsetConstraint. Instances come from the
 * static inflate methods, which create the layout, or from bind, which wraps views already
 * inflated. Both routes go through ViewDataBinding with a binding component that defaults to the
 * library's. A concrete subclass implements setTheme to store the theme and apply it, while
 * getTheme returns the stored field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.ui.onboard.themed1.OnboardTheme1;

import com.airbnb.lottie.LottieAnimationView;

import shared.viewsUi.AutoSizedTextView;
import shared.viewsUi.ClickableConstraintView;
import shared.viewsUi.InsetConstraint;

public abstract class OnboardThemedPage3Binding extends ViewDataBinding {
    @NonNull
    public final LottieAnimationView anim;

    @NonNull
    public final ClickableConstraintView buttonContinue;

    @NonNull
    public final AutoSizedTextView buttonContinueText;

    @NonNull
    public final ImageView buttonShine;

    @NonNull
    public final Guideline guideline5IndicatorsEnd;

    @NonNull
    public final Guideline guideline5IndicatorsStart;

    @NonNull
    public final AppCompatImageView image;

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
    public final AutoSizedTextView subtitle;

    @NonNull
    public final AutoSizedTextView title;

    /**
     * Only the subclass's setTheme writes this, and getTheme returns it as is; it is null until a
     * theme is set.
     */
    @Bindable
    protected OnboardTheme1 mTheme;

    /**
     * Each view argument is stored in the public field of the same name. The subclass must keep to
     * this order, in which guideline5IndicatorsEnd precedes guideline5IndicatorsStart and subtitle
     * precedes title.
     */
    protected OnboardThemedPage3Binding(Object _bindingComponent, View _root,
            int _localFieldCount, LottieAnimationView anim, ClickableConstraintView buttonContinue,
            AutoSizedTextView buttonContinueText, ImageView buttonShine,
            Guideline guideline5IndicatorsEnd, Guideline guideline5IndicatorsStart,
            AppCompatImageView image, InsetConstraint page,
            ConstraintLayout page5Indicator1, ConstraintLayout page5Indicator2,
            ConstraintLayout page5Indicator3, ConstraintLayout page5Indicator4,
            AutoSizedTextView subtitle, AutoSizedTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.anim = anim;
        this.buttonContinue = buttonContinue;
        this.buttonContinueText = buttonContinueText;
        this.buttonShine = buttonShine;
        this.guideline5IndicatorsEnd = guideline5IndicatorsEnd;
        this.guideline5IndicatorsStart = guideline5IndicatorsStart;
        this.image = image;
        this.page = page;
        this.page5Indicator1 = page5Indicator1;
        this.page5Indicator2 = page5Indicator2;
        this.page5Indicator3 = page5Indicator3;
        this.page5Indicator4 = page5Indicator4;
        this.subtitle = subtitle;
        this.title = title;
    }

    /**
     * The subclass records the theme in mTheme and schedules the dependent views for refresh.
     */
    public abstract void setTheme(@Nullable OnboardTheme1 theme);

    @Nullable
    public OnboardTheme1 getTheme() {
        return mTheme;
    }

    /**
     * Uses the default component. With attachToRoot false the new tree is not added to root, which
     * only provides layout parameters.
     */
    @NonNull
    public static OnboardThemedPage3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the DataBindingComponent instance as type Object.
     */
    @NonNull
    @Deprecated
    public static OnboardThemedPage3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All inflate overloads reach this one, which hands onboard_themed_page3's resource id to
        // inflateInternal to create the views and their binding.
        return ViewDataBinding.<OnboardThemedPage3Binding>inflateInternal(inflater, R.layout.onboard_themed_page3, root, attachToRoot, component);
    }

    /**
     * Equivalent to a null root with attachToRoot false, so the result has no parent.
     */
    @NonNull
    public static OnboardThemedPage3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the DataBindingComponent instance as type Object.
     */
    @NonNull
    @Deprecated
    public static OnboardThemedPage3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<OnboardThemedPage3Binding>inflateInternal(inflater, R.layout.onboard_themed_page3, null, false, component);
    }

    /**
     * Wraps an existing view tree instead of inflating, using the default component.
     */
    public static OnboardThemedPage3Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the DataBindingComponent instance as type Object.
     */
    @Deprecated
    public static OnboardThemedPage3Binding bind(@NonNull View view, @Nullable Object component) {
        // The inherited bind returns a general ViewDataBinding, and the cast relies on the view
        // having been inflated from onboard_themed_page3.
        return (OnboardThemedPage3Binding)bind(component, view, R.layout.onboard_themed_page3);
    }
}
