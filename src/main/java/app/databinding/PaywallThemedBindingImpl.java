/*
 * Applies one theme object to a paywall layout. The constructor finds every view once. After that,
 * a theme change only marks state dirty and asks for a rebind. executeBindings later reads the
 * theme's colors and pushes them into the background, the continue button, the link text and six
 * product cards. These steps share only the mDirtyFlags bit set, which is guarded by the instance
 * lock: setTheme and invalidateAll set bits, and executeBindings snapshots and clears them. When
 * the theme is null, no color is read, so every target receives the default 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.ui.onboard.themed1.OnboardTheme1;

public class PaywallThemedBindingImpl extends PaywallThemedBinding  {

    /**
     * There are no included sub-layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array for views found only by id. Slots 11 to 28
        // follow slots 0 to 10, which hold the tagged views bound by expressions, so the array
        // needs 29 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.page, 11);
        sViewsWithIds.put(R.id.title, 12);
        sViewsWithIds.put(R.id.features, 13);
        sViewsWithIds.put(R.id.blurView, 14);
        sViewsWithIds.put(R.id.imageView, 15);
        sViewsWithIds.put(R.id.feature1, 16);
        sViewsWithIds.put(R.id.imageView2, 17);
        sViewsWithIds.put(R.id.feature2, 18);
        sViewsWithIds.put(R.id.imageView3, 19);
        sViewsWithIds.put(R.id.feature3, 20);
        sViewsWithIds.put(R.id.loading, 21);
        sViewsWithIds.put(R.id.product0PriceText, 22);
        sViewsWithIds.put(R.id.no_payment_price_text, 23);
        sViewsWithIds.put(R.id.ic_check_no_payment, 24);
        sViewsWithIds.put(R.id.no_payment_text, 25);
        sViewsWithIds.put(R.id.buttonShine, 26);
        sViewsWithIds.put(R.id.securedLayout, 27);
        sViewsWithIds.put(R.id.buttonClose, 28);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public PaywallThemedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the array length: the highest slot (28, for buttonClose) plus one. Mapping any
        // view past slot 28 means raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private PaywallThemedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments are positional and cast from the bindings array, so a slot number that
        // does not match the layout throws ClassCastException or passes null. Each null argument
        // leaves a base-class view field empty for a view this layout lacks. The landscape variant
        // fills four of these slots with its page indicators, so shared code must handle null in
        // them.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (com.github.mmin18.widget.RealtimeBlurView) bindings[14]
            , (shared.viewsUi.ClickableConstraintView) bindings[28]
            , (shared.viewsUi.ClickableConstraintView) bindings[8]
            , (shared.viewsUi.AutoSizedTextView) bindings[9]
            , (android.widget.ImageView) bindings[26]
            , (shared.viewsUi.AutoSizedTextView) bindings[16]
            , (shared.viewsUi.AutoSizedTextView) bindings[18]
            , (shared.viewsUi.AutoSizedTextView) bindings[20]
            , (android.widget.FrameLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (shared.viewsUi.SpanTextView) bindings[10]
            , (android.widget.ProgressBar) bindings[21]
            , (shared.viewsUi.AutoSizedTextView) bindings[23]
            , (shared.viewsUi.AutoSizedTextView) bindings[25]
            , (shared.viewsUi.InsetConstraint) bindings[11]
            , null
            , null
            , null
            , null
            , (shared.paywalls.ui.view.PaywallProductView) bindings[2]
            , (shared.viewsUi.AutoSizedTextView) bindings[22]
            , (shared.paywalls.ui.view.PaywallProductView) bindings[3]
            , (shared.paywalls.ui.view.PaywallProductView) bindings[4]
            , (shared.paywalls.ui.view.PaywallProductView) bindings[5]
            , (shared.paywalls.ui.view.PaywallProductView) bindings[6]
            , (shared.paywalls.ui.view.PaywallProductView) bindings[7]
            , null
            , (android.widget.LinearLayout) bindings[27]
            , (shared.viewsUi.AutoSizedTextView) bindings[12]
            , null
            );
        // Clears the binding tags that mapBindings used to find each view bound by an expression.
        this.bg.setTag(null);
        this.buttonContinue.setTag(null);
        this.buttonContinueText.setTag(null);
        this.linkTextView.setTag(null);
        // The root frame is bound only here and is not exposed through the base class.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.product0Button.setTag(null);
        this.product1Button.setTag(null);
        this.product2Button.setTag(null);
        this.product31Button.setTag(null);
        this.product32Button.setTag(null);
        this.product33Button.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first bind, so the views get theme colors, or
        // zeros, even if setTheme is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value. 0x2 alone still passes the 0x3 test in
                // executeBindings, so a full pass runs even with no theme set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the flags, and true
            // again after each setTheme.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the theme variable; any other id returns false and is ignored. Passing an object
        // that is not an OnboardTheme1 with id 1 throws ClassCastException at the cast.
        if (1 == variableId) {
            setTheme((OnboardTheme1) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTheme(@Nullable OnboardTheme1 Theme) {
        this.mTheme = Theme;
        synchronized(this) {
            // Uses OR rather than assignment so that a pending 0x2 from invalidateAll is kept:
            // after construction plus one setTheme, the flags are 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 1 changed before the rebind itself runs.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field inside the theme is observed, so changes made within the theme object reach the
        // views only through another setTheme or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears under one lock, so a setTheme arriving mid-bind sets a fresh bit
        // and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ThemeButtonColor = 0;
        int ThemeCheckColor = 0;
        int ThemeBg = 0;
        int ThemeCardTextColor = 0;
        int ThemeLinksColor = 0;
        int ThemeCardColor = 0;
        int ThemeButtonTextColor = 0;
        OnboardTheme1 Theme = mTheme;

        // Either flag refreshes every color. For the first pass, the flags 0x2 & 0x3 give 0x2,
        // which is nonzero, so the construction-time bind also applies colors.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null theme, all seven colors stay 0, and those zeros are still written to the
            // views below.
            if (Theme != null) {
                // read Theme.buttonColor
                ThemeButtonColor = Theme.getButtonColor();
                // read Theme.checkColor
                ThemeCheckColor = Theme.getCheckColor();
                // read Theme.bg
                ThemeBg = Theme.getBg();
                // read Theme.cardTextColor
                ThemeCardTextColor = Theme.getCardTextColor();
                // read Theme.linksColor
                ThemeLinksColor = Theme.getLinksColor();
                // read Theme.cardColor
                ThemeCardColor = Theme.getCardColor();
                // read Theme.buttonTextColor
                ThemeButtonTextColor = Theme.getButtonTextColor();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            shared.DatabindingUtilsKt._setBackgroundRes(this.bg, ThemeBg);
            this.buttonContinueText.setTextColor(ThemeButtonTextColor);
            shared.DatabindingUtilsKt._setSpanColor(this.linkTextView, ThemeLinksColor);
            // Each of the six product cards gets the same card, check and text colors, so any card
            // added to the layout needs its own three calls here.
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setButtonColor(this.product0Button, ThemeCardColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setCheckColor(this.product0Button, ThemeCheckColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setTextColor(this.product0Button, ThemeCardTextColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setButtonColor(this.product1Button, ThemeCardColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setCheckColor(this.product1Button, ThemeCheckColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setTextColor(this.product1Button, ThemeCardTextColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setButtonColor(this.product2Button, ThemeCardColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setCheckColor(this.product2Button, ThemeCheckColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setTextColor(this.product2Button, ThemeCardTextColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setButtonColor(this.product31Button, ThemeCardColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setCheckColor(this.product31Button, ThemeCheckColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setTextColor(this.product31Button, ThemeCardTextColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setButtonColor(this.product32Button, ThemeCardColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setCheckColor(this.product32Button, ThemeCheckColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setTextColor(this.product32Button, ThemeCardTextColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setButtonColor(this.product33Button, ThemeCardColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setCheckColor(this.product33Button, ThemeCheckColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setTextColor(this.product33Button, ThemeCardTextColor);
            // setBackgroundTintList exists only from API 21; on older builds the continue button
            // keeps the tint from its layout.
            if (getBuildSdkInt() >= 21) {
                this.buttonContinue.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(ThemeButtonColor));
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Theme
        flag 1 (0x2L): null
    flag mapping end*/
}
