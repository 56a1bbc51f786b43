/*
 * Binds the dialog_terms layout, a LinearLayout root holding a ClickableView and a SpanTextView.
 * bind finds the two children in order and returns the binding only if both exist; otherwise it
 * throws, naming the first absent one. inflate builds the tree and feeds it to bind.
 */
package com.seldenex.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenex.shared.R;

import shared.viewsUi.ClickableView;
import shared.viewsUi.SpanTextView;

public final class DialogTermsBinding implements ViewBinding {
    public final ClickableView button;
    public final SpanTextView linkTextView;
    private final LinearLayout rootView;

    private DialogTermsBinding(LinearLayout rootView, ClickableView button, SpanTextView linkTextView) {
        this.rootView = rootView;
        this.button = button;
        this.linkTextView = linkTextView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static DialogTermsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogTermsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent gives layout params only; the addView below attaches
        // the view on request.
        View root = inflater.inflate(R.layout.dialog_terms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogTermsBinding bind(View rootView) {
        // Holds the ID currently looked up so the error names the missing view
        int missingViewId = R.id.button;
        // The cast requires the view under this ID to be a ClickableView; a different type throws
        // ClassCastException rather than the missing-view error.
        ClickableView button = (ClickableView) ViewBindings.findChildViewById(rootView, missingViewId);
        if (button != null) {
            missingViewId = R.id.linkTextView;
            SpanTextView linkTextView = (SpanTextView) ViewBindings.findChildViewById(rootView, missingViewId);
            if (linkTextView != null) {
                return new DialogTermsBinding((LinearLayout) rootView, button, linkTextView);
            }
        }
        // When button is found but linkTextView is null, missingViewId still holds the
        // linkTextView ID and the message names it.
        String missingId = rootView.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
