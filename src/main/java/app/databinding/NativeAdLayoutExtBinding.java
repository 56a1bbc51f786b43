/*
 * Exposes the views of the extended native ad layout as typed final fields. It holds the same
 * thirteen children as the basic native ad binding plus a MediaView named media, fourteen in all.
 * The inflate overloads turn the layout resource into a view tree and delegate to bind. bind
 * resolves each id under the root in a fixed order and constructs the binding only after all
 * fourteen lookups return non-null. A missing view ends the lookups immediately, and an exception
 * naming that view's resource is thrown. The fields are final, so a binding stays tied to one view
 * tree for its whole life.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.LinearCutView;
import app.R;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * A view binding class for the native_ad_layout_ext.xml layout file.
 * <p>
 * Provides direct access to views by their ID as defined in the layout file.
 */
public final class NativeAdLayoutExtBinding implements ViewBinding {
  /**
   * Private root of the inflated tree, returned by getRoot to meet the ViewBinding contract.
   */
  @NonNull private final FrameLayout rootView;

  @NonNull public final TextView advertText;

  @NonNull public final TextView body;

  @NonNull public final FrameLayout callToActionButton;

  @NonNull public final TextView callToActionText;

  @NonNull public final ConstraintLayout constraintLayout3;

  @NonNull public final ConstraintLayout content;

  @NonNull public final TextView headline;

  @NonNull public final ImageView icon;

  @NonNull public final FrameLayout iconWrapper;

  @NonNull public final FrameLayout loadingView;

  /**
   * The Mobile Ads SDK MediaView; it is the only view this binding has beyond the basic native ad
   * layout.
   */
  @NonNull public final MediaView media;

  /**
   * Declared as NativeAdView, so the layout must use that class under this id or bind fails with a
   * ClassCastException.
   */
  @NonNull public final NativeAdView nativeAdView;

  @NonNull public final FrameLayout ratingBar;

  @NonNull public final LinearCutView ratingBarCut;

  /**
   * Private, so only bind can create instances, and only after it has checked all fourteen views
   * for null.
   */
  private NativeAdLayoutExtBinding(@NonNull FrameLayout rootView, @NonNull TextView advertText,
      @NonNull TextView body, @NonNull FrameLayout callToActionButton,
      @NonNull TextView callToActionText, @NonNull ConstraintLayout constraintLayout3,
      @NonNull ConstraintLayout content, @NonNull TextView headline, @NonNull ImageView icon,
      @NonNull FrameLayout iconWrapper, @NonNull FrameLayout loadingView,
      @NonNull MediaView media, @NonNull NativeAdView nativeAdView, @NonNull FrameLayout ratingBar,
      @NonNull LinearCutView ratingBarCut) {
    this.rootView = rootView;
    this.advertText = advertText;
    this.body = body;
    this.callToActionButton = callToActionButton;
    this.callToActionText = callToActionText;
    this.constraintLayout3 = constraintLayout3;
    this.content = content;
    this.headline = headline;
    this.icon = icon;
    this.iconWrapper = iconWrapper;
    this.loadingView = loadingView;
    this.media = media;
    this.nativeAdView = nativeAdView;
    this.ratingBar = ratingBar;
    this.ratingBarCut = ratingBarCut;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdLayoutExtBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout params on the XML root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdLayoutExtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false. When a parent is given it is used only to generate layout params, and
    // addView below attaches the view. As a result, root is the layout's own root even when it is
    // attached.
    View root = inflater.inflate(R.layout.native_ad_layout_ext, parent, false);
    if (attachToParent) {
      // attachToParent must be false when parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdLayoutExtBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so that a missing view can be reported by name.
    int id;
    // Labelled block: a null lookup breaks out to the code after it, while id keeps the failing
    // id. Lookups run in field order, so if both media and ratingBar were absent, only media would
    // be reported.
    missingId: {
      id = R.id.advertText;
      TextView advertText = ViewBindings.findChildViewById(rootView, id);
      if (advertText == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.callToActionButton;
      FrameLayout callToActionButton = ViewBindings.findChildViewById(rootView, id);
      if (callToActionButton == null) {
        break missingId;
      }

      id = R.id.callToActionText;
      TextView callToActionText = ViewBindings.findChildViewById(rootView, id);
      if (callToActionText == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iconWrapper;
      FrameLayout iconWrapper = ViewBindings.findChildViewById(rootView, id);
      if (iconWrapper == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Checked after loadingView and before nativeAdView, so it is the eleventh lookup.
      id = R.id.media;
      MediaView media = ViewBindings.findChildViewById(rootView, id);
      if (media == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      FrameLayout ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratingBarCut;
      LinearCutView ratingBarCut = ViewBindings.findChildViewById(rootView, id);
      if (ratingBarCut == null) {
        break missingId;
      }

      // All fourteen views are known to be non-null here. The cast requires the root itself to be
      // a FrameLayout.
      return new NativeAdLayoutExtBinding((FrameLayout) rootView, advertText, body,
          callToActionButton, callToActionText, constraintLayout3, content, headline, icon,
          iconWrapper, loadingView, media, nativeAdView, ratingBar, ratingBarCut);
    }
    // Only a break reaches this point. getResourceName turns the numeric id into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
