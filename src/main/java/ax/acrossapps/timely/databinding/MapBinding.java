/*
 * Wraps the map layout's root view with no child references. inflate builds R.layout.map, and bind
 * only checks that the root is non-null before storing it, so getRoot is the sole accessor.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ax.acrossapps.timely.R;

public final class MapBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private MapBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null at run time, so it is checked here. Any View
    // type is accepted because no cast is made.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MapBinding(rootView);
  }
}
