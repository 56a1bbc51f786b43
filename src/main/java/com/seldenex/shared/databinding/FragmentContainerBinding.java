/*
 * Binds the fragment_container layout, whose single FrameLayout root is also exposed as
 * fragmentContainer, so bind does no child lookup at all. inflate creates the view and passes it
 * through bind.
 */
package com.seldenex.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.seldenex.shared.R;

public final class FragmentContainerBinding implements ViewBinding {
    public final FrameLayout fragmentContainer;
    private final FrameLayout rootView;

    private FragmentContainerBinding(FrameLayout rootView, FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static FragmentContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. The view is added by addView when attachToParent
        // is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentContainerBinding bind(View rootView) {
        // A null root is the only failure this bind reports itself, as a NullPointerException with
        // the message rootView; a root that is not a FrameLayout throws ClassCastException at the
        // cast.
        if (rootView != null) {
            FrameLayout frameLayout = (FrameLayout) rootView;
            return new FragmentContainerBinding(frameLayout, frameLayout);
        }
        throw new NullPointerException("rootView");
    }
}
