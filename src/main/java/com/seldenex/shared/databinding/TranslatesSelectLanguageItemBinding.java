/*
 * Binds the translates_select_language_item layout. inflate builds the view tree, and bind looks
 * up the four required children under the root. bind then wraps the children and the root in a
 * holder whose fields give direct access to the radio button, the clickable view, the flag image
 * and the name text. Both inflate overloads end in bind, so every path checks the same ids.
 */
package com.seldenex.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenex.shared.R;

public final class TranslatesSelectLanguageItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RadioButton check;

  @NonNull
  public final View clickable;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final TextView name;

  private TranslatesSelectLanguageItemBinding(@NonNull FrameLayout rootView,
      @NonNull RadioButton check, @NonNull View clickable, @NonNull ImageView flag,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.check = check;
    this.clickable = clickable;
    this.flag = flag;
    this.name = name;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TranslatesSelectLanguageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranslatesSelectLanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the item root rather than the parent, which is the
    // view bind needs; attaching is then done by hand.
    View root = inflater.inflate(R.layout.translates_select_language_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranslatesSelectLanguageItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so after a break the message names the first missing
    // child.
    missingId: {
      id = R.id.check;
      RadioButton check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.clickable;
      View clickable = ViewBindings.findChildViewById(rootView, id);
      if (clickable == null) {
        break missingId;
      }

      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose root is another type fails here with a
      // ClassCastException.
      return new TranslatesSelectLanguageItemBinding((FrameLayout) rootView, check, clickable, flag,
          name);
    }
    // getResourceName turns the id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
