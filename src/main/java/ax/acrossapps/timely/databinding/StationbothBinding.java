/*
 * Holds typed references to the views of the stationboth layout, so callers can fill its plat and
 * time labels directly. The inflate overloads build the tree from R.layout.stationboth and pass it
 * to bind. bind looks up 19 child ids in order and constructs the object only when all of them are
 * found. Otherwise bind throws with the name of the first missing id, so a returned binding never
 * has a null field.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class StationbothBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; the same object is also stored in bg.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Taken from the cast root rather than from an id lookup, so it is the same instance as
   * rootView.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final ImageView flows;

  /**
   * plat and time fields come in two sets of four each, numbered 1 to 4 and lettered a to d, and
   * each is bound to the id of the same name.
   */
  @NonNull
  public final TextView plat1;

  @NonNull
  public final TextView plat2;

  @NonNull
  public final TextView plat3;

  @NonNull
  public final TextView plat4;

  @NonNull
  public final TextView plata;

  @NonNull
  public final TextView platb;

  @NonNull
  public final TextView platc;

  @NonNull
  public final TextView platd;

  @NonNull
  public final TextView sc;

  @NonNull
  public final TextView se;

  @NonNull
  public final TextView time1;

  @NonNull
  public final TextView time2;

  @NonNull
  public final TextView time3;

  @NonNull
  public final TextView time4;

  @NonNull
  public final TextView timea;

  @NonNull
  public final TextView timeb;

  @NonNull
  public final TextView timec;

  @NonNull
  public final TextView timed;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private StationbothBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull ImageView flows, @NonNull TextView plat1, @NonNull TextView plat2,
      @NonNull TextView plat3, @NonNull TextView plat4, @NonNull TextView plata,
      @NonNull TextView platb, @NonNull TextView platc, @NonNull TextView platd,
      @NonNull TextView sc, @NonNull TextView se, @NonNull TextView time1, @NonNull TextView time2,
      @NonNull TextView time3, @NonNull TextView time4, @NonNull TextView timea,
      @NonNull TextView timeb, @NonNull TextView timec, @NonNull TextView timed) {
    this.rootView = rootView;
    this.bg = bg;
    this.flows = flows;
    this.plat1 = plat1;
    this.plat2 = plat2;
    this.plat3 = plat3;
    this.plat4 = plat4;
    this.plata = plata;
    this.platb = platb;
    this.platc = platc;
    this.platd = platd;
    this.sc = sc;
    this.se = se;
    this.time1 = time1;
    this.time2 = time2;
    this.time3 = time3;
    this.time4 = time4;
    this.timea = timea;
    this.timeb = timeb;
    this.timec = timec;
    this.timed = timed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StationbothBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StationbothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself; parent still supplies
    // matching LayoutParams.
    View root = inflater.inflate(R.layout.stationboth, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StationbothBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the throw below can name the first view not found.
    int id;
    missingId: {
      // Throws ClassCastException unless the layout root is a LinearLayout.
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.flows;
      ImageView flows = ViewBindings.findChildViewById(rootView, id);
      if (flows == null) {
        break missingId;
      }

      id = R.id.plat1;
      TextView plat1 = ViewBindings.findChildViewById(rootView, id);
      if (plat1 == null) {
        break missingId;
      }

      id = R.id.plat2;
      TextView plat2 = ViewBindings.findChildViewById(rootView, id);
      if (plat2 == null) {
        break missingId;
      }

      id = R.id.plat3;
      TextView plat3 = ViewBindings.findChildViewById(rootView, id);
      if (plat3 == null) {
        break missingId;
      }

      id = R.id.plat4;
      TextView plat4 = ViewBindings.findChildViewById(rootView, id);
      if (plat4 == null) {
        break missingId;
      }

      id = R.id.plata;
      TextView plata = ViewBindings.findChildViewById(rootView, id);
      if (plata == null) {
        break missingId;
      }

      id = R.id.platb;
      TextView platb = ViewBindings.findChildViewById(rootView, id);
      if (platb == null) {
        break missingId;
      }

      id = R.id.platc;
      TextView platc = ViewBindings.findChildViewById(rootView, id);
      if (platc == null) {
        break missingId;
      }

      id = R.id.platd;
      TextView platd = ViewBindings.findChildViewById(rootView, id);
      if (platd == null) {
        break missingId;
      }

      // Example: if sc were absent, id would still hold R.id.sc when the block exits, so the
      // message names sc and the lookups from se onward never run.
      id = R.id.sc;
      TextView sc = ViewBindings.findChildViewById(rootView, id);
      if (sc == null) {
        break missingId;
      }

      id = R.id.se;
      TextView se = ViewBindings.findChildViewById(rootView, id);
      if (se == null) {
        break missingId;
      }

      id = R.id.time1;
      TextView time1 = ViewBindings.findChildViewById(rootView, id);
      if (time1 == null) {
        break missingId;
      }

      id = R.id.time2;
      TextView time2 = ViewBindings.findChildViewById(rootView, id);
      if (time2 == null) {
        break missingId;
      }

      id = R.id.time3;
      TextView time3 = ViewBindings.findChildViewById(rootView, id);
      if (time3 == null) {
        break missingId;
      }

      id = R.id.time4;
      TextView time4 = ViewBindings.findChildViewById(rootView, id);
      if (time4 == null) {
        break missingId;
      }

      id = R.id.timea;
      TextView timea = ViewBindings.findChildViewById(rootView, id);
      if (timea == null) {
        break missingId;
      }

      id = R.id.timeb;
      TextView timeb = ViewBindings.findChildViewById(rootView, id);
      if (timeb == null) {
        break missingId;
      }

      id = R.id.timec;
      TextView timec = ViewBindings.findChildViewById(rootView, id);
      if (timec == null) {
        break missingId;
      }

      id = R.id.timed;
      TextView timed = ViewBindings.findChildViewById(rootView, id);
      if (timed == null) {
        break missingId;
      }

      // Reached only after all 19 lookups return non-null views.
      return new StationbothBinding((LinearLayout) rootView, bg, flows, plat1, plat2, plat3, plat4,
          plata, platb, platc, platd, sc, se, time1, time2, time3, time4, timea, timeb, timec,
          timed);
    }
    // Converts the numeric id into its package:type/entry resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
