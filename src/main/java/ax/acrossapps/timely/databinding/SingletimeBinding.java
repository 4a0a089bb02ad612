/*
 * Binds one singletime layout: a LinearLayout root, which is also exposed as bg, and eleven
 * TextViews found beneath it. inflate builds the tree from R.layout.singletime and hands it to
 * bind. bind looks up the TextViews in a fixed order and calls the private constructor only when
 * all exist. The first absent id stops bind with a NullPointerException naming it. Every field is
 * final and set once.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class SingletimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, so changes made through bg affect the whole layout.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView bustop;

  @NonNull
  public final TextView cobg;

  @NonNull
  public final TextView dc;

  @NonNull
  public final TextView de;

  @NonNull
  public final TextView fares;

  @NonNull
  public final TextView min1;

  @NonNull
  public final TextView remark1;

  @NonNull
  public final TextView routebus;

  @NonNull
  public final TextView sec1;

  @NonNull
  public final TextView stopper;

  @NonNull
  public final TextView time1;

  /**
   * Private, so instances come only from bind, with every argument already checked for null.
   */
  private SingletimeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView bustop, @NonNull TextView cobg, @NonNull TextView dc, @NonNull TextView de,
      @NonNull TextView fares, @NonNull TextView min1, @NonNull TextView remark1,
      @NonNull TextView routebus, @NonNull TextView sec1, @NonNull TextView stopper,
      @NonNull TextView time1) {
    this.rootView = rootView;
    this.bg = bg;
    this.bustop = bustop;
    this.cobg = cobg;
    this.dc = dc;
    this.de = de;
    this.fares = fares;
    this.min1 = min1;
    this.remark1 = remark1;
    this.routebus = routebus;
    this.sec1 = sec1;
    this.stopper = stopper;
    this.time1 = time1;
  }

  /**
   * Returns rootView, the same instance as bg.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingletimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the returned view is the layout's own root. If attachToParent
   * is true, parent must be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static SingletimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.singletime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingletimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup. A layout whose root is not a LinearLayout throws a
      // ClassCastException here rather than the missing-view error.
      LinearLayout bg = (LinearLayout) rootView;

      // Lookups run alphabetically from bustop to time1. If, say, dc and fares are both missing,
      // id is R.id.dc when the block is left, and only dc is reported.
      id = R.id.bustop;
      TextView bustop = ViewBindings.findChildViewById(rootView, id);
      if (bustop == null) {
        break missingId;
      }

      id = R.id.cobg;
      TextView cobg = ViewBindings.findChildViewById(rootView, id);
      if (cobg == null) {
        break missingId;
      }

      id = R.id.dc;
      TextView dc = ViewBindings.findChildViewById(rootView, id);
      if (dc == null) {
        break missingId;
      }

      id = R.id.de;
      TextView de = ViewBindings.findChildViewById(rootView, id);
      if (de == null) {
        break missingId;
      }

      id = R.id.fares;
      TextView fares = ViewBindings.findChildViewById(rootView, id);
      if (fares == null) {
        break missingId;
      }

      id = R.id.min1;
      TextView min1 = ViewBindings.findChildViewById(rootView, id);
      if (min1 == null) {
        break missingId;
      }

      id = R.id.remark1;
      TextView remark1 = ViewBindings.findChildViewById(rootView, id);
      if (remark1 == null) {
        break missingId;
      }

      id = R.id.routebus;
      TextView routebus = ViewBindings.findChildViewById(rootView, id);
      if (routebus == null) {
        break missingId;
      }

      id = R.id.sec1;
      TextView sec1 = ViewBindings.findChildViewById(rootView, id);
      if (sec1 == null) {
        break missingId;
      }

      id = R.id.stopper;
      TextView stopper = ViewBindings.findChildViewById(rootView, id);
      if (stopper == null) {
        break missingId;
      }

      id = R.id.time1;
      TextView time1 = ViewBindings.findChildViewById(rootView, id);
      if (time1 == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Every view after bg is a
      // TextView, so swapping two of them would still compile but bind each field to the wrong
      // view.
      return new SingletimeBinding((LinearLayout) rootView, bg, bustop, cobg, dc, de, fares, min1,
          remark1, routebus, sec1, stopper, time1);
    }
    // The String named missingId is separate from the block label of the same name, because labels
    // have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
