/*
 * Gives typed access to the views of the stoproutecell layout. The root LinearLayout is also
 * exposed as bg, and six required TextViews are found by id beneath it. Either inflate method
 * passes its new root to bind. bind checks the ids in a fixed order and throws a
 * NullPointerException naming the first one absent.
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

public final class StoproutecellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Taken from the root in bind rather than found by id, so it is identical to getRoot().
   */
  @NonNull
  public final LinearLayout bg;

  /**
   * First of four required TextViews, icon1 to icon4; bind seeks them in that order before
   * routebus and sc.
   */
  @NonNull
  public final TextView icon1;

  @NonNull
  public final TextView icon2;

  @NonNull
  public final TextView icon3;

  @NonNull
  public final TextView icon4;

  @NonNull
  public final TextView routebus;

  @NonNull
  public final TextView sc;

  private StoproutecellBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView icon1, @NonNull TextView icon2, @NonNull TextView icon3,
      @NonNull TextView icon4, @NonNull TextView routebus, @NonNull TextView sc) {
    this.rootView = rootView;
    this.bg = bg;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.routebus = routebus;
    this.sc = sc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoproutecellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoproutecellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root for bind; when attachToParent is true, parent
    // must be non-null, because it receives the root just below.
    View root = inflater.inflate(R.layout.stoproutecell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a LinearLayout fails with ClassCastException on the first cast, before any
   * lookup runs.
   */
  @NonNull
  public static StoproutecellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      LinearLayout bg = (LinearLayout) rootView;

      // Setting id before the search keeps the failing id available after a break.
      id = R.id.icon1;
      TextView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      TextView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      TextView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon4;
      TextView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.routebus;
      TextView routebus = ViewBindings.findChildViewById(rootView, id);
      if (routebus == null) {
        break missingId;
      }

      id = R.id.sc;
      TextView sc = ViewBindings.findChildViewById(rootView, id);
      if (sc == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view; bg and the root argument are the same
      // object.
      return new StoproutecellBinding((LinearLayout) rootView, bg, icon1, icon2, icon3, icon4,
          routebus, sc);
    }
    // Builds the message from the full resource name, so a missing icon3 is reported with a name
    // ending in id/icon3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
