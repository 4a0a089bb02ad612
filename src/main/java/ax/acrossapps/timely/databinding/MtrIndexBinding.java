/*
 * Gives typed access to the views of the mtr_index layout. inflate builds the layout and passes
 * its root to bind, which looks up an ImageView, three RecyclerViews and a Switch by id and stores
 * them with the root. bind is the single point where a missing view is detected, whichever way the
 * root was obtained.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class MtrIndexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, so this field and getRoot() refer to one view.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final RecyclerView lines;

  @NonNull
  public final RecyclerView rushview;

  @NonNull
  public final RecyclerView stations;

  @NonNull
  public final Switch switchs;

  private MtrIndexBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull ImageView closes, @NonNull RecyclerView lines, @NonNull RecyclerView rushview,
      @NonNull RecyclerView stations, @NonNull Switch switchs) {
    this.rootView = rootView;
    this.bg = bg;
    this.closes = closes;
    this.lines = lines;
    this.rushview = rushview;
    this.stations = stations;
    this.switchs = switchs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtrIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtrIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root, which bind casts.
    // Attaching to parent, when asked, happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.mtr_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtrIndexBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before a missing child could be reported. findChildViewById searches
      // only below the root, which is why this view is taken directly.
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.lines;
      RecyclerView lines = ViewBindings.findChildViewById(rootView, id);
      if (lines == null) {
        break missingId;
      }

      id = R.id.rushview;
      RecyclerView rushview = ViewBindings.findChildViewById(rootView, id);
      if (rushview == null) {
        break missingId;
      }

      id = R.id.stations;
      RecyclerView stations = ViewBindings.findChildViewById(rootView, id);
      if (stations == null) {
        break missingId;
      }

      id = R.id.switchs;
      Switch switchs = ViewBindings.findChildViewById(rootView, id);
      if (switchs == null) {
        break missingId;
      }

      // The earlier cast has already succeeded, so this repeated cast cannot fail.
      return new MtrIndexBinding((LinearLayout) rootView, bg, closes, lines, rushview, stations,
          switchs);
    }
    // id holds whichever lookup broke out first. For example, if closes and lines are found but
    // rushview is not, the message names rushview's resource even if stations is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
