/*
 * Holds typed references to the views of the rail layout, whose root is a ConstraintLayout. The
 * inflate methods create the tree and pass its root to bind. bind resolves eight children by id in
 * a fixed order, throws on the first one absent, and only then calls the private constructor.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class RailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself, cast in bind; the same object is stored in rootView and returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout bg;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView rd;

  /**
   * Two separate RecyclerView fields, recyclerView and rv, each resolved from its own id; each
   * needs its own adapter and layout manager to show anything.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final ImageView sync;

  @NonNull
  public final TextView titlec;

  @NonNull
  public final TextView titlee;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private RailBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout bg,
      @NonNull ImageView closes, @NonNull LinearLayout linearLayout, @NonNull TextView rd,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView rv, @NonNull ImageView sync,
      @NonNull TextView titlec, @NonNull TextView titlee) {
    this.rootView = rootView;
    this.bg = bg;
    this.closes = closes;
    this.linearLayout = linearLayout;
    this.rd = rd;
    this.recyclerView = recyclerView;
    this.rv = rv;
    this.sync = sync;
    this.titlec = titlec;
    this.titlee = titlee;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Single-argument form: with no parent, layout_ attributes on the root have no container to
   * apply them.
   */
  @NonNull
  public static RailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout parameters, but attaching is done separately so that bind receives
    // the inflated ConstraintLayout rather than parent.
    View root = inflater.inflate(R.layout.rail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Throws ClassCastException before any id check if the root is not a ConstraintLayout.
      ConstraintLayout bg = (ConstraintLayout) rootView;

      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.rd;
      TextView rd = ViewBindings.findChildViewById(rootView, id);
      if (rd == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.sync;
      ImageView sync = ViewBindings.findChildViewById(rootView, id);
      if (sync == null) {
        break missingId;
      }

      id = R.id.titlec;
      TextView titlec = ViewBindings.findChildViewById(rootView, id);
      if (titlec == null) {
        break missingId;
      }

      id = R.id.titlee;
      TextView titlee = ViewBindings.findChildViewById(rootView, id);
      if (titlee == null) {
        break missingId;
      }

      // rootView is passed both as the root and as bg, so both fields name one view.
      return new RailBinding((ConstraintLayout) rootView, bg, closes, linearLayout, rd, recyclerView,
          rv, sync, titlec, titlee);
    }
    // id is the lookup that failed; with sync absent, the message ends in
    // ax.acrossapps.timely:id/sync.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
