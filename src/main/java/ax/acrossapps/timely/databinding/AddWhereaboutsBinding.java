/*
 * Binds the add_whereabouts layout's views to typed final fields. inflate builds the layout and
 * passes the root to bind, which looks up seven child views by id in a fixed order and passes them
 * with the root to the private constructor. Any missing view stops bind with a
 * NullPointerException naming its id.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

/**
 * The root is reachable only through getRoot(), because no public field refers to it.
 */
public final class AddWhereaboutsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView lats;

  @NonNull
  public final TextView lngs;

  @NonNull
  public final RecyclerView outputs;

  @NonNull
  public final EditText query;

  @NonNull
  public final TextView routes;

  /**
   * Called only by bind after every lookup succeeded, so no field is null.
   */
  private AddWhereaboutsBinding(@NonNull LinearLayout rootView, @NonNull ImageView closes,
      @NonNull TextView description, @NonNull TextView lats, @NonNull TextView lngs,
      @NonNull RecyclerView outputs, @NonNull EditText query, @NonNull TextView routes) {
    this.rootView = rootView;
    this.closes = closes;
    this.description = description;
    this.lats = lats;
    this.lngs = lngs;
    this.outputs = outputs;
    this.query = query;
    this.routes = routes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddWhereaboutsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddWhereaboutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation; when attachToParent is true it is added
    // afterwards, and a null parent then throws in addView.
    View root = inflater.inflate(R.layout.add_whereabouts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddWhereaboutsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Unlike the activity binding, the root is not cast until the return below, so a root that is
    // not a LinearLayout fails only after all seven views are found.
    missingId: {
      // Assigning id before each lookup leaves the failing id in place after a break; if lats is
      // missing, for example, id equals R.id.lats when control reaches the throw.
      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.lats;
      TextView lats = ViewBindings.findChildViewById(rootView, id);
      if (lats == null) {
        break missingId;
      }

      id = R.id.lngs;
      TextView lngs = ViewBindings.findChildViewById(rootView, id);
      if (lngs == null) {
        break missingId;
      }

      id = R.id.outputs;
      RecyclerView outputs = ViewBindings.findChildViewById(rootView, id);
      if (outputs == null) {
        break missingId;
      }

      id = R.id.query;
      EditText query = ViewBindings.findChildViewById(rootView, id);
      if (query == null) {
        break missingId;
      }

      id = R.id.routes;
      TextView routes = ViewBindings.findChildViewById(rootView, id);
      if (routes == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the cast may still throw a
      // ClassCastException.
      return new AddWhereaboutsBinding((LinearLayout) rootView, closes, description, lats, lngs,
          outputs, query, routes);
    }
    // Runs only after a break and turns the numeric id into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
