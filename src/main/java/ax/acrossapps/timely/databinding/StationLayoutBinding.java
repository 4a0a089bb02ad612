/*
 * Holds typed references to the id-bearing views of the station_layout resource, so callers can
 * update a station row without repeated findViewById calls. Both inflate overloads build the view
 * tree from R.layout.station_layout and hand it to bind. bind looks up 35 child ids in a fixed
 * order and calls the private constructor only after every lookup succeeds. The root must be a
 * LinearLayout and every id must be present, or bind throws instead of returning a partly filled
 * binding. All fields are final, so an instance stays tied to the one view tree it was bound to.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class StationLayoutBinding implements ViewBinding {
  /**
   * The root of the bound tree, returned by getRoot; bind stores this same object in bg as well.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same LinearLayout instance as rootView, because bind takes it from the cast root rather than
   * from an id lookup, so changes made through bg apply to the whole layout root.
   */
  @NonNull
  public final LinearLayout bg;

  /**
   * d1 to d4 and the other fields ending in 1 to 4 (i, j, lc, o, p, w) come in sets of four, each
   * bound to the id of the same name; once an instance exists none of them is null.
   */
  @NonNull
  public final TextView d1;

  @NonNull
  public final TextView d2;

  @NonNull
  public final TextView d3;

  @NonNull
  public final TextView d4;

  @NonNull
  public final TextView e1;

  /**
   * Bound to R.id.exit_name; platformName and stationName likewise map their camel-case names to
   * underscored ids.
   */
  @NonNull
  public final TableRow exitName;

  @NonNull
  public final LinearLayout i1;

  @NonNull
  public final LinearLayout i2;

  @NonNull
  public final LinearLayout i3;

  @NonNull
  public final LinearLayout i4;

  @NonNull
  public final LinearLayout j1;

  @NonNull
  public final LinearLayout j2;

  @NonNull
  public final LinearLayout j3;

  @NonNull
  public final LinearLayout j4;

  @NonNull
  public final TableLayout l1;

  @NonNull
  public final TextView lc1;

  @NonNull
  public final TextView lc2;

  @NonNull
  public final TextView lc3;

  @NonNull
  public final TextView lc4;

  @NonNull
  public final TextView o1;

  @NonNull
  public final TextView o2;

  @NonNull
  public final TextView o3;

  @NonNull
  public final TextView o4;

  @NonNull
  public final ImageView p1;

  @NonNull
  public final ImageView p2;

  @NonNull
  public final ImageView p3;

  @NonNull
  public final ImageView p4;

  @NonNull
  public final TableRow platformName;

  @NonNull
  public final TextView sn;

  @NonNull
  public final LinearLayout stationName;

  /**
   * Typed as a plain View, so callers need a cast before using any widget-specific API on it.
   */
  @NonNull
  public final View v1;

  @NonNull
  public final ImageView w1;

  @NonNull
  public final ImageView w2;

  @NonNull
  public final ImageView w3;

  @NonNull
  public final ImageView w4;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor only stores them.
   */
  private StationLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView d1, @NonNull TextView d2, @NonNull TextView d3, @NonNull TextView d4,
      @NonNull TextView e1, @NonNull TableRow exitName, @NonNull LinearLayout i1,
      @NonNull LinearLayout i2, @NonNull LinearLayout i3, @NonNull LinearLayout i4,
      @NonNull LinearLayout j1, @NonNull LinearLayout j2, @NonNull LinearLayout j3,
      @NonNull LinearLayout j4, @NonNull TableLayout l1, @NonNull TextView lc1,
      @NonNull TextView lc2, @NonNull TextView lc3, @NonNull TextView lc4, @NonNull TextView o1,
      @NonNull TextView o2, @NonNull TextView o3, @NonNull TextView o4, @NonNull ImageView p1,
      @NonNull ImageView p2, @NonNull ImageView p3, @NonNull ImageView p4,
      @NonNull TableRow platformName, @NonNull TextView sn, @NonNull LinearLayout stationName,
      @NonNull View v1, @NonNull ImageView w1, @NonNull ImageView w2, @NonNull ImageView w3,
      @NonNull ImageView w4) {
    this.rootView = rootView;
    this.bg = bg;
    this.d1 = d1;
    this.d2 = d2;
    this.d3 = d3;
    this.d4 = d4;
    this.e1 = e1;
    this.exitName = exitName;
    this.i1 = i1;
    this.i2 = i2;
    this.i3 = i3;
    this.i4 = i4;
    this.j1 = j1;
    this.j2 = j2;
    this.j3 = j3;
    this.j4 = j4;
    this.l1 = l1;
    this.lc1 = lc1;
    this.lc2 = lc2;
    this.lc3 = lc3;
    this.lc4 = lc4;
    this.o1 = o1;
    this.o2 = o2;
    this.o3 = o3;
    this.o4 = o4;
    this.p1 = p1;
    this.p2 = p2;
    this.p3 = p3;
    this.p4 = p4;
    this.platformName = platformName;
    this.sn = sn;
    this.stationName = stationName;
    this.v1 = v1;
    this.w1 = w1;
    this.w2 = w2;
    this.w3 = w3;
    this.w4 = w4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so inflate returns the layout's own
    // root rather than the parent; parent is still passed so the root gets LayoutParams matching
    // that container.
    View root = inflater.inflate(R.layout.station_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StationLayoutBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a break it still names the first missing view,
    // which the error message reports.
    int id;
    // Any null lookup breaks out of this labeled block to the throw below and skips the
    // constructor, so a binding is never built with a missing view.
    missingId: {
      // Throws ClassCastException if the layout's root is not a LinearLayout; bg needs no id check
      // because it is the root itself.
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.d1;
      // findChildViewById searches the views below rootView, so a matching id on the root alone
      // would not satisfy this lookup.
      TextView d1 = ViewBindings.findChildViewById(rootView, id);
      if (d1 == null) {
        break missingId;
      }

      id = R.id.d2;
      TextView d2 = ViewBindings.findChildViewById(rootView, id);
      if (d2 == null) {
        break missingId;
      }

      id = R.id.d3;
      TextView d3 = ViewBindings.findChildViewById(rootView, id);
      if (d3 == null) {
        break missingId;
      }

      id = R.id.d4;
      TextView d4 = ViewBindings.findChildViewById(rootView, id);
      if (d4 == null) {
        break missingId;
      }

      id = R.id.e1;
      TextView e1 = ViewBindings.findChildViewById(rootView, id);
      if (e1 == null) {
        break missingId;
      }

      id = R.id.exit_name;
      TableRow exitName = ViewBindings.findChildViewById(rootView, id);
      if (exitName == null) {
        break missingId;
      }

      id = R.id.i1;
      LinearLayout i1 = ViewBindings.findChildViewById(rootView, id);
      if (i1 == null) {
        break missingId;
      }

      id = R.id.i2;
      LinearLayout i2 = ViewBindings.findChildViewById(rootView, id);
      if (i2 == null) {
        break missingId;
      }

      id = R.id.i3;
      LinearLayout i3 = ViewBindings.findChildViewById(rootView, id);
      if (i3 == null) {
        break missingId;
      }

      id = R.id.i4;
      LinearLayout i4 = ViewBindings.findChildViewById(rootView, id);
      if (i4 == null) {
        break missingId;
      }

      id = R.id.j1;
      LinearLayout j1 = ViewBindings.findChildViewById(rootView, id);
      if (j1 == null) {
        break missingId;
      }

      id = R.id.j2;
      LinearLayout j2 = ViewBindings.findChildViewById(rootView, id);
      if (j2 == null) {
        break missingId;
      }

      id = R.id.j3;
      LinearLayout j3 = ViewBindings.findChildViewById(rootView, id);
      if (j3 == null) {
        break missingId;
      }

      id = R.id.j4;
      LinearLayout j4 = ViewBindings.findChildViewById(rootView, id);
      if (j4 == null) {
        break missingId;
      }

      id = R.id.l1;
      TableLayout l1 = ViewBindings.findChildViewById(rootView, id);
      if (l1 == null) {
        break missingId;
      }

      id = R.id.lc1;
      TextView lc1 = ViewBindings.findChildViewById(rootView, id);
      if (lc1 == null) {
        break missingId;
      }

      id = R.id.lc2;
      TextView lc2 = ViewBindings.findChildViewById(rootView, id);
      if (lc2 == null) {
        break missingId;
      }

      id = R.id.lc3;
      TextView lc3 = ViewBindings.findChildViewById(rootView, id);
      if (lc3 == null) {
        break missingId;
      }

      id = R.id.lc4;
      TextView lc4 = ViewBindings.findChildViewById(rootView, id);
      if (lc4 == null) {
        break missingId;
      }

      id = R.id.o1;
      TextView o1 = ViewBindings.findChildViewById(rootView, id);
      if (o1 == null) {
        break missingId;
      }

      id = R.id.o2;
      TextView o2 = ViewBindings.findChildViewById(rootView, id);
      if (o2 == null) {
        break missingId;
      }

      // Example: if a layout lacks o3 but has every earlier id, the block exits here with id equal
      // to R.id.o3, and p1 and the lookups after it are never run.
      id = R.id.o3;
      TextView o3 = ViewBindings.findChildViewById(rootView, id);
      if (o3 == null) {
        break missingId;
      }

      id = R.id.o4;
      TextView o4 = ViewBindings.findChildViewById(rootView, id);
      if (o4 == null) {
        break missingId;
      }

      id = R.id.p1;
      ImageView p1 = ViewBindings.findChildViewById(rootView, id);
      if (p1 == null) {
        break missingId;
      }

      id = R.id.p2;
      ImageView p2 = ViewBindings.findChildViewById(rootView, id);
      if (p2 == null) {
        break missingId;
      }

      id = R.id.p3;
      ImageView p3 = ViewBindings.findChildViewById(rootView, id);
      if (p3 == null) {
        break missingId;
      }

      id = R.id.p4;
      ImageView p4 = ViewBindings.findChildViewById(rootView, id);
      if (p4 == null) {
        break missingId;
      }

      id = R.id.platform_name;
      TableRow platformName = ViewBindings.findChildViewById(rootView, id);
      if (platformName == null) {
        break missingId;
      }

      id = R.id.sn;
      TextView sn = ViewBindings.findChildViewById(rootView, id);
      if (sn == null) {
        break missingId;
      }

      id = R.id.station_name;
      LinearLayout stationName = ViewBindings.findChildViewById(rootView, id);
      if (stationName == null) {
        break missingId;
      }

      id = R.id.v1;
      View v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.w1;
      ImageView w1 = ViewBindings.findChildViewById(rootView, id);
      if (w1 == null) {
        break missingId;
      }

      id = R.id.w2;
      ImageView w2 = ViewBindings.findChildViewById(rootView, id);
      if (w2 == null) {
        break missingId;
      }

      id = R.id.w3;
      ImageView w3 = ViewBindings.findChildViewById(rootView, id);
      if (w3 == null) {
        break missingId;
      }

      id = R.id.w4;
      ImageView w4 = ViewBindings.findChildViewById(rootView, id);
      if (w4 == null) {
        break missingId;
      }

      // Reached only when all 35 lookups succeeded; rootView is cast again for the root field, so
      // rootView and bg hold the same object.
      return new StationLayoutBinding((LinearLayout) rootView, bg, d1, d2, d3, d4, e1, exitName, i1,
          i2, i3, i4, j1, j2, j3, j4, l1, lc1, lc2, lc3, lc4, o1, o2, o3, o4, p1, p2, p3, p4,
          platformName, sn, stationName, v1, w1, w2, w3, w4);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message names
    // the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, which keeps the @NonNull contract of bind and of both
    // inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
