/*
 * Binds the dialog_custom_ump layout, a FrameLayout root holding a card with a title, body text
 * and two buttons. bind checks five child IDs one after another, and the root itself stands in as
 * umpRoot, so a binding exists only when every child is present. inflate creates the tree and
 * routes it through bind.
 */
package com.seldenex.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenex.shared.R;

public final class DialogCustomUmpBinding implements ViewBinding {
    public final Button btnConsent;
    public final Button btnManage;
    private final FrameLayout rootView;
    public final LinearLayout umpCard;
    public final FrameLayout umpRoot;
    public final TextView umpText;
    public final TextView umpTitle;

    private DialogCustomUmpBinding(FrameLayout rootView, Button btnConsent, Button btnManage, LinearLayout umpCard, FrameLayout umpRoot, TextView umpText, TextView umpTitle) {
        this.rootView = rootView;
        this.btnConsent = btnConsent;
        this.btnManage = btnManage;
        this.umpCard = umpCard;
        this.umpRoot = umpRoot;
        this.umpText = umpText;
        this.umpTitle = umpTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static DialogCustomUmpBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogCustomUmpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the parent only shapes layout params; the addView below
        // attaches the view when asked.
        View root = inflater.inflate(R.layout.dialog_custom_ump, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogCustomUmpBinding bind(View rootView) {
        // Holds the ID currently looked up so the error names the missing view
        int missingViewId = R.id.btn_consent;
        Button btnConsent = (Button) ViewBindings.findChildViewById(rootView, missingViewId);
        if (btnConsent != null) {
            missingViewId = R.id.btn_manage;
            Button btnManage = (Button) ViewBindings.findChildViewById(rootView, missingViewId);
            if (btnManage != null) {
                missingViewId = R.id.ump_card;
                LinearLayout umpCard = (LinearLayout) ViewBindings.findChildViewById(rootView, missingViewId);
                if (umpCard != null) {
                    // The root is cast only after the first three lookups succeed, so a missing
                    // button or card is reported before a wrong root type would throw
                    // ClassCastException.
                    FrameLayout frameLayout = (FrameLayout) rootView;
                    missingViewId = R.id.ump_text;
                    TextView textView = (TextView) ViewBindings.findChildViewById(rootView, missingViewId);
                    if (textView != null) {
                        missingViewId = R.id.ump_title;
                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, missingViewId);
                        if (title != null) {
                            // rootView and frameLayout are the same object, filling both rootView
                            // and umpRoot.
                            return new DialogCustomUmpBinding((FrameLayout) rootView, btnConsent, btnManage, umpCard, frameLayout, textView, title);
                        }
                    }
                }
            }
        }
        // missingViewId still holds the ID of the lookup that returned null, such as ump_title
        // when only the title is absent. getResourceName turns it into a readable name for the
        // message.
        String missingId = rootView.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
