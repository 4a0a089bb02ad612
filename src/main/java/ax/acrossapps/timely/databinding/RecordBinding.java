/*
 * Holds typed references to the two required children of the record layout, whose root is a
 * ConstraintLayout. inflate creates the tree and calls bind, which checks closes and then
 * recyclerView and throws on the first absent one.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

/**
 * Unlike the other bindings in this package, it has no bg alias; the root is reachable only
 * through getRoot.
 */
public final class RecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final RecyclerView recyclerView;

  private RecordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closes,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.closes = closes;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Never attaches during inflation, so the returned root is the record layout's own
    // ConstraintLayout, which bind needs.
    View root = inflater.inflate(R.layout.record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // No cast comes before the lookups here, so a missing id is reported even when the root has
      // the wrong type.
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

      // The root is cast only now, after both lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new RecordBinding((ConstraintLayout) rootView, closes, recyclerView);
    }
    // Without recyclerView, for instance, the message ends in
    // ax.acrossapps.timely:id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
