/*
 * Gives typed access to the views of the editroute_item layout, so callers avoid repeated ID
 * lookups. Either inflate overload builds the view tree and hands its root to bind. bind resolves
 * every child by ID and calls the private constructor. bind can also wrap a view that was inflated
 * elsewhere from the same layout. All fields are final and set once, so an instance keeps the same
 * views for its whole life.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class EditrouteItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, because bind passes the cast root for both arguments, so
   * any change made through bg changes the item's root.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView fare;

  @NonNull
  public final TextView sc;

  @NonNull
  public final TextView se;

  @NonNull
  public final TextView seq;

  @NonNull
  public final TextView stop1;

  @NonNull
  public final TextView stop2;

  @NonNull
  public final ImageView stoptype;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the NonNull annotations themselves do no checking at runtime.
   */
  private EditrouteItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView distance, @NonNull TextView fare, @NonNull TextView sc,
      @NonNull TextView se, @NonNull TextView seq, @NonNull TextView stop1,
      @NonNull TextView stop2, @NonNull ImageView stoptype) {
    this.rootView = rootView;
    this.bg = bg;
    this.distance = distance;
    this.fare = fare;
    this.sc = sc;
    this.se = se;
    this.seq = seq;
    this.stop1 = stop1;
    this.stop2 = stop2;
    this.stoptype = stoptype;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditrouteItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater creates no layout parameters from a container, and the
    // root starts detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditrouteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done separately below; passing
    // parent still lets it build layout parameters that suit that parent's type.
    View root = inflater.inflate(R.layout.editroute_item, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditrouteItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The root doubles as bg, so the layout's top view must be a LinearLayout; any other type
      // throws ClassCastException before any child is looked up.
      LinearLayout bg = (LinearLayout) rootView;
      // id is reassigned before every lookup, so after a break it holds the ID of the view that
      // came back null.
      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.fare;
      TextView fare = ViewBindings.findChildViewById(rootView, id);
      if (fare == null) {
        break missingId;
      }

      id = R.id.sc;
      TextView sc = ViewBindings.findChildViewById(rootView, id);
      if (sc == null) {
        break missingId;
      }

      id = R.id.se;
      TextView se = ViewBindings.findChildViewById(rootView, id);
      if (se == null) {
        break missingId;
      }

      id = R.id.seq;
      TextView seq = ViewBindings.findChildViewById(rootView, id);
      if (seq == null) {
        break missingId;
      }

      id = R.id.stop1;
      TextView stop1 = ViewBindings.findChildViewById(rootView, id);
      if (stop1 == null) {
        break missingId;
      }

      id = R.id.stop2;
      TextView stop2 = ViewBindings.findChildViewById(rootView, id);
      if (stop2 == null) {
        break missingId;
      }

      id = R.id.stoptype;
      ImageView stoptype = ViewBindings.findChildViewById(rootView, id);
      if (stoptype == null) {
        break missingId;
      }

      return new EditrouteItemBinding((LinearLayout) rootView, bg, distance, fare, sc, se, seq,
          stop1, stop2, stoptype);
    }
    // getResourceName returns the package:type/entry form, so a missing fare view gives a message
    // ending in ax.acrossapps.timely:id/fare.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
