/*
 * Binds the activity_main layout's views to typed final fields. Either inflate method builds the
 * layout and passes its root to bind. bind uses the root itself as bg, looks up eighteen child
 * views by id in a fixed order, and hands them all to the private constructor. If any lookup finds
 * nothing, bind throws a NullPointerException naming that id, so no binding is ever returned with
 * a null field.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

/**
 * Instances come only from bind, directly or through inflate, so every public field points to a
 * view that was present when bind ran.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, because bind passes the root in twice, so bg and
   * getRoot() return one LinearLayout.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final LinearLayout filterbuttons;

  @NonNull
  public final LinearLayout footnotes;

  @NonNull
  public final TextView lat;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView lng;

  @NonNull
  public final LinearLayout mtrlayer;

  @NonNull
  public final TextView mtrtitle;

  @NonNull
  public final RecyclerView mtrview;

  @NonNull
  public final Switch orders;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView showall;

  @NonNull
  public final ImageView sync;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView titlec;

  @NonNull
  public final TextView titlee;

  /**
   * Private so that bind's null checks cannot be skipped; the constructor only stores what it is
   * given.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull ImageView closes, @NonNull LinearLayout filterbuttons,
      @NonNull LinearLayout footnotes, @NonNull TextView lat, @NonNull LinearLayout linearLayout2,
      @NonNull TextView lng, @NonNull LinearLayout mtrlayer, @NonNull TextView mtrtitle,
      @NonNull RecyclerView mtrview, @NonNull Switch orders, @NonNull ProgressBar pb,
      @NonNull RecyclerView recyclerView, @NonNull TextView showall, @NonNull ImageView sync,
      @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView titlec,
      @NonNull TextView titlee) {
    this.rootView = rootView;
    this.bg = bg;
    this.closes = closes;
    this.filterbuttons = filterbuttons;
    this.footnotes = footnotes;
    this.lat = lat;
    this.linearLayout2 = linearLayout2;
    this.lng = lng;
    this.mtrlayer = mtrlayer;
    this.mtrtitle = mtrtitle;
    this.mtrview = mtrview;
    this.orders = orders;
    this.pb = pb;
    this.recyclerView = recyclerView;
    this.showall = showall;
    this.sync = sync;
    this.textView = textView;
    this.textView2 = textView2;
    this.titlec = titlec;
    this.titlee = titlee;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the outermost LinearLayout of the inflated layout, the view a caller adds to the
    // screen.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view; parent is used only to build layout
    // params, and attaching is left to the caller's flag below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must not be null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // The root is cast before any lookup, so a layout whose root is not a LinearLayout fails
      // here with a ClassCastException rather than a missing-view error.
      LinearLayout bg = (LinearLayout) rootView;

      // id is set before each lookup so that after a break it still holds the failing id; for
      // example, if closes and filterbuttons exist but footnotes does not, control leaves the
      // block with id equal to R.id.footnotes.
      id = R.id.closes;
      // The lookup searches inside rootView, and the result is cast to the declared widget type
      // when it is assigned.
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.filterbuttons;
      LinearLayout filterbuttons = ViewBindings.findChildViewById(rootView, id);
      if (filterbuttons == null) {
        break missingId;
      }

      id = R.id.footnotes;
      LinearLayout footnotes = ViewBindings.findChildViewById(rootView, id);
      if (footnotes == null) {
        break missingId;
      }

      id = R.id.lat;
      TextView lat = ViewBindings.findChildViewById(rootView, id);
      if (lat == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.lng;
      TextView lng = ViewBindings.findChildViewById(rootView, id);
      if (lng == null) {
        break missingId;
      }

      id = R.id.mtrlayer;
      LinearLayout mtrlayer = ViewBindings.findChildViewById(rootView, id);
      if (mtrlayer == null) {
        break missingId;
      }

      id = R.id.mtrtitle;
      TextView mtrtitle = ViewBindings.findChildViewById(rootView, id);
      if (mtrtitle == null) {
        break missingId;
      }

      id = R.id.mtrview;
      RecyclerView mtrview = ViewBindings.findChildViewById(rootView, id);
      if (mtrview == null) {
        break missingId;
      }

      id = R.id.orders;
      Switch orders = ViewBindings.findChildViewById(rootView, id);
      if (orders == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.showall;
      TextView showall = ViewBindings.findChildViewById(rootView, id);
      if (showall == null) {
        break missingId;
      }

      id = R.id.sync;
      ImageView sync = ViewBindings.findChildViewById(rootView, id);
      if (sync == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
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

      // Reached only when all eighteen lookups returned a view.
      return new ActivityMainBinding((LinearLayout) rootView, bg, closes, filterbuttons, footnotes,
          lat, linearLayout2, lng, mtrlayer, mtrtitle, mtrview, orders, pb, recyclerView, showall,
          sync, textView, textView2, titlec, titlee);
    }
    // Reached only through a break; getResourceName gives the full name in package:type/entry
    // form, such as ax.acrossapps.timely:id/footnotes, which makes the exception message point to
    // the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
