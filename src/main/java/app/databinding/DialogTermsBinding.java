/*
 * Holds typed references to the dialog_terms layout: its LinearLayout root, a ClickableView button
 * and a SpanTextView linkTextView. inflate builds the tree, attaches it if asked, then calls bind.
 * bind finds the two children in order, button first, and throws naming the first one that is
 * missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.ClickableView;
import shared.viewsUi.SpanTextView;

public final class DialogTermsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ClickableView button;

  public final SpanTextView linkTextView;

  private DialogTermsBinding(LinearLayout rootView, ClickableView button,
      SpanTextView linkTextView) {
    this.rootView = rootView;
    this.button = button;
    this.linkTextView = linkTextView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogTermsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogTermsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the result; attaching with attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogTermsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      // The cast assumes the view with this id is a ClickableView; any other type throws
      // ClassCastException.
      ClickableView button = (ClickableView) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.linkTextView;
      SpanTextView linkTextView = (SpanTextView) ViewBindings.findChildViewById(rootView, id);
      if (linkTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children are found.
      return new DialogTermsBinding((LinearLayout) rootView, button, linkTextView);
    }
    // id holds whichever lookup failed last, R.id.button or R.id.linkTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
