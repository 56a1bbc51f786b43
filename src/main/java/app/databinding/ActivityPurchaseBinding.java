/*
 * Holds typed references to the seven named views of the activity_purchase layout plus its root.
 * inflate builds the view tree, attaches it if asked, then calls bind. bind looks up each required
 * child in a fixed order and stops at the first one missing, throwing with that view's resource
 * name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class ActivityPurchaseBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * bg is the root view itself, not a looked-up child, so bg and getRoot return the same object.
   */
  public final FrameLayout bg;

  public final FrameLayout buy;

  public final FrameLayout cancel;

  public final TextView dataText;

  public final FrameLayout productPurchased;

  public final LinearLayout productPurchasing;

  public final TextView purchasedProductText;

  public final TextView skuText;

  private ActivityPurchaseBinding(FrameLayout rootView, FrameLayout bg,
      FrameLayout buy, FrameLayout cancel, TextView dataText,
      FrameLayout productPurchased, LinearLayout productPurchasing,
      TextView purchasedProductText, TextView skuText) {
    this.rootView = rootView;
    this.bg = bg;
    this.buy = buy;
    this.cancel = cancel;
    this.dataText = dataText;
    this.productPurchased = productPurchased;
    this.productPurchasing = productPurchasing;
    this.purchasedProductText = purchasedProductText;
    this.skuText = skuText;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityPurchaseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPurchaseBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflated root is always returned because false is passed; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPurchaseBinding bind(View rootView) {
    int id;
    // Each lookup assigns id before searching, so when a break leaves the block, id still names
    // the view that was missing. For example, if buy exists but cancel does not, id holds
    // R.id.cancel and the message names cancel.
    missingId: {
      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      FrameLayout bg = (FrameLayout) rootView;

      id = R.id.buy;
      FrameLayout buy = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.cancel;
      FrameLayout cancel = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.dataText;
      TextView dataText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dataText == null) {
        break missingId;
      }

      id = R.id.productPurchased;
      FrameLayout productPurchased = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (productPurchased == null) {
        break missingId;
      }

      id = R.id.productPurchasing;
      // Each cast assumes the view with that id has the declared type; a different type throws
      // ClassCastException rather than reaching the missing-view path.
      LinearLayout productPurchasing = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (productPurchasing == null) {
        break missingId;
      }

      id = R.id.purchasedProductText;
      TextView purchasedProductText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (purchasedProductText == null) {
        break missingId;
      }

      id = R.id.skuText;
      TextView skuText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (skuText == null) {
        break missingId;
      }

      return new ActivityPurchaseBinding((FrameLayout) rootView, bg, buy, cancel, dataText,
          productPurchased, productPurchasing, purchasedProductText, skuText);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
