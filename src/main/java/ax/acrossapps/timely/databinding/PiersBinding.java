/*
 * Gives typed access to the views of the piers layout, rooted in a ConstraintLayout. Inflation
 * builds the tree and hands the root to bind, which finds seven required children by id in a fixed
 * order and throws a NullPointerException naming the first one absent. A tree inflated elsewhere
 * can go to bind directly.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class PiersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView sync;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView titlec;

  @NonNull
  public final TextView titlee;

  private PiersBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closes,
      @NonNull RecyclerView recyclerView, @NonNull ImageView sync, @NonNull TextView textView,
      @NonNull TextView textView2, @NonNull TextView titlec, @NonNull TextView titlee) {
    this.rootView = rootView;
    this.closes = closes;
    this.recyclerView = recyclerView;
    this.sync = sync;
    this.textView = textView;
    this.textView2 = textView2;
    this.titlec = titlec;
    this.titlee = titlee;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PiersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PiersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout parameters only; the view is added afterwards when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.piers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PiersBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id on the first missing view; if
    // closes and sync are both absent, only closes is reported.
    missingId: {
      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The variable's type fixes the result type, so a view with this id that is not a
      // RecyclerView throws ClassCastException rather than the missing-view error.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // The root is cast only here, after all seven lookups pass, so a root that is not a
      // ConstraintLayout goes unnoticed while a child is still missing.
      return new PiersBinding((ConstraintLayout) rootView, closes, recyclerView, sync, textView,
          textView2, titlec, titlee);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
