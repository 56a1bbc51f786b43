/*
 * Concrete data binding for the first onboarding page. It colors the continue button's tint, the
 * button label and the subtitle's spans from the theme. The constructor collects nine view slots,
 * removes the binding tags from the bound views and marks everything dirty. setTheme stores the
 * theme, raises a dirty bit and requests a rebind. executeBindings then takes the dirty bits under
 * the object's lock, reads the three colors once and applies them together. The tint step runs
 * only on API 21 and above.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;

import app.R;
import app.ui.onboard.themed1.OnboardTheme1;

import com.airbnb.lottie.LottieAnimationView;

import shared.DatabindingUtilsKt;
import shared.viewsUi.AutoSizedTextView;
import shared.viewsUi.ClickableConstraintView;
import shared.viewsUi.InsetConstraint;
import shared.viewsUi.SpanTextView;

/**
 * An implementation of OnboardThemedPage0Binding that applies the theme colors to the page's views.
 */
public class OnboardThemedPage0BindingImpl extends OnboardThemedPage0Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 4);
        sViewsWithIds.put(R.id.anim, 5);
        sViewsWithIds.put(R.id.page, 6);
        sViewsWithIds.put(R.id.title, 7);
        // Unbound views get slots 4 to 8, after the root (0) and the three bound views subtitle
        // (1), buttonContinue (2) and buttonContinueText (3). That gives the 9 slots requested
        // from mapBindings.
        sViewsWithIds.put(R.id.buttonShine, 8);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public OnboardThemedPage0BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private OnboardThemedPage0BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LottieAnimationView) bindings[5]
            , (ClickableConstraintView) bindings[2]
            , (AutoSizedTextView) bindings[3]
            , (ImageView) bindings[8]
            , (AppCompatImageView) bindings[4]
            , (InsetConstraint) bindings[6]
            , (SpanTextView) bindings[1]
            , (AutoSizedTextView) bindings[7]
            );
        // Clears the tags that mapBindings used to find the bound views; unbound views keep
        // theirs.
        this.buttonContinue.setTag(null);
        this.buttonContinueText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit so that the first pass applies colors even if setTheme is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns, so the all-ones initial value collapses to just bit 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the "theme" variable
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
            // ORing keeps any pending invalidate-all bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clears the flags inside the lock so that a setTheme arriving during this pass sets a
            // fresh bit for the next pass.
            mDirtyFlags = 0;
        }
        OnboardTheme1 theme = mTheme;
        int themeLinksColor = 0;
        int themeButtonTextColor = 0;
        int themeButtonColor = 0;

        // The mask 0x3 matches a theme change (0x1) or a full invalidate (0x2). With a null theme,
        // all three colors stay 0.
        if ((dirtyFlags & 0x3L) != 0) {



                if (theme != null) {
                    // read theme.linksColor
                    themeLinksColor = theme.getLinksColor();
                    // read theme.buttonColor
                    themeButtonColor = theme.getButtonColor();
                    // read theme.buttonTextColor
                    themeButtonTextColor = theme.getButtonTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // setBackgroundTintList exists only from API 21, so on older builds the button keeps
            // its layout background and only the text and span colors change.
            if (getBuildSdkInt() >= 21) {
                // Wraps the single color into a ColorStateList that applies in every state.
                this.buttonContinue.setBackgroundTintList(Converters.convertColorToColorStateList(themeButtonColor));
            }
            this.buttonContinueText.setTextColor(themeButtonTextColor);
            DatabindingUtilsKt._setSpanColor(this.subtitle, themeLinksColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): theme
        flag 1 (0x2L): null
    flag mapping end*/
}
