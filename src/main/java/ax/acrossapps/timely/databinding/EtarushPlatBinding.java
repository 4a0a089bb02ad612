/*
 * Wraps the etarush_plat layout, a LinearLayout root with seven TextViews, in a ViewBinding.
 * inflate builds the tree and calls bind. bind looks up destination, plats, sides and time1 to
 * time4 by ID in that order and constructs the binding once all are found. The fields are final,
 * so an instance always refers to the views it was built from.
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

public final class EtarushPlatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root; bind passes the cast root view for both parameters.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView destination;

  @NonNull
  public final TextView plats;

  @NonNull
  public final TextView sides;

  /**
   * time1 to time4 are four separate fields with no array view, so code that fills them by index
   * has to map each position to its field itself.
   */
  @NonNull
  public final TextView time1;

  @NonNull
  public final TextView time2;

  @NonNull
  public final TextView time3;

  @NonNull
  public final TextView time4;

  /**
   * Called only by bind, after every lookup has returned a non-null view.
   */
  private EtarushPlatBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView destination, @NonNull TextView plats, @NonNull TextView sides,
      @NonNull TextView time1, @NonNull TextView time2, @NonNull TextView time3,
      @NonNull TextView time4) {
    this.rootView = rootView;
    this.bg = bg;
    this.destination = destination;
    this.plats = plats;
    this.sides = sides;
    this.time1 = time1;
    this.time2 = time2;
    this.time3 = time3;
    this.time4 = time4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EtarushPlatBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EtarushPlatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, which keeps the inflated root as the return value; parent only
    // influences the layout parameters.
    View root = inflater.inflate(R.layout.etarush_plat, parent, false);
    // With a true flag, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EtarushPlatBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // A root that is not a LinearLayout throws ClassCastException here, before any TextView is
      // looked up.
      LinearLayout bg = (LinearLayout) rootView;
      // id is set before each lookup; after a break it holds the ID of the missing view, used
      // after the block.
      id = R.id.destination;
      TextView destination = ViewBindings.findChildViewById(rootView, id);
      if (destination == null) {
        break missingId;
      }

      id = R.id.plats;
      TextView plats = ViewBindings.findChildViewById(rootView, id);
      if (plats == null) {
        break missingId;
      }

      id = R.id.sides;
      TextView sides = ViewBindings.findChildViewById(rootView, id);
      if (sides == null) {
        break missingId;
      }

      id = R.id.time1;
      TextView time1 = ViewBindings.findChildViewById(rootView, id);
      if (time1 == null) {
        break missingId;
      }

      id = R.id.time2;
      TextView time2 = ViewBindings.findChildViewById(rootView, id);
      if (time2 == null) {
        break missingId;
      }

      id = R.id.time3;
      TextView time3 = ViewBindings.findChildViewById(rootView, id);
      if (time3 == null) {
        break missingId;
      }

      id = R.id.time4;
      TextView time4 = ViewBindings.findChildViewById(rootView, id);
      if (time4 == null) {
        break missingId;
      }

      return new EtarushPlatBinding((LinearLayout) rootView, bg, destination, plats, sides, time1,
          time2, time3, time4);
    }
    // For a missing time3, the message ends with ax.acrossapps.timely:id/time3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
