/*
 * Gives typed access to the fifteen required views of the stopinfo layout: ten EditText fields,
 * four TextViews and one Button. Each inflate method builds the layout and hands its root to bind.
 * bind finds every view by id and throws a NullPointerException that names the first one absent.
 * Callers then read and change the views through the final fields. The root is reached only
 * through getRoot(), since no field refers to it.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class StopinfoBinding implements ViewBinding {
  /**
   * Set only in the constructor; it must be a LinearLayout, which bind checks by a cast as its
   * last step.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText bearing;

  @NonNull
  public final EditText desc;

  @NonNull
  public final EditText dese;

  @NonNull
  public final EditText groups;

  @NonNull
  public final EditText lats;

  @NonNull
  public final EditText lngs;

  @NonNull
  public final TextView routes;

  @NonNull
  public final Button saves;

  @NonNull
  public final EditText stc;

  @NonNull
  public final EditText ste;

  @NonNull
  public final EditText stopc;

  @NonNull
  public final EditText stope;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView titlec;

  @NonNull
  public final TextView titlee;

  private StopinfoBinding(@NonNull LinearLayout rootView, @NonNull EditText bearing,
      @NonNull EditText desc, @NonNull EditText dese, @NonNull EditText groups,
      @NonNull EditText lats, @NonNull EditText lngs, @NonNull TextView routes,
      @NonNull Button saves, @NonNull EditText stc, @NonNull EditText ste, @NonNull EditText stopc,
      @NonNull EditText stope, @NonNull TextView textView8, @NonNull TextView titlec,
      @NonNull TextView titlee) {
    this.rootView = rootView;
    this.bearing = bearing;
    this.desc = desc;
    this.dese = dese;
    this.groups = groups;
    this.lats = lats;
    this.lngs = lngs;
    this.routes = routes;
    this.saves = saves;
    this.stc = stc;
    this.ste = ste;
    this.stopc = stopc;
    this.stope = stope;
    this.textView8 = textView8;
    this.titlec = titlec;
    this.titlee = titlee;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller must add the root to a container and
   * give it layout parameters.
   */
  @NonNull
  public static StopinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView is called on it.
   */
  @NonNull
  public static StopinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's root, not the parent, so bind gets the view it
    // expects; attaching is done separately just below.
    View root = inflater.inflate(R.layout.stopinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the layouts that expose the root as a field, the root is not cast until the constructor
   * call. A root that is not a LinearLayout therefore passes all fifteen lookups and then fails
   * with ClassCastException. A view that has a required id but the wrong widget type also fails
   * with ClassCastException, not with the missing-view message.
   */
  @NonNull
  public static StopinfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported.
    int id;
    // id is updated before each search, so a break leaves it holding the id of the view that was
    // not found.
    missingId: {
      id = R.id.bearing;
      // findChildViewById searches the views below rootView and yields null when no view has the
      // id.
      EditText bearing = ViewBindings.findChildViewById(rootView, id);
      if (bearing == null) {
        break missingId;
      }

      id = R.id.desc;
      EditText desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.dese;
      EditText dese = ViewBindings.findChildViewById(rootView, id);
      if (dese == null) {
        break missingId;
      }

      id = R.id.groups;
      EditText groups = ViewBindings.findChildViewById(rootView, id);
      if (groups == null) {
        break missingId;
      }

      id = R.id.lats;
      EditText lats = ViewBindings.findChildViewById(rootView, id);
      if (lats == null) {
        break missingId;
      }

      id = R.id.lngs;
      EditText lngs = ViewBindings.findChildViewById(rootView, id);
      if (lngs == null) {
        break missingId;
      }

      id = R.id.routes;
      TextView routes = ViewBindings.findChildViewById(rootView, id);
      if (routes == null) {
        break missingId;
      }

      id = R.id.saves;
      Button saves = ViewBindings.findChildViewById(rootView, id);
      if (saves == null) {
        break missingId;
      }

      id = R.id.stc;
      EditText stc = ViewBindings.findChildViewById(rootView, id);
      if (stc == null) {
        break missingId;
      }

      id = R.id.ste;
      EditText ste = ViewBindings.findChildViewById(rootView, id);
      if (ste == null) {
        break missingId;
      }

      id = R.id.stopc;
      EditText stopc = ViewBindings.findChildViewById(rootView, id);
      if (stopc == null) {
        break missingId;
      }

      id = R.id.stope;
      EditText stope = ViewBindings.findChildViewById(rootView, id);
      if (stope == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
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

      // Reached only when all fifteen lookups succeeded.
      return new StopinfoBinding((LinearLayout) rootView, bearing, desc, dese, groups, lats, lngs,
          routes, saves, stc, ste, stopc, stope, textView8, titlec, titlee);
    }
    // Converts the failing id into its full package:type/name form for the message; for example, a
    // missing saves button gives a name ending in id/saves.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
