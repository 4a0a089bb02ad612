/*
 * Gives typed access to the views of the mtrthree layout: thirty-three text views, two table rows
 * and one nested linear layout, all found under a LinearLayout root. Inflation builds the tree and
 * hands the root to bind, which casts it, looks up the thirty-six children by id in alphabetical
 * order, and stops at the first one absent with a NullPointerException naming it. The binding is
 * built only when every lookup succeeds, so a returned instance never holds a null view. The root
 * is exposed twice, through getRoot and as bg.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class MtrthreeBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bg refers to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not found by id: bind assigns the root itself here, so changing bg's properties changes the
   * view that getRoot returns.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView dest;

  @NonNull
  public final TextView exit;

  @NonNull
  public final TextView fare;

  @NonNull
  public final TextView kcolor;

  /**
   * Typed as TableRow, so the view with this id must be a TableRow or a subclass; bind fails with
   * ClassCastException otherwise.
   */
  @NonNull
  public final TableRow klrow;

  /**
   * One of six min fields in two sets, 1 to 3 and a to c; sec, time and remark follow the same
   * split, and each is bound one field per id with no array, so code that fills them must address
   * each field by name.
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
  public final TextView stops;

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
   * All parameters are positional and most share the TextView type, so the compiler cannot catch
   * two swapped arguments; the call in bind must follow this exact order.
   */
  private MtrthreeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView dest, @NonNull TextView exit, @NonNull TextView fare,
      @NonNull TextView kcolor, @NonNull TableRow klrow, @NonNull TextView min1,
      @NonNull TextView min2, @NonNull TextView min3, @NonNull TextView mina,
      @NonNull TextView minb, @NonNull TextView minc, @NonNull TextView ncolor,
      @NonNull TableRow ncrow, @NonNull TextView remark1, @NonNull TextView remark2,
      @NonNull TextView remark3, @NonNull TextView remarka, @NonNull TextView remarkb,
      @NonNull TextView remarkc, @NonNull TextView rmk, @NonNull TextView routebus,
      @NonNull LinearLayout rtinfo, @NonNull TextView sec1, @NonNull TextView sec2,
      @NonNull TextView sec3, @NonNull TextView seca, @NonNull TextView secb, @NonNull TextView secc,
      @NonNull TextView stopname, @NonNull TextView stops, @NonNull TextView time1,
      @NonNull TextView time2, @NonNull TextView time3, @NonNull TextView timea,
      @NonNull TextView timeb, @NonNull TextView timec) {
    this.rootView = rootView;
    this.bg = bg;
    this.dest = dest;
    this.exit = exit;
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
    this.stops = stops;
    this.time1 = time1;
    this.time2 = time2;
    this.time3 = time3;
    this.timea = timea;
    this.timeb = timeb;
    this.timec = timec;
  }

  /**
   * Returns the narrower LinearLayout type, which ViewBinding's View-typed getRoot allows as a
   * covariant override.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has no container to build layout parameters from, so the root's
   * layout_ attributes are dropped.
   */
  @NonNull
  public static MtrthreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtrthreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the addView below does that only when asked,
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.mtrthree, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtrthreeBinding bind(@NonNull View rootView) {
    // Casting first means a root of another class throws ClassCastException before any child is
    // looked up.
    LinearLayout _rootView = (LinearLayout) rootView;
    int id;
    // The labelled block acts as a single exit: any failed lookup breaks out to the code after it,
    // skipping the constructor call.
    missingId: {
      // Each step writes id before searching, so after a break id still names the first missing
      // view; with dest present but exit missing, id ends as R.id.exit.
      id = R.id.dest;
      // findChildViewById searches the root's descendants, and its generic result takes the
      // variable's type, so a view of another class here throws ClassCastException instead of the
      // missing-view error.
      TextView dest = ViewBindings.findChildViewById(rootView, id);
      if (dest == null) {
        break missingId;
      }

      id = R.id.exit;
      TextView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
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

      id = R.id.stops;
      TextView stops = ViewBindings.findChildViewById(rootView, id);
      if (stops == null) {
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

      // Last of the thirty-six lookups; reaching the code after it proves every required view
      // exists.
      id = R.id.timec;
      TextView timec = ViewBindings.findChildViewById(rootView, id);
      if (timec == null) {
        break missingId;
      }

      // bg needs no lookup because it is the root; this is a second cast of the same object
      // already held in _rootView.
      LinearLayout bg = (LinearLayout) rootView;

      // Arguments must stay in the constructor's parameter order; _rootView and bg are the same
      // view passed twice.
      return new MtrthreeBinding(_rootView, bg, dest, exit, fare, kcolor, klrow, min1,
          min2, min3, mina, minb, minc, ncolor, ncrow, remark1, remark2, remark3, remarka, remarkb,
          remarkc, rmk, routebus, rtinfo, sec1, sec2, sec3, seca, secb, secc, stopname, stops,
          time1, time2, time3, timea, timeb, timec);
    }
    // getResourceName turns the stored id into its full name, such as ax.acrossapps.timely:id/exit
    // when exit was missing, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the missing view, so callers see an unchecked failure from
    // bind or from either inflate overload.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
