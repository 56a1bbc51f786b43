/*
 * Applies the colors of an OnboardTheme1 to the onboard_themed_page2 views: the continue button's
 * background tint, three dot views' tints and the button text color. The constructor collects the
 * views into an 18-slot array, keeps those it needs and marks all bindings dirty so that a first
 * pass runs. setTheme and invalidateAll record work in mDirtyFlags and request a rebind.
 * executeBindings then reads and clears the flags under the object's lock and writes the colors.
 * Theme properties are not observed, so a changed theme object is shown only after setTheme or
 * invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.R;

public class OnboardThemedPage2BindingImpl extends OnboardThemedPage2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns slots 6 to 17 by view id. Slots 0 to 5 are taken by the root and the views found by
     * tag, so each slot must be unique and below the array size of 18 given to mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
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

    /**
     * The root view at slot 0, kept only so that its tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * One of the three dot views (slots 3 to 5) tinted with dotsColor in every pass.
     */
    @NonNull
    private final android.view.View mboundView3;
    @NonNull
    private final android.view.View mboundView4;
    @NonNull
    private final android.view.View mboundView5;

    public OnboardThemedPage2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings looks up every view in a single walk of the tree and returns them in an
        // 18-element array, which the private constructor casts and passes upward.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private OnboardThemedPage2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means there are no observable fields to listen to.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[7]
            , (shared.viewsUi.ClickableConstraintView) bindings[1]
            , (shared.viewsUi.AutoSizedTextView) bindings[2]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (shared.viewsUi.InsetSpacerView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (shared.viewsUi.AutoSizedTextView) bindings[10]
            , (shared.viewsUi.AutoSizedTextView) bindings[9]
            );
        // Clears the tags that were used to locate these views during mapBindings.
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
        // Saves this binding on the root view so that binding the same root again can find it.
        setRootTag(root);
        // Requests the first pass right away, so the views are colored even when no theme has been
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment is enough here: the 0x3 mask in executeBindings also picks up
                // any pending theme bit, so 0x2 alone triggers a full update.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true before the first pass too, because mDirtyFlags starts with all bits
            // set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the one setTheme passes to notifyPropertyChanged. Other ids are reported as not
        // handled by returning false, and a value that is not an OnboardTheme1 throws
        // ClassCastException at the cast.
        if (1 == variableId) {
            setTheme((app.ui.onboard.themed1.OnboardTheme1) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The theme is stored before the dirty bit and the rebind request, so the scheduled pass sees
     * it. Repeated calls before that pass produce only one update.
     */
    public void setTheme(@Nullable app.ui.onboard.themed1.OnboardTheme1 Theme) {
        this.mTheme = Theme;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock lets a setTheme made during the pass set
            // a new bit and request another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.ui.onboard.themed1.OnboardTheme1 theme = mTheme;
        int dotsColor = 0;
        int buttonColor = 0;
        int buttonTextColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // If theme is null, all three colors remain 0, which is fully transparent, so the
                // button, dots and text become transparent.
                if (theme != null) {
                    // read theme.dotsColor
                    dotsColor = theme.getDotsColor();
                    // read theme.buttonColor
                    buttonColor = theme.getButtonColor();
                    // read theme.buttonTextColor
                    buttonTextColor = theme.getButtonTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Below API 21 setBackgroundTintList is not available, so the tints are skipped while
            // the text color is still applied.
            if (getBuildSdkInt() >= 21) {
                // The color is wrapped in a single-color ColorStateList, so the tint does not
                // change between view states.
                this.buttonContinue.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(buttonColor));
                this.mboundView3.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(dotsColor));
                this.mboundView4.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(dotsColor));
                this.mboundView5.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(dotsColor));
            }

            this.buttonContinueText.setTextColor(buttonTextColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): theme
        flag 1 (0x2L): null
    flag mapping end*/
}
