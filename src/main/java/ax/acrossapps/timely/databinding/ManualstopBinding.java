/*
 * Binds the manualstop layout to typed fields. inflate builds R.layout.manualstop and hands its
 * root to bind. bind finds one Button and four EditText children by id and passes them, with the
 * root, to the private constructor. Fresh inflation and binding an existing view both end in bind,
 * so the same missing-view check covers both paths.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class ManualstopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final EditText fz;

  @NonNull
  public final EditText stop1;

  @NonNull
  public final EditText stop2;

  @NonNull
  public final EditText type;

  private ManualstopBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull EditText fz, @NonNull EditText stop1, @NonNull EditText stop2,
      @NonNull EditText type) {
    this.rootView = rootView;
    this.button = button;
    this.fz = fz;
    this.stop1 = stop1;
    this.stop2 = stop2;
    this.type = type;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManualstopBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are derived from a container, and the returned root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManualstopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root instead of
    // the parent, and bind receives that root. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.manualstop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManualstopBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.fz;
      EditText fz = ViewBindings.findChildViewById(rootView, id);
      if (fz == null) {
        break missingId;
      }

      id = R.id.stop1;
      EditText stop1 = ViewBindings.findChildViewById(rootView, id);
      if (stop1 == null) {
        break missingId;
      }

      id = R.id.stop2;
      EditText stop2 = ViewBindings.findChildViewById(rootView, id);
      if (stop2 == null) {
        break missingId;
      }

      id = R.id.type;
      EditText type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed. A root that is not a LinearLayout
      // therefore raises ClassCastException rather than the missing-view error.
      return new ManualstopBinding((LinearLayout) rootView, button, fz, stop1, stop2, type);
    }
    // Reached only through a break. id holds the first id that failed, in lookup order, and
    // getResourceName turns it into a package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
