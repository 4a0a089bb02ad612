/*
 * Gives typed access to the suspended layout: a LinearLayout root and the one required
 * RecyclerView, rv. Inflating or binding fails with a NullPointerException that names rv if the
 * layout lacks it.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class SuspendedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child view looked up; a binding cannot exist without it.
   */
  @NonNull
  public final RecyclerView rv;

  private SuspendedBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuspendedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuspendedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root for bind; if attachToParent is true, parent must be non-null,
    // because it receives the root next.
    View root = inflater.inflate(R.layout.suspended, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuspendedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the missing view, which is then reported.
    int id;
    missingId: {
      // findChildViewById yields null if no view below rootView has this id, which leads to the
      // error below.
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The root is cast only here, so a non-LinearLayout root fails with ClassCastException after
      // rv is found.
      return new SuspendedBinding((LinearLayout) rootView, rv);
    }
    // id can only be rv's id here, so the message always ends in id/rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
