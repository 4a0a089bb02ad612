/*
 * Binds the gmb layout, whose root is a ConstraintLayout exposed as backback, to final fields for
 * twelve child views. These are two RecyclerViews, a Switch, two ImageViews, five TextViews and
 * two LinearLayouts. Both inflate overloads inflate the layout without attaching and end in bind,
 * which looks up the children by id in declared order. The result is either a binding with every
 * field set or a NullPointerException naming the first id not found, so a caller never sees a
 * partly filled binding.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

/**
 * A view binding class for the views in R.layout.gmb
 */
public final class GmbBinding implements ViewBinding {
  /**
   * Same object as backback; both come from one cast of the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /** The view with id <tt>backback</tt>. */
  @NonNull
  public final ConstraintLayout backback;

  /** The view with id <tt>closes</tt>. */
  @NonNull
  public final ImageView closes;

  /** The view with id <tt>fareView</tt>. */
  @NonNull
  public final RecyclerView fareView;

  /** The view with id <tt>linearLayout3</tt>. */
  @NonNull
  public final LinearLayout linearLayout3;

  /** The view with id <tt>lm</tt>. */
  @NonNull
  public final LinearLayout lm;

  /** The view with id <tt>orders</tt>. */
  @NonNull
  public final Switch orders;

  /** The view with id <tt>recyclerView</tt>. */
  @NonNull
  public final RecyclerView recyclerView;

  /** The view with id <tt>routes</tt>. */
  @NonNull
  public final TextView routes;

  /** The view with id <tt>sync</tt>. */
  @NonNull
  public final ImageView sync;

  /** The view with id <tt>textView</tt>. */
  @NonNull
  public final TextView textView;

  /** The view with id <tt>textView2</tt>. */
  @NonNull
  public final TextView textView2;

  /** The view with id <tt>titlec</tt>. */
  @NonNull
  public final TextView titlec;

  /** The view with id <tt>titlee</tt>. */
  @NonNull
  public final TextView titlee;

  /**
   * Takes the views as found by bind and stores them unchanged. Because the constructor is
   * private, bind is the only way in and its null checks always run first.
   */
  private GmbBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout backback,
      @NonNull ImageView closes, @NonNull RecyclerView fareView,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout lm,
      @NonNull Switch orders, @NonNull RecyclerView recyclerView,
      @NonNull TextView routes, @NonNull ImageView sync, @NonNull TextView textView,
      @NonNull TextView textView2, @NonNull TextView titlec, @NonNull TextView titlee) {
    this.rootView = rootView;
    this.backback = backback;
    this.closes = closes;
    this.fareView = fareView;
    this.linearLayout3 = linearLayout3;
    this.lm = lm;
    this.orders = orders;
    this.recyclerView = recyclerView;
    this.routes = routes;
    this.sync = sync;
    this.textView = textView;
    this.textView2 = textView2;
    this.titlec = titlec;
    this.titlee = titlee;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root, the same instance as backback, so callers get the
    // concrete type without a cast.
    return rootView;
  }

  @NonNull
  public static GmbBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes have nothing to build params from and are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GmbBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so inflate returns the gmb root rather than parent. Attaching,
    // when asked for, happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.gmb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GmbBinding bind(@NonNull View rootView) {
    // Leaves the missingId block with the id of the first required view not found.
    int id;
    missingId: {
      // Unlike the LinearLayout bindings, this cast sits inside the block. Either way, a root of
      // another type throws ClassCastException before any lookup.
      ConstraintLayout backback = (ConstraintLayout) rootView;

      id = R.id.closes;
      // findChildViewById looks only below the root, which is why the root comes from the cast
      // rather than an id search.
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.fareView;
      RecyclerView fareView = ViewBindings.findChildViewById(rootView, id);
      if (fareView == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.lm;
      LinearLayout lm = ViewBindings.findChildViewById(rootView, id);
      if (lm == null) {
        break missingId;
      }

      id = R.id.orders;
      // Typed as the platform Switch, so the view at this id must be that class or a subclass, or
      // the assignment fails with ClassCastException.
      Switch orders = ViewBindings.findChildViewById(rootView, id);
      if (orders == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.routes;
      TextView routes = ViewBindings.findChildViewById(rootView, id);
      if (routes == null) {
        break missingId;
      }

      id = R.id.sync;
      ImageView sync = ViewBindings.findChildViewById(rootView, id);
      if (sync == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.titlec;
      TextView titlec = ViewBindings.findChildViewById(rootView, id);
      if (titlec == null) {
        break missingId;
      }

      id = R.id.titlee;
      TextView titlee = ViewBindings.findChildViewById(rootView, id);
      if (titlee == null) {
        break missingId;
      }

      // Reached only once all twelve lookups have succeeded.
      return new GmbBinding((ConstraintLayout) rootView, backback, closes, fareView, linearLayout3,
          lm, orders, recyclerView, routes, sync, textView, textView2, titlec, titlee);
    }
    // For a missing sync view, id is R.id.sync and the message ends in ':id/sync' after the
    // package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
