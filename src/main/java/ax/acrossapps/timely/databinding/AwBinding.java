/*
 * Binds the aw layout. inflate builds the view tree, and bind finds the fleet and regno text views
 * by id, returning a binding that holds both with the root, or throwing with the first id not
 * found. The root must be a LinearLayout, since bind casts it into bg before any lookup.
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

public final class AwBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView fleet;

  @NonNull
  public final TextView regno;

  private AwBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView fleet, @NonNull TextView regno) {
    this.rootView = rootView;
    this.bg = bg;
    this.fleet = fleet;
    this.regno = regno;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AwBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params here. With attachToParent true it must be
    // non-null, because the root is then added by parent.addView.
    View root = inflater.inflate(R.layout.aw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AwBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.fleet;
      TextView fleet = ViewBindings.findChildViewById(rootView, id);
      if (fleet == null) {
        break missingId;
      }

      // fleet is checked first, so if both views are missing, the exception names fleet.
      id = R.id.regno;
      TextView regno = ViewBindings.findChildViewById(rootView, id);
      if (regno == null) {
        break missingId;
      }

      // bg and the private root are the same LinearLayout, so bg always equals getRoot().
      return new AwBinding((LinearLayout) rootView, bg, fleet, regno);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
