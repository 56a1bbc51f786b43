/*
 * Holds typed references to the views of the activity_onboard_paywall layout: the root FrameLayout
 * and its child viewsParent. inflate builds the view tree, attaches it if asked, and hands it to
 * bind, which finds the child or throws.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class ActivityOnboardPaywallBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout viewsParent;

  private ActivityOnboardPaywallBinding(FrameLayout rootView,
      FrameLayout viewsParent) {
    this.rootView = rootView;
    this.viewsParent = viewsParent;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityOnboardPaywallBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityOnboardPaywallBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout params apply, while false keeps the inflated root as the
    // return value; attaching is done afterwards by hand. When attachToParent is true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_onboard_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityOnboardPaywallBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.viewsParent;
      FrameLayout viewsParent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewsParent == null) {
        break missingId;
      }

      return new ActivityOnboardPaywallBinding((FrameLayout) rootView, viewsParent);
    }
    // id still holds R.id.viewsParent here, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
