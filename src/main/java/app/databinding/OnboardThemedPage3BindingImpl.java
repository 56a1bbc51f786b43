/*
 * Applies an OnboardTheme1 to an onboarding page. The theme's button color tints the continue
 * button, its dots color tints three indicator views, and its button text color colors the button
 * label. The constructor collects the inflated views into an 18-slot array and passes the
 * id-mapped ones to the base class. It keeps the root and three dot views locally and schedules
 * the first bind. setTheme and invalidateAll set bits in mDirtyFlags under the instance lock and
 * request a rebind, and executeBindings later takes and clears those bits and pushes the colors
 * onto the views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.R;

/**
 * Only one variable, the theme, drives this binding. No observable fields are registered, so
 * colors change only through setTheme or invalidateAll.
 */
public class OnboardThemedPage3BindingImpl extends OnboardThemedPage3Binding  {

    /**
     * Stays null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array built by mapBindings. Slots 0 to 5 are absent
        // here, and they are the views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image, 6);
        sViewsWithIds.put(R.id.anim, 7);
        sViewsWithIds.put(R.id.page, 8);
        sViewsWithIds.put(R.id.title, 9);
        sViewsWithIds.put(R.id.subtitle, 10);
        sViewsWithIds.put(R.id.buttonShine, 11);
        sViewsWithIds.put(R.id.guideline5IndicatorsStart, 12);
        sViewsWithIds.put(R.id.guideline5IndicatorsEnd, 13);
        sViewsWithIds.put(R.id.page5Indicator1, 14);
        sViewsWithIds.put(R.id.page5Indicator2, 15);
        sViewsWithIds.put(R.id.page5Indicator3, 16);
        sViewsWithIds.put(R.id.page5Indicator4, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The three views tinted with the theme's dots color come from slots 3, 4 and 5.
     */
    @NonNull
    private final android.view.View mboundView3;
    @NonNull
    private final android.view.View mboundView4;
    @NonNull
    private final android.view.View mboundView5;

    /**
     * The 18 is the array size, one slot for each index 0 through 17 used below.
     */
    public OnboardThemedPage3BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private OnboardThemedPage3BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the parameter order of the base constructor. The 0 says no
        // observable fields are tracked, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[7]
            , (shared.viewsUi.ClickableConstraintView) bindings[1]
            , (shared.viewsUi.AutoSizedTextView) bindings[2]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (shared.viewsUi.InsetConstraint) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (shared.viewsUi.AutoSizedTextView) bindings[10]
            , (shared.viewsUi.AutoSizedTextView) bindings[9]
            );
        // Tags on the bound views are cleared once the views are captured, and setRootTag then
        // ties this binding to the root.
        this.buttonContinue.setTag(null);
        this.buttonContinueText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass applies the current theme,
        // which is still null at this point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so it also replaces the all-ones value the field starts
                // with. 0x2 passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including right after construction, because invalidateAll
            // leaves 0x2.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the theme. The cast throws ClassCastException for an object of another
        // type, while null passes. Every other id returns false and leaves state untouched.
        if (1 == variableId) {
            setTheme((app.ui.onboard.themed1.OnboardTheme1) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTheme(@Nullable app.ui.onboard.themed1.OnboardTheme1 Theme) {
        // The field is written before the flag is raised, so a bind that sees bit 0x1 also reads
        // the new theme.
        this.mTheme = Theme;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // variable id of theme
        notifyPropertyChanged(1);
        // Only schedules work; the views change when executeBindings runs.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields, no field change ever marks anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setTheme arriving mid-bind sets fresh bits
            // for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.ui.onboard.themed1.OnboardTheme1 Theme = mTheme;
        // With a null theme these stay 0, which is a fully transparent ARGB color, so the tints
        // and the text color all become transparent.
        int dotsColorInt = 0;
        int buttonColorInt = 0;
        int buttonTextColorInt = 0;

        // The mask 0x3 covers both the theme bit and the invalidateAll bit. After setTheme the
        // flags are 0x1 and after invalidateAll they are 0x2, and either one ANDed with 0x3 is
        // nonzero.
        if ((dirtyFlags & 0x3L) != 0) {



                if (Theme != null) {
                    // read Theme.dotsColor
                    dotsColorInt = Theme.getDotsColor();
                    // read Theme.buttonColor
                    buttonColorInt = Theme.getButtonColor();
                    // read Theme.buttonTextColor
                    buttonTextColorInt = Theme.getButtonTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Background tint lists need API 21, so on older builds only the text color is
            // applied.
            if (getBuildSdkInt() >= 21) {
                this.buttonContinue.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(buttonColorInt));
                this.mboundView3.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(dotsColorInt));
                this.mboundView4.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(dotsColorInt));
                this.mboundView5.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(dotsColorInt));
            }
            this.buttonContinueText.setTextColor(buttonTextColorInt);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): theme
        flag 1 (0x2L): null
    flag mapping end*/
}
