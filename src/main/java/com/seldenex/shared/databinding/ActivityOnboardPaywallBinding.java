/*
 * Wraps the activity_onboard_paywall layout. inflate builds the view tree and hands it to bind.
 * bind looks up the one required child, viewsParent, and stores it beside the root FrameLayout,
 * throwing at once if that child is absent.
 */
package com.seldenex.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenex.shared.R;

public final class ActivityOnboardPaywallBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout viewsParent;

    private ActivityOnboardPaywallBinding(FrameLayout rootView, FrameLayout viewsParent) {
        this.rootView = rootView;
        this.viewsParent = viewsParent;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ActivityOnboardPaywallBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityOnboardPaywallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets the parent supply layout params without adding
        // the view, so the explicit addView below is the only attach; attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_onboard_paywall, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityOnboardPaywallBinding bind(View rootView) {
        FrameLayout viewsParent = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.viewsParent);
        if (viewsParent != null) {
            return new ActivityOnboardPaywallBinding((FrameLayout) rootView, viewsParent);
        }
        // Turns the numeric ID into its resource name so the exception says which view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(R.id.viewsParent);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
