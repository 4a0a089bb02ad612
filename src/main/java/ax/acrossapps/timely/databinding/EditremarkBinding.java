/*
 * Binds the editremark layout, exposing its LinearLayout root, one Button and two EditTexts as
 * final fields. Both inflate overloads hand the inflated view to bind. bind searches for button10,
 * rc and re in that order and throws with the first missing id's resource name instead of
 * returning a partial binding.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class EditremarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button10;

  @NonNull
  public final EditText rc;

  @NonNull
  public final EditText re;

  /**
   * rc and re share the EditText type, so their argument order in bind must match this parameter
   * order; a swap would still compile.
   */
  private EditremarkBinding(@NonNull LinearLayout rootView, @NonNull Button button10,
      @NonNull EditText rc, @NonNull EditText re) {
    this.rootView = rootView;
    this.button10 = button10;
    this.rc = rc;
    this.re = re;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditremarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditremarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // without a check.
    View root = inflater.inflate(R.layout.editremark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditremarkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button10;
      Button button10 = ViewBindings.findChildViewById(rootView, id);
      if (button10 == null) {
        break missingId;
      }

      id = R.id.rc;
      EditText rc = ViewBindings.findChildViewById(rootView, id);
      if (rc == null) {
        break missingId;
      }

      id = R.id.re;
      EditText re = ViewBindings.findChildViewById(rootView, id);
      if (re == null) {
        break missingId;
      }

      return new EditremarkBinding((LinearLayout) rootView, button10, rc, re);
    }
    // id still holds the failing lookup's id, for example R.id.rc when button10 was found and rc
    // was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
