/*
 * Binds the splash layout's views: inflate inflates it, and bind finds the logo ImageView under
 * the root, then reuses the root itself, cast to FrameLayout, as mainLayout. A missing logo throws
 * a NullPointerException naming its id.
 */
package com.seldenex.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenex.shared.R;

public final class SplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FrameLayout mainLayout;

  private SplashBinding(@NonNull FrameLayout rootView, @NonNull ImageView logo,
      @NonNull FrameLayout mainLayout) {
    this.rootView = rootView;
    this.logo = logo;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is passed as false, so the parent only supplies layout params; attaching is
    // left to addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // mainLayout is not looked up: it is the root view itself, so mainLayout and getRoot return
      // the same FrameLayout, and a root that is not a FrameLayout throws ClassCastException here.
      FrameLayout mainLayout = (FrameLayout) rootView;

      return new SplashBinding((FrameLayout) rootView, logo, mainLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
