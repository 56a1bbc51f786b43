/*
 * Applies one theme object to the wide paywall layout. It works like the other binding, but also
 * tints three small views with the theme's dots color. The constructor finds every view once. A
 * theme change then only sets a bit in mDirtyFlags, under the instance lock, and requests a
 * rebind. executeBindings snapshots and clears those bits, reads eight colors from the theme, and
 * writes them to the background, continue button, link text, six product cards and the three dot
 * views. When the theme is null, no color is read, so every target receives 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.ui.onboard.themed1.OnboardTheme1;

public class PaywallThemedBindingLandImpl extends PaywallThemedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included sub-layouts, so mapBindings receives null here.
        sIncludes = null;
        // Slots 14 to 33 hold views found only by id, after slots 0 to 13 for the tagged views
        // bound by expressions, so the array needs 34 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.page, 14);
        sViewsWithIds.put(R.id.features, 15);
        sViewsWithIds.put(R.id.blurView, 16);
        sViewsWithIds.put(R.id.imageView, 17);
        sViewsWithIds.put(R.id.feature1, 18);
        sViewsWithIds.put(R.id.imageView2, 19);
        sViewsWithIds.put(R.id.feature2, 20);
        sViewsWithIds.put(R.id.imageView3, 21);
        sViewsWithIds.put(R.id.feature3, 22);
        sViewsWithIds.put(R.id.title, 23);
        sViewsWithIds.put(R.id.titleFor3Products, 24);
        sViewsWithIds.put(R.id.loading, 25);
        sViewsWithIds.put(R.id.product0PriceText, 26);
        sViewsWithIds.put(R.id.buttonShine, 27);
        sViewsWithIds.put(R.id.progressBar, 28);
        sViewsWithIds.put(R.id.page5Indicator1, 29);
        sViewsWithIds.put(R.id.page5Indicator2, 30);
        sViewsWithIds.put(R.id.page5Indicator3, 31);
        sViewsWithIds.put(R.id.page5Indicator4, 32);
        sViewsWithIds.put(R.id.buttonClose, 33);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Three views, in slots 11 to 13, are kept privately only so the dots color can tint them. The
     * base class has no fields for them.
     */
    @NonNull
    private final android.view.View mboundView11;
    @NonNull
    private final android.view.View mboundView12;
    @NonNull
    private final android.view.View mboundView13;

    public PaywallThemedBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 34 is the highest slot (33, for buttonClose) plus one. Mapping any view past slot 33
        // means raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private PaywallThemedBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments are positional casts from the bindings array. This layout passes null
        // where PaywallThemedBindingImpl passes its check icon, the two no-payment texts and the
        // secured layout. It fills slots that variant leaves null: the four page indicators, the
        // progress bar and the second title. Shared code must therefore null-check these fields
        // for either layout.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (com.github.mmin18.widget.RealtimeBlurView) bindings[16]
            , (shared.viewsUi.ClickableConstraintView) bindings[33]
            , (shared.viewsUi.ClickableConstraintView) bindings[8]
            , (shared.viewsUi.AutoSizedTextView) bindings[9]
            , (android.widget.ImageView) bindings[27]
            , (shared.viewsUi.AutoSizedTextView) bindings[18]
            , (shared.viewsUi.AutoSizedTextView) bindings[20]
            , (shared.viewsUi.AutoSizedTextView) bindings[22]
            , (android.widget.FrameLayout) bindings[15]
            , null
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (shared.viewsUi.SpanTextView) bindings[10]
            , (android.widget.ProgressBar) bindings[25]
            , null
            , null
            , (shared.viewsUi.InsetConstraint) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (shared.paywalls.ui.view.PaywallProductView) bindings[2]
            , (shared.viewsUi.AutoSizedTextView) bindings[26]
            , (shared.paywalls.ui.view.PaywallProductView) bindings[3]
            , (shared.paywalls.ui.view.PaywallProductView) bindings[4]
            , (shared.paywalls.ui.view.PaywallProductView) bindings[5]
            , (shared.paywalls.ui.view.PaywallProductView) bindings[6]
            , (shared.paywalls.ui.view.PaywallProductView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , null
            , (shared.viewsUi.AutoSizedTextView) bindings[23]
            , (shared.viewsUi.AutoSizedTextView) bindings[24]
            );
        // Clears the binding tags that mapBindings used to find each expression-bound view.
        this.bg.setTag(null);
        this.buttonContinue.setTag(null);
        this.buttonContinueText.setTag(null);
        this.linkTextView.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // These three views need tag clearing and storage here because no base-class field holds
        // them.
        this.mboundView11 = (android.view.View) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.view.View) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.view.View) bindings[13];
        this.mboundView13.setTag(null);
        this.product0Button.setTag(null);
        this.product1Button.setTag(null);
        this.product2Button.setTag(null);
        this.product31Button.setTag(null);
        this.product32Button.setTag(null);
        this.product33Button.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first bind, so colors, or zeros, are applied
        // even without a setTheme call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value. 0x2 still passes the 0x3 test, so the first
                // pass rebinds everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until the first executeBindings clears the flags, and again after each
            // setTheme.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1, the theme, is accepted; other ids return false. A wrong object type under id
        // 1 throws ClassCastException at the cast.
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
            // Uses OR so a pending 0x2 survives: construction followed by setTheme leaves 0x3, and
            // one pass handles both.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that variable 1 changed, ahead of the scheduled
        // rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field inside the theme is observed, so mutating the theme object does not refresh the
        // views until setTheme or invalidateAll is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears under one lock so that a setTheme during the bind sets a new bit
        // and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ThemeCardTextColor = 0;
        int ThemeDotsColor = 0;
        int ThemeButtonColor = 0;
        int ThemeLinksColor = 0;
        int ThemeBg = 0;
        int ThemeCheckColor = 0;
        int ThemeCardColor = 0;
        int ThemeButtonTextColor = 0;
        OnboardTheme1 Theme = mTheme;

        // Either flag refreshes all colors. For example, flags 0x1 give 0x1 & 0x3 = 0x1, which is
        // nonzero, so one setTheme repaints everything.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null theme, all eight colors stay 0, including the dots color, and the zeros
            // are still written below.
            if (Theme != null) {
                // read Theme.cardTextColor
                ThemeCardTextColor = Theme.getCardTextColor();
                // read Theme.dotsColor
                ThemeDotsColor = Theme.getDotsColor();
                        // read Theme.buttonColor
                        ThemeButtonColor = Theme.getButtonColor();
                // read Theme.linksColor
                ThemeLinksColor = Theme.getLinksColor();
                                    // read Theme.bg
                                    ThemeBg = Theme.getBg();
                                    // read Theme.checkColor
                                    ThemeCheckColor = Theme.getCheckColor();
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
            // Every product card receives the same card, text and check colors, and a new card in
            // the layout needs the same three calls.
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setButtonColor(this.product0Button, ThemeCardColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setTextColor(this.product0Button, ThemeCardTextColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setCheckColor(this.product0Button, ThemeCheckColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setButtonColor(this.product1Button, ThemeCardColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setTextColor(this.product1Button, ThemeCardTextColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setCheckColor(this.product1Button, ThemeCheckColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setButtonColor(this.product2Button, ThemeCardColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setTextColor(this.product2Button, ThemeCardTextColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setCheckColor(this.product2Button, ThemeCheckColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setButtonColor(this.product31Button, ThemeCardColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setTextColor(this.product31Button, ThemeCardTextColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setCheckColor(this.product31Button, ThemeCheckColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setButtonColor(this.product32Button, ThemeCardColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setTextColor(this.product32Button, ThemeCardTextColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setCheckColor(this.product32Button, ThemeCheckColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setButtonColor(this.product33Button, ThemeCardColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setTextColor(this.product33Button, ThemeCardTextColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setCheckColor(this.product33Button, ThemeCheckColor);
            // setBackgroundTintList exists only from API 21. Below that level, the button and the
            // three dots keep the tint from their layout.
            if (getBuildSdkInt() >= 21) {
                this.buttonContinue.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(ThemeButtonColor));
                // All three dot views share one dots color. The four page indicator views in slots
                // 29 to 32 are passed to the base class but are not tinted here.
                this.mboundView11.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(ThemeDotsColor));
                this.mboundView12.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(ThemeDotsColor));
                this.mboundView13.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(ThemeDotsColor));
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
