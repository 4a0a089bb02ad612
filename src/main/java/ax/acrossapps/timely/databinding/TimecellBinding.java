/*
 * Binds the timecell layout: the top LinearLayout (also exposed as bg), a stop TextView and a
 * times LinearLayout. inflate creates the layout and passes its root to bind, which finds both
 * children by id and throws NullPointerException naming the first one missing.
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

public final class TimecellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView stop;

  @NonNull
  public final LinearLayout times;

  private TimecellBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView stop, @NonNull LinearLayout times) {
    this.rootView = rootView;
    this.bg = bg;
    this.stop = stop;
    this.times = times;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimecellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimecellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the layout's root, not parent; attaching happens on
    // the next lines when requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.timecell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimecellBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The cast sits inside the block but still runs before the lookups, so a wrong root type
      // fails first, with ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.stop;
      TextView stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.times;
      LinearLayout times = ViewBindings.findChildViewById(rootView, id);
      if (times == null) {
        break missingId;
      }

      // root is passed as bg, so bg and getRoot return the same view.
      return new TimecellBinding((LinearLayout) rootView, root, stop, times);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
