/*
 * Finds and holds the views of the paywall_product layout: a root ConstraintLayout plus six
 * required children, among them a price text and checked and unchecked images. inflate builds the
 * layout, optionally adds it to a parent, and hands the root to bind. bind looks up each child by
 * id in a fixed order. It either returns a binding holding all of them or throws
 * NullPointerException naming the first id it could not find. All fields are final and set once,
 * so a binding always refers to one inflated hierarchy.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.AutoSizedTextView;
import shared.viewsUi.ClickableConstraintView;

public final class PaywallProductBinding implements ViewBinding {
  /**
   * Root of the hierarchy, returned by getRoot. bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checked;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ClickableConstraintView productButton;

  @NonNull
  public final AutoSizedTextView productPriceText;

  @NonNull
  public final AutoSizedTextView productText;

  @NonNull
  public final ImageView unchecked;

  private PaywallProductBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checked,
      @NonNull ConstraintLayout constraintLayout, @NonNull ClickableConstraintView productButton,
      @NonNull AutoSizedTextView productPriceText, @NonNull AutoSizedTextView productText,
      @NonNull ImageView unchecked) {
    this.rootView = rootView;
    this.checked = checked;
    this.constraintLayout = constraintLayout;
    this.productButton = productButton;
    this.productPriceText = productPriceText;
    this.productText = productText;
    this.unchecked = unchecked;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true, then adds the root by hand.
    // Passing parent still lets the inflater build the root's layout params. A true flag with a
    // null parent makes the addView call throw.
    View root = inflater.inflate(R.layout.paywall_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first absent child. Casting rootView to ConstraintLayout throws
   * ClassCastException if the root is another type.
   */
  @NonNull
  public static PaywallProductBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.checked;
      ImageView checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.productButton;
      ClickableConstraintView productButton = ViewBindings.findChildViewById(rootView, id);
      if (productButton == null) {
        break missingId;
      }

      id = R.id.productPriceText;
      AutoSizedTextView productPriceText = ViewBindings.findChildViewById(rootView, id);
      if (productPriceText == null) {
        break missingId;
      }

      id = R.id.productText;
      AutoSizedTextView productText = ViewBindings.findChildViewById(rootView, id);
      if (productText == null) {
        break missingId;
      }

      id = R.id.unchecked;
      ImageView unchecked = ViewBindings.findChildViewById(rootView, id);
      if (unchecked == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view.
      return new PaywallProductBinding((ConstraintLayout) rootView, checked, constraintLayout,
          productButton, productPriceText, productText, unchecked);
    }
    // getResourceName gives the full package:type/entry name of the id, so the message names the
    // view. For example, a missing price text yields a name ending in id/productPriceText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
