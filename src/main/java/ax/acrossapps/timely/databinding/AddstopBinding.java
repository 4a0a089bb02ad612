/*
 * Binds the addstop layout. inflate builds the view tree, and bind finds the query field, the list
 * and the switch by id, returning a binding or throwing with the first id it cannot find. The root
 * doubles as the bg field, so the layout's top view must be a LinearLayout.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class AddstopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final EditText query;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Switch switches;

  private AddstopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull EditText query, @NonNull RecyclerView recyclerView, @NonNull Switch switches) {
    this.rootView = rootView;
    this.bg = bg;
    this.query = query;
    this.recyclerView = recyclerView;
    this.switches = switches;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddstopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddstopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent here only informs the root's layout params. Adding is left to the check below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.addstop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddstopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Because this cast runs first, a root that is not a LinearLayout fails with
      // ClassCastException before any child lookup. bg is the same object getRoot returns.
      LinearLayout bg = (LinearLayout) rootView;

      // Lookups run in the order query, recyclerView, switches. If more than one view is absent,
      // the exception names the first in this order.
      id = R.id.query;
      EditText query = ViewBindings.findChildViewById(rootView, id);
      if (query == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.switches;
      Switch switches = ViewBindings.findChildViewById(rootView, id);
      if (switches == null) {
        break missingId;
      }

      return new AddstopBinding((LinearLayout) rootView, bg, query, recyclerView, switches);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
