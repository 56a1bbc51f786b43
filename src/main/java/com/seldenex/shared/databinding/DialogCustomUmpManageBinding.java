/*
 * Binds the dialog_custom_ump_manage layout, a FrameLayout root with a card holding titles, texts,
 * a Switch and two buttons. inflate builds the tree and passes it to bind. bind checks eight child
 * IDs in a fixed nested order and creates the binding only when all are found, using the root
 * itself for umpManageRoot. The first absent child ends the chain, and its resource name goes into
 * a NullPointerException.
 */
package com.seldenex.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenex.shared.R;

public final class DialogCustomUmpManageBinding implements ViewBinding {
    public final Button btnAcceptAll;
    public final Button btnConfirm;
    /**
     * Typed as the platform android.widget.Switch, so the layout's view with this ID must be that
     * class or a subclass for the cast in bind to pass.
     */
    public final Switch switchFirebase;
    private final FrameLayout rootView;
    public final LinearLayout umpManageCard;
    /**
     * Same object as rootView; bind makes no separate lookup for it.
     */
    public final FrameLayout umpManageRoot;
    public final TextView umpManageText;
    public final TextView umpManageTitle;
    public final TextView umpVendorText;
    public final TextView umpVendorTitle;

    private DialogCustomUmpManageBinding(FrameLayout rootView, Button btnAcceptAll, Button btnConfirm, Switch switchFirebase, LinearLayout umpManageCard, FrameLayout umpManageRoot, TextView umpManageText, TextView umpManageTitle, TextView umpVendorText, TextView umpVendorTitle) {
        this.rootView = rootView;
        this.btnAcceptAll = btnAcceptAll;
        this.btnConfirm = btnConfirm;
        this.switchFirebase = switchFirebase;
        this.umpManageCard = umpManageCard;
        this.umpManageRoot = umpManageRoot;
        this.umpManageText = umpManageText;
        this.umpManageTitle = umpManageTitle;
        this.umpVendorText = umpVendorText;
        this.umpVendorTitle = umpVendorTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static DialogCustomUmpManageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogCustomUmpManageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false gives correct layout params without
        // attaching. attachToParent true then calls addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_custom_ump_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogCustomUmpManageBinding bind(View rootView) {
        // Holds the ID currently looked up so the error names the missing view
        int missingViewId = R.id.btn_accept_all;
        Button btnAcceptAll = (Button) ViewBindings.findChildViewById(rootView, missingViewId);
        if (btnAcceptAll != null) {
            missingViewId = R.id.btn_confirm;
            Button btnConfirm = (Button) ViewBindings.findChildViewById(rootView, missingViewId);
            if (btnConfirm != null) {
                missingViewId = R.id.switch_firebase;
                Switch switchFirebase = (Switch) ViewBindings.findChildViewById(rootView, missingViewId);
                if (switchFirebase != null) {
                    missingViewId = R.id.ump_manage_card;
                    LinearLayout umpManageCard = (LinearLayout) ViewBindings.findChildViewById(rootView, missingViewId);
                    if (umpManageCard != null) {
                        // The root cast waits until four lookups succeed, so it fails with
                        // ClassCastException only when those children exist and the root is not a
                        // FrameLayout.
                        FrameLayout frameLayout = (FrameLayout) rootView;
                        missingViewId = R.id.ump_manage_text;
                        TextView umpManageText = (TextView) ViewBindings.findChildViewById(rootView, missingViewId);
                        if (umpManageText != null) {
                            missingViewId = R.id.ump_manage_title;
                            TextView umpManageTitle = (TextView) ViewBindings.findChildViewById(rootView, missingViewId);
                            if (umpManageTitle != null) {
                                missingViewId = R.id.ump_vendor_text;
                                TextView umpVendorText = (TextView) ViewBindings.findChildViewById(rootView, missingViewId);
                                if (umpVendorText != null) {
                                    missingViewId = R.id.ump_vendor_title;
                                    TextView umpVendorTitle = (TextView) ViewBindings.findChildViewById(rootView, missingViewId);
                                    if (umpVendorTitle != null) {
                                        // frameLayout and rootView refer to one view and fill both
                                        // rootView and umpManageRoot.
                                        return new DialogCustomUmpManageBinding((FrameLayout) rootView, btnAcceptAll, btnConfirm, switchFirebase, umpManageCard, frameLayout, umpManageText, umpManageTitle, umpVendorText, umpVendorTitle);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package-qualified name for the stored ID, so the message
        // identifies the missing child.
        String missingId = rootView.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
