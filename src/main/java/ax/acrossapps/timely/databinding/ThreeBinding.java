/*
 * Holds typed references to the views of the three layout, so callers reach them as fields instead
 * of looking each one up. Either inflate creates the layout and hands its root to bind, or a
 * caller passes an already inflated root straight to bind. bind finds each required child by id
 * and builds the holder through the private constructor. A missing child stops binding with a
 * NullPointerException that names its id, so a returned instance has every field set. The fields
 * are final and are set once, in the constructor.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

/**
 * Only bind creates instances, because the constructor is private.
 */
public final class ThreeBinding implements ViewBinding {
  /**
   * The top view passed to bind and returned by getRoot; bind passes the same object as bg.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Receives the root itself rather than a looked-up child, so changes made through bg apply to
   * the view returned by getRoot.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView dest;

  @NonNull
  public final TextView fare;

  @NonNull
  public final ImageView gmbi;

  @NonNull
  public final TextView kcolor;

  @NonNull
  public final TableRow klrow;

  /**
   * min1 to min3 and mina to minc form two sets of three; the remark, sec and time fields below
   * follow the same 1-2-3 and a-b-c split, each bound from the view whose id has the same name.
   */
  @NonNull
  public final TextView min1;

  @NonNull
  public final TextView min2;

  @NonNull
  public final TextView min3;

  @NonNull
  public final TextView mina;

  @NonNull
  public final TextView minb;

  @NonNull
  public final TextView minc;

  @NonNull
  public final TextView ncolor;

  @NonNull
  public final TableRow ncrow;

  @NonNull
  public final TextView remark1;

  @NonNull
  public final TextView remark2;

  @NonNull
  public final TextView remark3;

  @NonNull
  public final TextView remarka;

  @NonNull
  public final TextView remarkb;

  @NonNull
  public final TextView remarkc;

  @NonNull
  public final TextView rmk;

  @NonNull
  public final TextView routebus;

  @NonNull
  public final LinearLayout rtinfo;

  @NonNull
  public final TextView sec1;

  @NonNull
  public final TextView sec2;

  @NonNull
  public final TextView sec3;

  @NonNull
  public final TextView seca;

  @NonNull
  public final TextView secb;

  @NonNull
  public final TextView secc;

  @NonNull
  public final TextView stopname;

  @NonNull
  public final TextView stopper;

  @NonNull
  public final TextView time1;

  @NonNull
  public final TextView time2;

  @NonNull
  public final TextView time3;

  @NonNull
  public final TextView timea;

  @NonNull
  public final TextView timeb;

  @NonNull
  public final TextView timec;

  /**
   * Takes views that bind has already checked for null and stores them without further checks. The
   * parameter order must match the argument list in bind: most parameters share the TextView type,
   * so a swap would still compile and silently bind the wrong views.
   */
  private ThreeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView dest, @NonNull TextView fare, @NonNull ImageView gmbi,
      @NonNull TextView kcolor, @NonNull TableRow klrow, @NonNull TextView min1,
      @NonNull TextView min2, @NonNull TextView min3, @NonNull TextView mina,
      @NonNull TextView minb, @NonNull TextView minc, @NonNull TextView ncolor,
      @NonNull TableRow ncrow, @NonNull TextView remark1, @NonNull TextView remark2,
      @NonNull TextView remark3, @NonNull TextView remarka, @NonNull TextView remarkb,
      @NonNull TextView remarkc, @NonNull TextView rmk, @NonNull TextView routebus,
      @NonNull LinearLayout rtinfo, @NonNull TextView sec1, @NonNull TextView sec2,
      @NonNull TextView sec3, @NonNull TextView seca, @NonNull TextView secb,
      @NonNull TextView secc, @NonNull TextView stopname, @NonNull TextView stopper,
      @NonNull TextView time1, @NonNull TextView time2, @NonNull TextView time3,
      @NonNull TextView timea, @NonNull TextView timeb, @NonNull TextView timec) {
    this.rootView = rootView;
    this.bg = bg;
    this.dest = dest;
    this.fare = fare;
    this.gmbi = gmbi;
    this.kcolor = kcolor;
    this.klrow = klrow;
    this.min1 = min1;
    this.min2 = min2;
    this.min3 = min3;
    this.mina = mina;
    this.minb = minb;
    this.minc = minc;
    this.ncolor = ncolor;
    this.ncrow = ncrow;
    this.remark1 = remark1;
    this.remark2 = remark2;
    this.remark3 = remark3;
    this.remarka = remarka;
    this.remarkb = remarkb;
    this.remarkc = remarkc;
    this.rmk = rmk;
    this.routebus = routebus;
    this.rtinfo = rtinfo;
    this.sec1 = sec1;
    this.sec2 = sec2;
    this.sec3 = sec3;
    this.seca = seca;
    this.secb = secb;
    this.secc = secc;
    this.stopname = stopname;
    this.stopper = stopper;
    this.time1 = time1;
    this.time2 = time2;
    this.time3 = time3;
    this.timea = timea;
    this.timeb = timeb;
    this.timec = timec;
  }

  /**
   * Returns the top LinearLayout; the same object is also exposed as bg.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is left
   * unattached.
   */
  @NonNull
  public static ThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so the root can take its layout parameters, then attaches by hand only
   * when asked; either way the root goes through the same bind.
   */
  @NonNull
  public static ThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout's own root rather than parent, which bind
    // needs in order to cast it to LinearLayout.
    View root = inflater.inflate(R.layout.three, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up 36 child views in alphabetical id order and returns a binding only if all are found.
   * The first missing view in that order is the one reported. For example, if both fare and rmk
   * are absent, the message names fare.
   */
  @NonNull
  public static ThreeBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException, not with a missing-view error.
    LinearLayout root = (LinearLayout) rootView;
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Each step assigns id before its lookup, so after a break id still holds the view that was
    // not found; the success path returns from inside the block, so code after it runs only on a
    // break.
    missingId: {
      id = R.id.dest;
      // The result type is inferred from the variable, so a view with this id but of another class
      // throws ClassCastException at this assignment instead of giving null.
      TextView dest = ViewBindings.findChildViewById(rootView, id);
      if (dest == null) {
        break missingId;
      }

      id = R.id.fare;
      TextView fare = ViewBindings.findChildViewById(rootView, id);
      if (fare == null) {
        break missingId;
      }

      id = R.id.gmbi;
      ImageView gmbi = ViewBindings.findChildViewById(rootView, id);
      if (gmbi == null) {
        break missingId;
      }

      id = R.id.kcolor;
      TextView kcolor = ViewBindings.findChildViewById(rootView, id);
      if (kcolor == null) {
        break missingId;
      }

      // klrow, ncrow and rtinfo are container views; they are required and checked exactly like
      // the text views.
      id = R.id.klrow;
      TableRow klrow = ViewBindings.findChildViewById(rootView, id);
      if (klrow == null) {
        break missingId;
      }

      id = R.id.min1;
      TextView min1 = ViewBindings.findChildViewById(rootView, id);
      if (min1 == null) {
        break missingId;
      }

      id = R.id.min2;
      TextView min2 = ViewBindings.findChildViewById(rootView, id);
      if (min2 == null) {
        break missingId;
      }

      id = R.id.min3;
      TextView min3 = ViewBindings.findChildViewById(rootView, id);
      if (min3 == null) {
        break missingId;
      }

      id = R.id.mina;
      TextView mina = ViewBindings.findChildViewById(rootView, id);
      if (mina == null) {
        break missingId;
      }

      id = R.id.minb;
      TextView minb = ViewBindings.findChildViewById(rootView, id);
      if (minb == null) {
        break missingId;
      }

      id = R.id.minc;
      TextView minc = ViewBindings.findChildViewById(rootView, id);
      if (minc == null) {
        break missingId;
      }

      id = R.id.ncolor;
      TextView ncolor = ViewBindings.findChildViewById(rootView, id);
      if (ncolor == null) {
        break missingId;
      }

      id = R.id.ncrow;
      TableRow ncrow = ViewBindings.findChildViewById(rootView, id);
      if (ncrow == null) {
        break missingId;
      }

      id = R.id.remark1;
      TextView remark1 = ViewBindings.findChildViewById(rootView, id);
      if (remark1 == null) {
        break missingId;
      }

      id = R.id.remark2;
      TextView remark2 = ViewBindings.findChildViewById(rootView, id);
      if (remark2 == null) {
        break missingId;
      }

      id = R.id.remark3;
      TextView remark3 = ViewBindings.findChildViewById(rootView, id);
      if (remark3 == null) {
        break missingId;
      }

      id = R.id.remarka;
      TextView remarka = ViewBindings.findChildViewById(rootView, id);
      if (remarka == null) {
        break missingId;
      }

      id = R.id.remarkb;
      TextView remarkb = ViewBindings.findChildViewById(rootView, id);
      if (remarkb == null) {
        break missingId;
      }

      id = R.id.remarkc;
      TextView remarkc = ViewBindings.findChildViewById(rootView, id);
      if (remarkc == null) {
        break missingId;
      }

      id = R.id.rmk;
      TextView rmk = ViewBindings.findChildViewById(rootView, id);
      if (rmk == null) {
        break missingId;
      }

      id = R.id.routebus;
      TextView routebus = ViewBindings.findChildViewById(rootView, id);
      if (routebus == null) {
        break missingId;
      }

      id = R.id.rtinfo;
      LinearLayout rtinfo = ViewBindings.findChildViewById(rootView, id);
      if (rtinfo == null) {
        break missingId;
      }

      id = R.id.sec1;
      TextView sec1 = ViewBindings.findChildViewById(rootView, id);
      if (sec1 == null) {
        break missingId;
      }

      id = R.id.sec2;
      TextView sec2 = ViewBindings.findChildViewById(rootView, id);
      if (sec2 == null) {
        break missingId;
      }

      id = R.id.sec3;
      TextView sec3 = ViewBindings.findChildViewById(rootView, id);
      if (sec3 == null) {
        break missingId;
      }

      id = R.id.seca;
      TextView seca = ViewBindings.findChildViewById(rootView, id);
      if (seca == null) {
        break missingId;
      }

      id = R.id.secb;
      TextView secb = ViewBindings.findChildViewById(rootView, id);
      if (secb == null) {
        break missingId;
      }

      id = R.id.secc;
      TextView secc = ViewBindings.findChildViewById(rootView, id);
      if (secc == null) {
        break missingId;
      }

      id = R.id.stopname;
      TextView stopname = ViewBindings.findChildViewById(rootView, id);
      if (stopname == null) {
        break missingId;
      }

      id = R.id.stopper;
      TextView stopper = ViewBindings.findChildViewById(rootView, id);
      if (stopper == null) {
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

      // root is passed as bg, so bg and rootView refer to the same view object.
      return new ThreeBinding((LinearLayout) rootView, root, dest, fare, gmbi, kcolor, klrow, min1,
          min2, min3, mina, minb, minc, ncolor, ncrow, remark1, remark2, remark3, remarka, remarkb,
          remarkc, rmk, routebus, rtinfo, sec1, sec2, sec3, seca, secb, secc, stopname, stopper,
          time1, time2, time3, timea, timeb, timec);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; a layout lacking any required view is reported through
    // this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
