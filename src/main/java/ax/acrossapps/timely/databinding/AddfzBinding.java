/*
 * Binds the addfz layout's views to typed final fields: a button, five text fields and a
 * RecyclerView. inflate builds the layout and passes its root to bind, which looks up the seven
 * views by id in a fixed order before calling the private constructor. If a lookup finds nothing,
 * bind throws a NullPointerException naming that id instead of returning a partial binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

/**
 * Only bind creates instances, so each field refers to a view that was present when bind ran.
 */
public final class AddfzBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button2;

  @NonNull
  public final EditText fare;

  @NonNull
  public final EditText gdes;

  @NonNull
  public final EditText holiday;

  @NonNull
  public final EditText lefts;

  @NonNull
  public final EditText rights;

  /**
   * This is only a reference to the list view in the layout; the binding sets no adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView rv;

  private AddfzBinding(@NonNull LinearLayout rootView, @NonNull Button button2, @NonNull EditText fare,
      @NonNull EditText gdes, @NonNull EditText holiday, @NonNull EditText lefts,
      @NonNull EditText rights, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.button2 = button2;
    this.fare = fare;
    this.gdes = gdes;
    this.holiday = holiday;
    this.lefts = lefts;
    this.rights = rights;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddfzBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddfzBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater does not attach the view; the caller's flag decides, and a true flag with a
    // null parent throws in addView.
    View root = inflater.inflate(R.layout.addfz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddfzBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // id is updated before every lookup so that after a break it still holds the failing id; for
      // example, if fare and gdes are found but holiday is not, the message names holiday.
      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.fare;
      EditText fare = ViewBindings.findChildViewById(rootView, id);
      if (fare == null) {
        break missingId;
      }

      id = R.id.gdes;
      EditText gdes = ViewBindings.findChildViewById(rootView, id);
      if (gdes == null) {
        break missingId;
      }

      id = R.id.holiday;
      EditText holiday = ViewBindings.findChildViewById(rootView, id);
      if (holiday == null) {
        break missingId;
      }

      id = R.id.lefts;
      EditText lefts = ViewBindings.findChildViewById(rootView, id);
      if (lefts == null) {
        break missingId;
      }

      id = R.id.rights;
      EditText rights = ViewBindings.findChildViewById(rootView, id);
      if (rights == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root cast here throws a
      // ClassCastException if the layout's root is not a LinearLayout.
      return new AddfzBinding((LinearLayout) rootView, button2, fare, gdes, holiday, lefts, rights,
          rv);
    }
    // getResourceName turns the numeric id into a readable resource name in package:type/entry
    // form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
