/*
 * Gives typed access to the mtrexitbus layout: its LinearLayout root, one RecyclerView and three
 * TextViews found by id. inflate creates the views and always routes through bind. bind performs
 * the lookups and constructs the binding only when all of them succeed.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class MtrexitbusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set in bind to the root itself rather than found by id, so it is always identical to
   * getRoot().
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView exits;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView stops;

  @NonNull
  public final TextView textView13;

  private MtrexitbusBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView exits, @NonNull RecyclerView rv, @NonNull TextView stops,
      @NonNull TextView textView13) {
    this.rootView = rootView;
    this.bg = bg;
    this.exits = exits;
    this.rv = rv;
    this.stops = stops;
    this.textView13 = textView13;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtrexitbusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtrexitbusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from adding the root. When attachToParent is true, the root
    // is added by hand after inflating, and parent must then be non-null.
    View root = inflater.inflate(R.layout.mtrexitbus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtrexitbusBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast precedes the lookups, so a root of another type throws ClassCastException even
      // when every child is present.
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.exits;
      TextView exits = ViewBindings.findChildViewById(rootView, id);
      if (exits == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.stops;
      TextView stops = ViewBindings.findChildViewById(rootView, id);
      if (stops == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      // The earlier cast has already succeeded, so this one cannot fail.
      return new MtrexitbusBinding((LinearLayout) rootView, bg, exits, rv, stops, textView13);
    }
    // For instance, with exits and rv present but stops missing, id still equals R.id.stops and
    // textView13 is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
