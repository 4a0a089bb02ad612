/*
 * Wraps the carmodel layout, whose only bound view is its root LinearLayout, exposed both as bg
 * and through getRoot. bind does no child lookups, so it never fails on a missing view, only on a
 * null root or one that is not a LinearLayout.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ax.acrossapps.timely.R;

public final class CarmodelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  private CarmodelBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg) {
    this.rootView = rootView;
    this.bg = bg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarmodelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarmodelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.carmodel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarmodelBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check a null root would produce a binding whose
    // NonNull fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout bg = (LinearLayout) rootView;

    return new CarmodelBinding((LinearLayout) rootView, bg);
  }
}
