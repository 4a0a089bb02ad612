/*
 * Binds the mtrmap2 layout, whose root is a ConstraintLayout holding one required child of type
 * ZoomClass. inflate creates the tree and passes it to bind, which returns the binding or throws a
 * NullPointerException naming largeImage's ID.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;
import ax.acrossapps.timely.ZoomClass;

public final class Mtrmap2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The single child exposed by this binding, found in the layout by R.id.largeImage.
   */
  @NonNull
  public final ZoomClass largeImage;

  private Mtrmap2Binding(@NonNull ConstraintLayout rootView, @NonNull ZoomClass largeImage) {
    this.rootView = rootView;
    this.largeImage = largeImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mtrmap2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mtrmap2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.mtrmap2, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mtrmap2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.largeImage;
      ZoomClass largeImage = ViewBindings.findChildViewById(rootView, id);
      if (largeImage == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after largeImage is found, so a root of another
      // class fails here with ClassCastException.
      return new Mtrmap2Binding((ConstraintLayout) rootView, largeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
