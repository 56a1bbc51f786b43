package com.seldenex.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenex.shared.R;

/**
 * Binding for splash; the root FrameLayout doubles as mainLayout, and logo is a required child.
 */
public final class SplashBinding implements ViewBinding {
    public final ImageView logo;
    public final FrameLayout mainLayout;
    private final FrameLayout rootView;

    private SplashBinding(FrameLayout rootView, ImageView logo, FrameLayout mainLayout) {
        this.rootView = rootView;
        this.logo = logo;
        this.mainLayout = mainLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static SplashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SplashBinding bind(View rootView) {
        ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, R.id.logo);
        if (logo != null) {
            return new SplashBinding((FrameLayout) rootView, logo, (FrameLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(R.id.logo);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
