/*
 * Gives typed access to the views of the stoplist_item layout. Its root LinearLayout doubles as
 * the bg field, and five required TextViews are found by id under it. Both inflate methods pass
 * their new root to bind, which throws a NullPointerException naming the first view it cannot
 * find.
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

public final class StoplistItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, cast in bind, so it is always the same object as getRoot().
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView sc;

  @NonNull
  public final TextView se;

  @NonNull
  public final TextView sid;

  @NonNull
  public final TextView stop1;

  @NonNull
  public final TextView stop2;

  private StoplistItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView sc, @NonNull TextView se, @NonNull TextView sid, @NonNull TextView stop1,
      @NonNull TextView stop2) {
    this.rootView = rootView;
    this.bg = bg;
    this.sc = sc;
    this.se = se;
    this.sid = sid;
    this.stop1 = stop1;
    this.stop2 = stop2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoplistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoplistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning this layout's root, even when a parent is given; attaching, if
    // asked, follows as a separate step.
    View root = inflater.inflate(R.layout.stoplist_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast of rootView to LinearLayout runs first, so a root of another type fails with
   * ClassCastException before any id is looked up.
   */
  @NonNull
  public static StoplistItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      LinearLayout bg = (LinearLayout) rootView;

      // id is set before each search, so a break leaves it naming the lookup that found nothing.
      id = R.id.sc;
      TextView sc = ViewBindings.findChildViewById(rootView, id);
      if (sc == null) {
        break missingId;
      }

      id = R.id.se;
      TextView se = ViewBindings.findChildViewById(rootView, id);
      if (se == null) {
        break missingId;
      }

      id = R.id.sid;
      TextView sid = ViewBindings.findChildViewById(rootView, id);
      if (sid == null) {
        break missingId;
      }

      id = R.id.stop1;
      TextView stop1 = ViewBindings.findChildViewById(rootView, id);
      if (stop1 == null) {
        break missingId;
      }

      id = R.id.stop2;
      TextView stop2 = ViewBindings.findChildViewById(rootView, id);
      if (stop2 == null) {
        break missingId;
      }

      // Reached only after all five lookups returned views; rootView and bg are passed as the same
      // object.
      return new StoplistItemBinding((LinearLayout) rootView, bg, sc, se, sid, stop1, stop2);
    }
    // Turns the failing id into its package:type/name form, so a missing stop2 gives a message
    // ending in id/stop2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
