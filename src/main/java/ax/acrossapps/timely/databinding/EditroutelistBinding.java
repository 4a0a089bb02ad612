/*
 * Wraps the editroutelist layout in a ViewBinding that exposes an ImageView, a SeekBar, two
 * TextViews, a RecyclerView and a SearchView as final fields. Inflating goes through inflate,
 * which calls bind; bind looks each view up by ID, casts it to its field type and passes all of
 * them to the private constructor. Only a complete set of views produces an instance.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class EditroutelistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final SeekBar eb;

  @NonNull
  public final TextView ename;

  @NonNull
  public final TextView eresult;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView sv;

  /**
   * Private and called only from bind, so every field refers to a view that was found under the
   * root.
   */
  private EditroutelistBinding(@NonNull LinearLayout rootView, @NonNull ImageView closes,
      @NonNull SeekBar eb, @NonNull TextView ename, @NonNull TextView eresult,
      @NonNull RecyclerView recyclerView, @NonNull SearchView sv) {
    this.rootView = rootView;
    this.closes = closes;
    this.eb = eb;
    this.ename = ename;
    this.eresult = eresult;
    this.recyclerView = recyclerView;
    this.sv = sv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditroutelistBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditroutelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the code below performs the attach, so the
    // result is the layout's own root either way.
    View root = inflater.inflate(R.layout.editroutelist, parent, false);
    // A true flag with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditroutelistBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id tracks the current lookup; the exception after the block reads it to name the view that
      // was not found.
      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.eb;
      SeekBar eb = ViewBindings.findChildViewById(rootView, id);
      if (eb == null) {
        break missingId;
      }

      id = R.id.ename;
      TextView ename = ViewBindings.findChildViewById(rootView, id);
      if (ename == null) {
        break missingId;
      }

      id = R.id.eresult;
      TextView eresult = ViewBindings.findChildViewById(rootView, id);
      if (eresult == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sv;
      // This assignment casts the found view to android.widget.SearchView, so the layout must use
      // that class; a view of another type with this ID throws ClassCastException instead of the
      // missing-view error.
      SearchView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout happens last, once every child has been found.
      return new EditroutelistBinding((LinearLayout) rootView, closes, eb, ename, eresult,
          recyclerView, sv);
    }
    // For a missing recyclerView the message ends with ax.acrossapps.timely:id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
