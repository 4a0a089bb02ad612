/*
 * Exposes the views of the editroutelist_item layout, a LinearLayout root with three TextViews, as
 * final fields of a ViewBinding. inflate creates the tree and passes the root to bind. bind finds
 * each TextView by ID and constructs the binding, throwing if any one is absent.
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

public final class EditroutelistItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root itself rather than a child, so bg and getRoot return the same view.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView dest;

  @NonNull
  public final TextView gdes;

  @NonNull
  public final TextView routebus;

  private EditroutelistItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView dest, @NonNull TextView gdes, @NonNull TextView routebus) {
    this.rootView = rootView;
    this.bg = bg;
    this.dest = dest;
    this.gdes = gdes;
    this.routebus = routebus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditroutelistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditroutelistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; parent, when given, only guides the layout parameters.
    View root = inflater.inflate(R.layout.editroutelist_item, parent, false);
    // Attaching requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditroutelistItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Casting the root first means a non-LinearLayout root throws ClassCastException before any
      // child is checked.
      LinearLayout bg = (LinearLayout) rootView;
      // id is set before each lookup, so after a break it identifies the TextView that was null.
      id = R.id.dest;
      TextView dest = ViewBindings.findChildViewById(rootView, id);
      if (dest == null) {
        break missingId;
      }

      id = R.id.gdes;
      TextView gdes = ViewBindings.findChildViewById(rootView, id);
      if (gdes == null) {
        break missingId;
      }

      id = R.id.routebus;
      TextView routebus = ViewBindings.findChildViewById(rootView, id);
      if (routebus == null) {
        break missingId;
      }

      return new EditroutelistItemBinding((LinearLayout) rootView, bg, dest, gdes, routebus);
    }
    // The name is resolved from the app's resources in package:type/entry form, for example
    // ax.acrossapps.timely:id/gdes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
