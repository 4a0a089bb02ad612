/*
 * Binds the timelist layout, whose root is a ConstraintLayout holding three ImageViews, a
 * RecyclerView and five TextViews. inflate creates the layout and passes its root to bind. bind
 * finds each child by id in alphabetical order and builds the holder only when all nine are
 * present. The first absent id in that order is reported through a NullPointerException that names
 * it. There is no bg field, so the root is reachable only through getRoot.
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

/**
 * Instances exist only through bind, since the constructor is private; once built, each field is
 * final and non-null.
 */
public final class TimelistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final ImageView interchange;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView routes;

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

  /**
   * The argument order in bind must match this list. closes, interchange and sync are all
   * ImageViews and the five text fields are all TextViews, so a swap would still compile.
   */
  private TimelistBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closes,
      @NonNull ImageView interchange, @NonNull RecyclerView recyclerView,
      @NonNull TextView routes, @NonNull ImageView sync, @NonNull TextView textView,
      @NonNull TextView textView2, @NonNull TextView titlec, @NonNull TextView titlee) {
    this.rootView = rootView;
    this.closes = closes;
    this.interchange = interchange;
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
    return rootView;
  }

  @NonNull
  public static TimelistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root rather than parent, which bind needs in order
    // to cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.timelist, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelistBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.interchange;
      ImageView interchange = ViewBindings.findChildViewById(rootView, id);
      if (interchange == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // If the view with this id is not a RecyclerView, the inferred cast throws
      // ClassCastException instead of yielding null.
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

      // The root cast happens only after all nine lookups succeed, so a missing child is reported
      // before a wrong root type.
      return new TimelistBinding((ConstraintLayout) rootView, closes, interchange, recyclerView,
          routes, sync, textView, textView2, titlec, titlee);
    }
    // getResourceName gives the id's package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
