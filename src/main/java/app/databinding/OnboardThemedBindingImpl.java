/*
 * Concrete data binding for the themed onboarding screen. Its only expression sets the bg view's
 * background from the theme. The constructor maps the layout's views into a slot array, removes
 * their binding tags and marks the whole binding dirty. setTheme stores a theme, sets a dirty bit
 * and requests a rebind. When the data binding runtime then calls executeBindings, that method
 * takes and clears the dirty bits and pushes the theme's background to the view. The dirty bits
 * are shared state, guarded by synchronized(this) in each method that reads or writes them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.ui.onboard.themed1.OnboardTheme1;

import shared.DatabindingUtilsKt;
import shared.viewsUi.ClickableView;

/**
 * An implementation of OnboardThemedBinding that binds the theme background to the layout.
 */
public class OnboardThemedBindingImpl extends OnboardThemedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views with an id but no expression get slots after the bound ones. Slot 0 is the root
        // and slot 1 is bg, so pages and buttonClose take 2 and 3, which is why mapBindings is
        // asked for 4 slots.
        sViewsWithIds.put(R.id.pages, 2);
        sViewsWithIds.put(R.id.buttonClose, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public OnboardThemedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OnboardThemedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (ClickableView) bindings[3]
            , (FrameLayout) bindings[2]
            );
        // Clears the tag that mapBindings used to find this bound view.
        this.bg.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so that the first executeBindings applies the background even
        // if setTheme is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones initial value with just the
                // invalidate-all bit.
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
            // ORing keeps any pending invalidate-all bit alongside the theme bit.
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
            mDirtyFlags = 0;
        }
        OnboardTheme1 theme = mTheme;
        int themeBg = 0;

        // The mask 0x3 covers both bits, so either a theme change (0x1) or a full invalidate (0x2)
        // causes a re-read. With a null theme, themeBg stays 0 and 0 is what reaches the view.
        if ((dirtyFlags & 0x3L) != 0) {



                if (theme != null) {
                    // read theme.bg
                    themeBg = theme.getBg();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            DatabindingUtilsKt._setBackgroundRes(this.bg, themeBg);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): theme
        flag 1 (0x2L): null
    flag mapping end*/
}
