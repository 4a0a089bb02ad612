/*
 * Binds the editroute layout, holding its LinearLayout root and eight children: two ImageViews,
 * four TextViews, a RecyclerView and a nested LinearLayout. Both inflate overloads pass the new
 * view to bind, which looks up each child by id in the order the constructor takes them and builds
 * the instance only when all are present. A missing child stops the lookups and raises a
 * NullPointerException naming it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class EditrouteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final TextView rc;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView routes;

  @NonNull
  public final ImageView sync;

  /**
   * A LinearLayout found by id below the root and distinct from rootView; bind checks it like any
   * other child.
   */
  @NonNull
  public final LinearLayout terminus;

  @NonNull
  public final TextView titlec;

  @NonNull
  public final TextView titlee;

  /**
   * Four TextView parameters sit at different positions, so the argument order in bind must follow
   * this order exactly; a swap compiles but binds the wrong views.
   */
  private EditrouteBinding(@NonNull LinearLayout rootView, @NonNull ImageView closes,
      @NonNull TextView rc, @NonNull RecyclerView recyclerView, @NonNull TextView routes,
      @NonNull ImageView sync, @NonNull LinearLayout terminus, @NonNull TextView titlec,
      @NonNull TextView titlee) {
    this.rootView = rootView;
    this.closes = closes;
    this.rc = rc;
    this.recyclerView = recyclerView;
    this.routes = routes;
    this.sync = sync;
    this.terminus = terminus;
    this.titlec = titlec;
    this.titlee = titlee;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditrouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditrouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout parameters only. The add below runs only when attachToParent is
    // true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.editroute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditrouteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first null among these eight lookups breaks out with id left at that child's id; later
      // children are not checked.
      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.rc;
      TextView rc = ViewBindings.findChildViewById(rootView, id);
      if (rc == null) {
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

      id = R.id.terminus;
      LinearLayout terminus = ViewBindings.findChildViewById(rootView, id);
      if (terminus == null) {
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

      return new EditrouteBinding((LinearLayout) rootView, closes, rc, recyclerView, routes, sync,
          terminus, titlec, titlee);
    }
    // Example: with closes, rc and recyclerView present but routes missing, the message names the
    // resource for R.id.routes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
