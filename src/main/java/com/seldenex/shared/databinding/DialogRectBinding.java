/*
 * Binds the dialog_rect layout, whose ConstraintLayout root doubles as the background field and
 * holds one required FrameLayout, dialogContentContainer. inflate creates the tree and hands it to
 * bind. bind finds that container or throws with its resource name.
 */
package com.seldenex.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenex.shared.R;

public final class DialogRectBinding implements ViewBinding {
    public final ConstraintLayout background;
    public final FrameLayout dialogContentContainer;
    private final ConstraintLayout rootView;

    private DialogRectBinding(ConstraintLayout rootView, ConstraintLayout background, FrameLayout dialogContentContainer) {
        this.rootView = rootView;
        this.background = background;
        this.dialogContentContainer = dialogContentContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static DialogRectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogRectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent serves only for layout params here. Attaching is left to the explicit
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_rect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogRectBinding bind(View rootView) {
        // The root is cast before the lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException even if the container exists.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        FrameLayout dialogContentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.dialogContentContainer);
        if (dialogContentContainer != null) {
            // The same root fills both rootView and background.
            return new DialogRectBinding(constraintLayout, constraintLayout, dialogContentContainer);
        }
        String missingId = rootView.getResources().getResourceName(R.id.dialogContentContainer);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
