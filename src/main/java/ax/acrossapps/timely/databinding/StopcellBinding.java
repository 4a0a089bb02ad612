/*
 * Gives typed, cast-free access to the views of the stopcell layout resource. Each inflate method
 * builds the layout and passes its root to bind. bind looks up every required child by id in a
 * fixed order and throws a NullPointerException naming the first one it cannot find. The root must
 * itself be a LinearLayout and is exposed twice, through getRoot() and through the public bg
 * field. Every reference is final and set once in the private constructor, so a binding keeps the
 * same views for its whole life.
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

public final class StopcellBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind passes this same object as bg, so both fields point to one
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not found by id but taken from the root itself in bind, so it is always the same object that
   * getRoot() returns.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final ImageView gmb;

  @NonNull
  public final ImageView gs;

  @NonNull
  public final TextView icon;

  @NonNull
  public final LinearLayout invisible;

  @NonNull
  public final TextView monfri;

  @NonNull
  public final TextView remark;

  @NonNull
  public final TextView routebus;

  @NonNull
  public final LinearLayout routeshow;

  /**
   * One of fourteen required table rows, rts1 to rts14; bind rejects the layout if any of them is
   * absent.
   */
  @NonNull
  public final TableRow rts1;

  @NonNull
  public final TableRow rts10;

  @NonNull
  public final TableRow rts11;

  @NonNull
  public final TableRow rts12;

  @NonNull
  public final TableRow rts13;

  @NonNull
  public final TableRow rts14;

  @NonNull
  public final TableRow rts2;

  @NonNull
  public final TableRow rts3;

  @NonNull
  public final TableRow rts4;

  @NonNull
  public final TableRow rts5;

  @NonNull
  public final TableRow rts6;

  @NonNull
  public final TableRow rts7;

  @NonNull
  public final TableRow rts8;

  @NonNull
  public final TableRow rts9;

  @NonNull
  public final TextView saturday;

  @NonNull
  public final TextView sc;

  @NonNull
  public final TextView se;

  @NonNull
  public final TextView sid;

  @NonNull
  public final TextView sunday;

  @NonNull
  public final TableLayout tbl;

  @NonNull
  public final LinearLayout times;

  @NonNull
  public final LinearLayout timet;

  /**
   * Private, so instances come only from bind, and only after every view has been found non-null.
   */
  private StopcellBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull ImageView gmb, @NonNull ImageView gs, @NonNull TextView icon,
      @NonNull LinearLayout invisible, @NonNull TextView monfri, @NonNull TextView remark,
      @NonNull TextView routebus, @NonNull LinearLayout routeshow, @NonNull TableRow rts1,
      @NonNull TableRow rts10, @NonNull TableRow rts11, @NonNull TableRow rts12,
      @NonNull TableRow rts13, @NonNull TableRow rts14, @NonNull TableRow rts2,
      @NonNull TableRow rts3, @NonNull TableRow rts4, @NonNull TableRow rts5,
      @NonNull TableRow rts6, @NonNull TableRow rts7, @NonNull TableRow rts8,
      @NonNull TableRow rts9, @NonNull TextView saturday, @NonNull TextView sc, @NonNull TextView se,
      @NonNull TextView sid, @NonNull TextView sunday, @NonNull TableLayout tbl,
      @NonNull LinearLayout times, @NonNull LinearLayout timet) {
    this.rootView = rootView;
    this.bg = bg;
    this.gmb = gmb;
    this.gs = gs;
    this.icon = icon;
    this.invisible = invisible;
    this.monfri = monfri;
    this.remark = remark;
    this.routebus = routebus;
    this.routeshow = routeshow;
    this.rts1 = rts1;
    this.rts10 = rts10;
    this.rts11 = rts11;
    this.rts12 = rts12;
    this.rts13 = rts13;
    this.rts14 = rts14;
    this.rts2 = rts2;
    this.rts3 = rts3;
    this.rts4 = rts4;
    this.rts5 = rts5;
    this.rts6 = rts6;
    this.rts7 = rts7;
    this.rts8 = rts8;
    this.rts9 = rts9;
    this.saturday = saturday;
    this.sc = sc;
    this.se = se;
    this.sid = sid;
    this.sunday = sunday;
    this.tbl = tbl;
    this.times = times;
    this.timet = timet;
  }

  /**
   * Returns the view held since construction, with no lookup; it is the view the binding was
   * inflated or bound from.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no layout parameters are made for the root, and the caller must
   * add the root to a container itself.
   */
  @NonNull
  public static StopcellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView is called on it;
   * otherwise parent only supplies layout parameters.
   */
  @NonNull
  public static StopcellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than the parent, which
    // is the view bind needs. The parent is still used to build the root's layout parameters.
    View root = inflater.inflate(R.layout.stopcell, parent, false);
    if (attachToParent) {
      // Attaching happens after inflation, so the view added is exactly the root that bind then
      // receives.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree whose root is a LinearLayout holding every required id, and
   * builds a new binding on each call. A root of another type fails with ClassCastException on the
   * first cast, before any lookup.
   */
  @NonNull
  public static StopcellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported.
    int id;
    // Each lookup sets id before searching, so when a check breaks out, id still holds the id of
    // the view that was not found.
    missingId: {
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.gmb;
      // ViewBindings.findChildViewById searches the views below rootView for the id and gives null
      // when nothing matches; that null is what each check tests.
      ImageView gmb = ViewBindings.findChildViewById(rootView, id);
      if (gmb == null) {
        break missingId;
      }

      id = R.id.gs;
      ImageView gs = ViewBindings.findChildViewById(rootView, id);
      if (gs == null) {
        break missingId;
      }

      id = R.id.icon;
      TextView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.invisible;
      LinearLayout invisible = ViewBindings.findChildViewById(rootView, id);
      if (invisible == null) {
        break missingId;
      }

      id = R.id.monfri;
      TextView monfri = ViewBindings.findChildViewById(rootView, id);
      if (monfri == null) {
        break missingId;
      }

      id = R.id.remark;
      TextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.routebus;
      TextView routebus = ViewBindings.findChildViewById(rootView, id);
      if (routebus == null) {
        break missingId;
      }

      id = R.id.routeshow;
      LinearLayout routeshow = ViewBindings.findChildViewById(rootView, id);
      if (routeshow == null) {
        break missingId;
      }

      // Lookups run in text order of their names, so rts10 to rts14 are sought before rts2. If
      // rts2 and rts12 are both absent, the error names rts12.
      id = R.id.rts1;
      TableRow rts1 = ViewBindings.findChildViewById(rootView, id);
      if (rts1 == null) {
        break missingId;
      }

      id = R.id.rts10;
      TableRow rts10 = ViewBindings.findChildViewById(rootView, id);
      if (rts10 == null) {
        break missingId;
      }

      id = R.id.rts11;
      TableRow rts11 = ViewBindings.findChildViewById(rootView, id);
      if (rts11 == null) {
        break missingId;
      }

      id = R.id.rts12;
      TableRow rts12 = ViewBindings.findChildViewById(rootView, id);
      if (rts12 == null) {
        break missingId;
      }

      id = R.id.rts13;
      TableRow rts13 = ViewBindings.findChildViewById(rootView, id);
      if (rts13 == null) {
        break missingId;
      }

      id = R.id.rts14;
      TableRow rts14 = ViewBindings.findChildViewById(rootView, id);
      if (rts14 == null) {
        break missingId;
      }

      id = R.id.rts2;
      TableRow rts2 = ViewBindings.findChildViewById(rootView, id);
      if (rts2 == null) {
        break missingId;
      }

      id = R.id.rts3;
      TableRow rts3 = ViewBindings.findChildViewById(rootView, id);
      if (rts3 == null) {
        break missingId;
      }

      id = R.id.rts4;
      TableRow rts4 = ViewBindings.findChildViewById(rootView, id);
      if (rts4 == null) {
        break missingId;
      }

      id = R.id.rts5;
      TableRow rts5 = ViewBindings.findChildViewById(rootView, id);
      if (rts5 == null) {
        break missingId;
      }

      id = R.id.rts6;
      TableRow rts6 = ViewBindings.findChildViewById(rootView, id);
      if (rts6 == null) {
        break missingId;
      }

      id = R.id.rts7;
      TableRow rts7 = ViewBindings.findChildViewById(rootView, id);
      if (rts7 == null) {
        break missingId;
      }

      id = R.id.rts8;
      TableRow rts8 = ViewBindings.findChildViewById(rootView, id);
      if (rts8 == null) {
        break missingId;
      }

      id = R.id.rts9;
      TableRow rts9 = ViewBindings.findChildViewById(rootView, id);
      if (rts9 == null) {
        break missingId;
      }

      id = R.id.saturday;
      TextView saturday = ViewBindings.findChildViewById(rootView, id);
      if (saturday == null) {
        break missingId;
      }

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

      id = R.id.sid;
      TextView sid = ViewBindings.findChildViewById(rootView, id);
      if (sid == null) {
        break missingId;
      }

      id = R.id.sunday;
      TextView sunday = ViewBindings.findChildViewById(rootView, id);
      if (sunday == null) {
        break missingId;
      }

      id = R.id.tbl;
      TableLayout tbl = ViewBindings.findChildViewById(rootView, id);
      if (tbl == null) {
        break missingId;
      }

      id = R.id.times;
      LinearLayout times = ViewBindings.findChildViewById(rootView, id);
      if (times == null) {
        break missingId;
      }

      id = R.id.timet;
      LinearLayout timet = ViewBindings.findChildViewById(rootView, id);
      if (timet == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view; rootView is cast again here, so root
      // and bg are the same object.
      return new StopcellBinding((LinearLayout) rootView, bg, gmb, gs, icon, invisible, monfri,
          remark, routebus, routeshow, rts1, rts10, rts11, rts12, rts13, rts14, rts2, rts3, rts4,
          rts5, rts6, rts7, rts8, rts9, saturday, sc, se, sid, sunday, tbl, times, timet);
    }
    // id holds the failing lookup's id, and getResourceName turns it into the full
    // package:type/name form, so a missing tbl yields a name ending in id/tbl.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
