/*
 * Holds typed references to the views of the pointcell layout, so callers can reach them without
 * repeated id lookups. Either inflate method builds the view tree and hands its root to bind. bind
 * looks up each required child by id in a fixed order and throws as soon as one is absent, so only
 * a complete set reaches the private constructor. The resulting object is immutable: every field
 * is final and set once, and rootView and bg hold the same root LinearLayout.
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

/**
 * Each public field except bg comes from one id lookup in bind, 36 in all; bg is the root itself,
 * so no lookup can fail for it.
 */
public final class PointcellBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as the ViewBinding interface requires; bind stores
   * the same object here and in bg.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Alias of the root LinearLayout, so the whole cell can be changed through a public field as
   * well as through getRoot.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView distance;

  /**
   * Typed as TableLayout; bind checks only that each id exists somewhere under the root, not how
   * these containers nest relative to the TextViews.
   */
  @NonNull
  public final TableLayout etatime;

  @NonNull
  public final TextView fare;

  @NonNull
  public final TextView kcolor;

  @NonNull
  public final TableRow klrow;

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
  public final TextView sc;

  @NonNull
  public final TextView se;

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
  public final TextView seq;

  @NonNull
  public final TextView stopper;

  /**
   * The only ImageView among the fields; every other leaf reference is a TextView.
   */
  @NonNull
  public final ImageView stoptype;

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
   * Private, so bind is the only way to get an instance, and bind passes every argument already
   * checked non-null; it stores references to the live views and creates nothing.
   */
  private PointcellBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView distance, @NonNull TableLayout etatime, @NonNull TextView fare,
      @NonNull TextView kcolor, @NonNull TableRow klrow, @NonNull TextView min1,
      @NonNull TextView min2, @NonNull TextView min3, @NonNull TextView mina,
      @NonNull TextView minb, @NonNull TextView minc, @NonNull TextView ncolor,
      @NonNull TableRow ncrow, @NonNull TextView remark1, @NonNull TextView remark2,
      @NonNull TextView remark3, @NonNull TextView remarka, @NonNull TextView remarkb,
      @NonNull TextView remarkc, @NonNull TextView sc, @NonNull TextView se, @NonNull TextView sec1,
      @NonNull TextView sec2, @NonNull TextView sec3, @NonNull TextView seca,
      @NonNull TextView secb, @NonNull TextView secc, @NonNull TextView seq,
      @NonNull TextView stopper, @NonNull ImageView stoptype, @NonNull TextView time1,
      @NonNull TextView time2, @NonNull TextView time3, @NonNull TextView timea,
      @NonNull TextView timeb, @NonNull TextView timec) {
    this.rootView = rootView;
    this.bg = bg;
    this.distance = distance;
    this.etatime = etatime;
    this.fare = fare;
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
    this.sc = sc;
    this.se = se;
    this.sec1 = sec1;
    this.sec2 = sec2;
    this.sec3 = sec3;
    this.seca = seca;
    this.secb = secb;
    this.secc = secc;
    this.seq = seq;
    this.stopper = stopper;
    this.stoptype = stoptype;
    this.time1 = time1;
    this.time2 = time2;
    this.time3 = time3;
    this.timea = timea;
    this.timeb = timeb;
    this.timec = timec;
  }

  /**
   * Returns the same LinearLayout object that bind received and also stored as bg.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container; the caller places the view itself.
   */
  @NonNull
  public static PointcellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the pointcell layout and binds it; attachToParent decides whether the root is also
   * added to parent.
   */
  @NonNull
  public static PointcellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here: with true, LayoutInflater would return parent instead of the
    // inflated root, and bind needs the layout's own root; parent is still used to build the
    // root's layout parameters.
    View root = inflater.inflate(R.layout.pointcell, parent, false);
    // Attaching happens only after inflation, through addView, which appends the root as parent's
    // last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated from the pointcell layout or any view tree with the same ids; the root
   * must be a LinearLayout or the first cast throws ClassCastException.
   */
  @NonNull
  public static PointcellBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // No lookup is needed for bg, since it is the root; this cast runs before any id check, so a
      // wrong root type fails here first.
      LinearLayout bg = (LinearLayout) rootView;

      // Ids are checked in this order, so when several are absent the exception names the
      // earliest; with both fare and seq missing, the message names fare.
      id = R.id.distance;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view has the id.
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.etatime;
      TableLayout etatime = ViewBindings.findChildViewById(rootView, id);
      if (etatime == null) {
        break missingId;
      }

      id = R.id.fare;
      TextView fare = ViewBindings.findChildViewById(rootView, id);
      if (fare == null) {
        break missingId;
      }

      id = R.id.kcolor;
      TextView kcolor = ViewBindings.findChildViewById(rootView, id);
      if (kcolor == null) {
        break missingId;
      }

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

      id = R.id.seq;
      TextView seq = ViewBindings.findChildViewById(rootView, id);
      if (seq == null) {
        break missingId;
      }

      id = R.id.stopper;
      TextView stopper = ViewBindings.findChildViewById(rootView, id);
      if (stopper == null) {
        break missingId;
      }

      id = R.id.stoptype;
      // The lookup is generic, so a view with this id that is not an ImageView causes a
      // ClassCastException at this assignment rather than the missing-view error.
      ImageView stoptype = ViewBindings.findChildViewById(rootView, id);
      if (stoptype == null) {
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

      // Reached only after all 36 checks pass; rootView is passed twice, as the private root and
      // as bg.
      return new PointcellBinding((LinearLayout) rootView, bg, distance, etatime, fare, kcolor,
          klrow, min1, min2, min3, mina, minb, minc, ncolor, ncrow, remark1, remark2, remark3,
          remarka, remarkb, remarkc, sc, se, sec1, sec2, sec3, seca, secb, secc, seq, stopper,
          stoptype, time1, time2, time3, timea, timeb, timec);
    }
    // id still holds the last value assigned before the break, the failed lookup; getResourceName
    // turns it into a full name such as ax.acrossapps.timely:id/fare.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on failure: the caller gets this unchecked exception instead of a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
