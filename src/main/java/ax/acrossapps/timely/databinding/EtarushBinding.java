/*
 * Binds the etarush layout, whose LinearLayout root holds three RecyclerViews and one TextView, to
 * final fields. The inflate overloads produce the tree and hand it to bind. bind finds each child
 * by ID in a fixed order and builds the instance only when all four are present.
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

public final class EtarushBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as the androidx RecyclerView, as are exitlist and trainlist, so the layout must use
   * that class for these IDs or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerView buslist;

  @NonNull
  public final RecyclerView exitlist;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final RecyclerView trainlist;

  private EtarushBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView buslist,
      @NonNull RecyclerView exitlist, @NonNull TextView textView10,
      @NonNull RecyclerView trainlist) {
    this.rootView = rootView;
    this.buslist = buslist;
    this.exitlist = exitlist;
    this.textView10 = textView10;
    this.trainlist = trainlist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EtarushBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EtarushBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; parent only shapes the root's layout parameters, and the attach
    // happens below if requested.
    View root = inflater.inflate(R.layout.etarush, parent, false);
    // parent has to be non-null in this branch, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EtarushBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is updated before every lookup so that a break leaves it naming the absent view.
      id = R.id.buslist;
      RecyclerView buslist = ViewBindings.findChildViewById(rootView, id);
      if (buslist == null) {
        break missingId;
      }

      id = R.id.exitlist;
      RecyclerView exitlist = ViewBindings.findChildViewById(rootView, id);
      if (exitlist == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.trainlist;
      RecyclerView trainlist = ViewBindings.findChildViewById(rootView, id);
      if (trainlist == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only now, after all four children were found.
      return new EtarushBinding((LinearLayout) rootView, buslist, exitlist, textView10, trainlist);
    }
    // A missing trainlist, for instance, produces a message ending in
    // ax.acrossapps.timely:id/trainlist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
