/*
 * Wraps the mtreta layout, whose root is a ConstraintLayout with no bound children. inflate builds
 * R.layout.mtreta, and bind checks and casts that root before storing it.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ax.acrossapps.timely.R;

public final class MtretaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private MtretaBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtretaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtretaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mtreta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtretaBinding bind(@NonNull View rootView) {
    // Null is rejected with its own message before the cast. A non-null root of any other type
    // fails at the cast with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MtretaBinding((ConstraintLayout) rootView);
  }
}
