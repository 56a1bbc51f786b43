/*
 * Binds the activity_purchase layout, whose FrameLayout root also serves as the bg field. inflate
 * creates the tree and passes it to bind. bind looks up seven required children in a fixed nested
 * order and builds the binding only when every one is found. The first missing child stops the
 * chain and is reported by name through a NullPointerException.
 */
package com.seldenex.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenex.shared.R;

public final class ActivityPurchaseBinding implements ViewBinding {
    public final FrameLayout bg;
    public final FrameLayout buy;
    public final FrameLayout cancel;
    public final TextView dataText;
    public final FrameLayout productPurchased;
    public final LinearLayout productPurchasing;
    /**
     * Same object as bg; getRoot returns it typed as the layout's top FrameLayout.
     */
    private final FrameLayout rootView;
    public final TextView skuText;
    public final TextView purchasedProductText;

    private ActivityPurchaseBinding(FrameLayout rootView, FrameLayout bg, FrameLayout buy, FrameLayout cancel, TextView dataText, FrameLayout productPurchased, LinearLayout productPurchasing, TextView purchasedProductText, TextView skuText) {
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

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ActivityPurchaseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPurchaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params and the adding happens below, so with
        // attachToParent true a null parent throws from addView.
        View root = inflater.inflate(R.layout.activity_purchase, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPurchaseBinding bind(View rootView) {
        // The root itself is the bg view, so no lookup is needed; a root that is not a FrameLayout
        // fails here with ClassCastException before any child is checked.
        FrameLayout frameLayout = (FrameLayout) rootView;
        // Holds the ID currently looked up so the error names the missing view
        int missingViewId = R.id.buy;
        // Each successful lookup nests one level deeper and advances missingViewId. A null at any
        // depth falls through to the shared error path with that level's ID: if buy and cancel
        // exist but dataText is null, the message names dataText.
        FrameLayout buyButton = (FrameLayout) ViewBindings.findChildViewById(rootView, missingViewId);
        if (buyButton != null) {
            missingViewId = R.id.cancel;
            FrameLayout cancelButton = (FrameLayout) ViewBindings.findChildViewById(rootView, missingViewId);
            if (cancelButton != null) {
                missingViewId = R.id.dataText;
                TextView dataText = (TextView) ViewBindings.findChildViewById(rootView, missingViewId);
                if (dataText != null) {
                    missingViewId = R.id.productPurchased;
                    FrameLayout productPurchased = (FrameLayout) ViewBindings.findChildViewById(rootView, missingViewId);
                    if (productPurchased != null) {
                        missingViewId = R.id.productPurchasing;
                        LinearLayout productPurchasing = (LinearLayout) ViewBindings.findChildViewById(rootView, missingViewId);
                        if (productPurchasing != null) {
                            missingViewId = R.id.purchasedProductText;
                            TextView purchasedProductText = (TextView) ViewBindings.findChildViewById(rootView, missingViewId);
                            if (purchasedProductText != null) {
                                missingViewId = R.id.skuText;
                                TextView skuText = (TextView) ViewBindings.findChildViewById(rootView, missingViewId);
                                if (skuText != null) {
                                    // The root is passed twice, once as rootView and once as bg.
                                    // The arguments follow the constructor's order, where
                                    // purchasedProductText comes before skuText, unlike the field
                                    // declarations.
                                    return new ActivityPurchaseBinding((FrameLayout) rootView, frameLayout, buyButton, cancelButton, dataText, productPurchased, productPurchasing, purchasedProductText, skuText);
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
