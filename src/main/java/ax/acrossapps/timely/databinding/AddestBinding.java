/*
 * Binds the addest layout's button and four text fields to typed final fields. inflate builds the
 * layout and passes its root to bind, which looks up the five views in a fixed order. bind either
 * returns a binding with every field set or throws a NullPointerException naming the first id it
 * could not find.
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

public final class AddestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button2;

  @NonNull
  public final EditText dc;

  @NonNull
  public final EditText de;

  @NonNull
  public final EditText destcode;

  @NonNull
  public final EditText district;

  private AddestBinding(@NonNull LinearLayout rootView, @NonNull Button button2, @NonNull EditText dc,
      @NonNull EditText de, @NonNull EditText destcode, @NonNull EditText district) {
    this.rootView = rootView;
    this.button2 = button2;
    this.dc = dc;
    this.de = de;
    this.destcode = destcode;
    this.district = district;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is not done by the inflater; a true attachToParent with a null parent throws in
    // addView.
    View root = inflater.inflate(R.layout.addest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddestBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // id always holds the id being looked up, so after a break it names the missing view; if dc
      // is absent, for example, the throw reports R.id.dc even when later views exist.
      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.dc;
      EditText dc = ViewBindings.findChildViewById(rootView, id);
      if (dc == null) {
        break missingId;
      }

      id = R.id.de;
      EditText de = ViewBindings.findChildViewById(rootView, id);
      if (de == null) {
        break missingId;
      }

      id = R.id.destcode;
      EditText destcode = ViewBindings.findChildViewById(rootView, id);
      if (destcode == null) {
        break missingId;
      }

      id = R.id.district;
      EditText district = ViewBindings.findChildViewById(rootView, id);
      if (district == null) {
        break missingId;
      }

      // The root is cast only here, after all five views are found, so a root that is not a
      // LinearLayout fails with a ClassCastException at this point.
      return new AddestBinding((LinearLayout) rootView, button2, dc, de, destcode, district);
    }
    // Reached only through a break, so the exception is thrown only when a lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
