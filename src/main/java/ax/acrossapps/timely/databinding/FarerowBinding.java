/*
 * Gives typed access to the farerow layout, a LinearLayout root with three TextViews. inflate
 * creates the tree and passes it to bind. bind finds directions, fare and valids by ID, in that
 * order, and builds the binding only when all three exist.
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

public final class FarerowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a child view: bind sets it to the root itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView directions;

  @NonNull
  public final TextView fare;

  @NonNull
  public final TextView valids;

  private FarerowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView directions, @NonNull TextView fare, @NonNull TextView valids) {
    this.rootView = rootView;
    this.bg = bg;
    this.directions = directions;
    this.fare = fare;
    this.valids = valids;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FarerowBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FarerowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is never delegated to the inflater; parent, if given, only supplies layout
    // parameters, and the attach follows below.
    View root = inflater.inflate(R.layout.farerow, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FarerowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Casting the root first means a non-LinearLayout root fails with ClassCastException before
      // any lookup.
      LinearLayout bg = (LinearLayout) rootView;
      // id records the ID being looked up, so when a lookup returns null it names that view in the
      // exception.
      id = R.id.directions;
      TextView directions = ViewBindings.findChildViewById(rootView, id);
      if (directions == null) {
        break missingId;
      }

      id = R.id.fare;
      TextView fare = ViewBindings.findChildViewById(rootView, id);
      if (fare == null) {
        break missingId;
      }

      id = R.id.valids;
      TextView valids = ViewBindings.findChildViewById(rootView, id);
      if (valids == null) {
        break missingId;
      }

      return new FarerowBinding((LinearLayout) rootView, bg, directions, fare, valids);
    }
    // getResourceName yields package:type/entry, so a missing valids view gives a message ending
    // in ax.acrossapps.timely:id/valids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
