/*
 * Binds the gmblist layout, a ConstraintLayout root with a RecyclerView, two ImageViews and two
 * TextViews, to final fields so callers skip repeated lookups. The inflate overloads inflate
 * without attaching and pass the root to bind. bind takes the root as bg by cast, then looks up
 * closes, recyclerView, sync, titlec and titlee in that order. It returns a complete binding or
 * throws naming the first absent id.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class GmblistBinding implements ViewBinding {
  /**
   * Same view as bg, cast once in bind; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bg;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView sync;

  @NonNull
  public final TextView titlec;

  @NonNull
  public final TextView titlee;

  private GmblistBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout bg,
      @NonNull ImageView closes, @NonNull RecyclerView recyclerView, @NonNull ImageView sync,
      @NonNull TextView titlec, @NonNull TextView titlee) {
    this.rootView = rootView;
    this.bg = bg;
    this.closes = closes;
    this.recyclerView = recyclerView;
    this.sync = sync;
    this.titlec = titlec;
    this.titlee = titlee;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GmblistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GmblistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the gmblist root rather than parent; the parent, if
    // any, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.gmblist, parent, false);
    // A true attachToParent with a null parent fails on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GmblistBinding bind(@NonNull View rootView) {
    // Leaves the missingId block with the id of the first required view not found.
    int id;
    missingId: {
      // Cast inside the block, before any lookup, so a wrong root type throws ClassCastException
      // instead of the missing-view error.
      ConstraintLayout bg = (ConstraintLayout) rootView;

      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      return new GmblistBinding((ConstraintLayout) rootView, bg, closes, recyclerView, sync, titlec,
          titlee);
    }
    // With titlec and titlee both absent, only titlec is named, since the lookups stop at the
    // first miss; the message then ends in ':id/titlec'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
