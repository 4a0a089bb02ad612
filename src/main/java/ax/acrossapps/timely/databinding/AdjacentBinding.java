/*
 * Binds the adjacent layout, whose root is a ConstraintLayout. inflate builds the view tree, and
 * bind looks up two images, a list and two text views by id. It returns a binding only when every
 * one is found and otherwise throws with the first missing id. No public field aliases the root,
 * which is reachable only through getRoot.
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

public final class AdjacentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView routes;

  @NonNull
  public final TextView titlec;

  private AdjacentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closes,
      @NonNull ImageView imageView, @NonNull RecyclerView recyclerView,
      @NonNull TextView routes, @NonNull TextView titlec) {
    this.rootView = rootView;
    this.closes = closes;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.routes = routes;
    this.titlec = titlec;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdjacentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since parent.addView is called on it directly.
   * With false, the caller can add the root later.
   */
  @NonNull
  public static AdjacentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding separately gives the root the parent's layout params
    // without adding it twice.
    View root = inflater.inflate(R.layout.adjacent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdjacentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The root is not cast until the return below. A root of another type therefore passes every
    // lookup and only then fails with ClassCastException.
    missingId: {
      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.routes;
      TextView routes = ViewBindings.findChildViewById(rootView, id);
      if (routes == null) {
        break missingId;
      }

      id = R.id.titlec;
      TextView titlec = ViewBindings.findChildViewById(rootView, id);
      if (titlec == null) {
        break missingId;
      }

      return new AdjacentBinding((ConstraintLayout) rootView, closes, imageView, recyclerView,
          routes, titlec);
    }
    // This is reached only through a break, so id still holds the last id tried, the one whose
    // lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
