/*
 * Holds typed references to the dialog_rect layout: its ConstraintLayout root, exposed again as
 * background, and the child FrameLayout dialogContentContainer. inflate builds the tree, attaches
 * it if asked, then calls bind. bind finds the single required child or throws naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class DialogRectBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * background is the root view itself, not a child lookup, so it equals getRoot.
   */
  public final ConstraintLayout background;

  public final FrameLayout dialogContentContainer;

  private DialogRectBinding(ConstraintLayout rootView,
      ConstraintLayout background, FrameLayout dialogContentContainer) {
    this.rootView = rootView;
    this.background = background;
    this.dialogContentContainer = dialogContentContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogRectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogRectBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the result; attaching is done by hand, and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_rect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogRectBinding bind(View rootView) {
    int id;
    missingId: {
      // Casting the root fails with ClassCastException if the layout's root is not a
      // ConstraintLayout.
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.dialogContentContainer;
      FrameLayout dialogContentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (dialogContentContainer == null) {
        break missingId;
      }

      return new DialogRectBinding((ConstraintLayout) rootView, background,
          dialogContentContainer);
    }
    // id can only be R.id.dialogContentContainer here, the one lookup that can break out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
