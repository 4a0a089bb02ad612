/*
 * Gives typed access to the settings layout: three Switch widgets, an ImageView, three TextViews
 * and a Button under a LinearLayout root. inflate builds the tree from R.layout.settings, and bind
 * finds each view by id. The binding is constructed only when all eight views are present;
 * otherwise bind throws a NullPointerException with the missing id's resource name.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The Switch fields are plain references. Nothing here reads or sets their checked state, so
   * they show the layout's initial state until the caller changes it.
   */
  @NonNull
  public final Switch arrivals;

  @NonNull
  public final Switch busnmini;

  @NonNull
  public final Switch circleround;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final TextView lastupdatetime;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final Button updates;

  /**
   * Stores references only and adds no listeners, so all wiring happens in the caller after bind
   * returns.
   */
  private SettingsBinding(@NonNull LinearLayout rootView, @NonNull Switch arrivals,
      @NonNull Switch busnmini, @NonNull Switch circleround, @NonNull ImageView closes,
      @NonNull TextView lastupdatetime, @NonNull TextView textView7, @NonNull TextView textView9,
      @NonNull Button updates) {
    this.rootView = rootView;
    this.arrivals = arrivals;
    this.busnmini = busnmini;
    this.circleround = circleround;
    this.closes = closes;
    this.lastupdatetime = lastupdatetime;
    this.textView7 = textView7;
    this.textView9 = textView9;
    this.updates = updates;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's XML size attributes are not turned into layout
   * parameters at this point.
   */
  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns the inflated root that bind needs; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress so that, after a break, the message names the view
    // that failed.
    int id;
    missingId: {
      id = R.id.arrivals;
      Switch arrivals = ViewBindings.findChildViewById(rootView, id);
      if (arrivals == null) {
        break missingId;
      }

      id = R.id.busnmini;
      Switch busnmini = ViewBindings.findChildViewById(rootView, id);
      if (busnmini == null) {
        break missingId;
      }

      id = R.id.circleround;
      Switch circleround = ViewBindings.findChildViewById(rootView, id);
      if (circleround == null) {
        break missingId;
      }

      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.lastupdatetime;
      TextView lastupdatetime = ViewBindings.findChildViewById(rootView, id);
      if (lastupdatetime == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.updates;
      Button updates = ViewBindings.findChildViewById(rootView, id);
      if (updates == null) {
        break missingId;
      }

      // Reached only after all eight lookups return non-null. The LinearLayout cast can still fail
      // if the layout root is another type.
      return new SettingsBinding((LinearLayout) rootView, arrivals, busnmini, circleround, closes,
          lastupdatetime, textView7, textView9, updates);
    }
    // getResourceName throws a Resources.NotFoundException instead if the id cannot be found in
    // the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
