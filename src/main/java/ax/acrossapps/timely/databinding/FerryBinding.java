/*
 * Wraps the ferry layout's view tree in an object whose final fields point at thirty-two named
 * views, one of which, bg, is the root itself, so callers reach them without repeated lookups.
 * Callers either inflate the layout through one of the two inflate overloads or hand an existing
 * view to bind. Both routes end in bind, which looks up each child by id and passes them all to
 * the private constructor. The root must be a LinearLayout, and bind either returns a binding with
 * every field filled or throws, naming the first id it could not find.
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

/**
 * Instances come only from bind, since the constructor is private. Every field is final, so a
 * binding stays tied to the one tree it was made from.
 */
public final class FerryBinding implements ViewBinding {
  /**
   * Same object as bg: bind casts the single root view to LinearLayout for both, so getRoot and bg
   * return the same instance.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike every other view field, this one is never searched for by id; it is the root taken by
   * cast.
   */
  @NonNull
  public final LinearLayout bg;

  /**
   * icona through icong are seven required ImageViews; bind throws if any of them is absent from
   * the tree.
   */
  @NonNull
  public final ImageView icona;

  @NonNull
  public final ImageView iconb;

  @NonNull
  public final ImageView iconc;

  @NonNull
  public final ImageView icond;

  @NonNull
  public final ImageView icone;

  @NonNull
  public final ImageView iconf;

  @NonNull
  public final ImageView icong;

  /**
   * min1 to min4, remark1 to remark4 and time1 to time4 are three sets of four TextViews. bind
   * looks up the min and remark sets right after the icons, and the time set last.
   */
  @NonNull
  public final TextView min1;

  @NonNull
  public final TextView min2;

  @NonNull
  public final TextView min3;

  @NonNull
  public final TextView min4;

  @NonNull
  public final TextView remark1;

  @NonNull
  public final TextView remark2;

  @NonNull
  public final TextView remark3;

  @NonNull
  public final TextView remark4;

  /**
   * Only five row containers exist, rowc to rowg; there are no rowa or rowb fields, unlike the
   * icon and stop sets.
   */
  @NonNull
  public final LinearLayout rowc;

  @NonNull
  public final LinearLayout rowd;

  @NonNull
  public final LinearLayout rowe;

  @NonNull
  public final LinearLayout rowf;

  @NonNull
  public final LinearLayout rowg;

  /**
   * stopa to stopg are seven TextViews, checked after the rows and before the time views.
   */
  @NonNull
  public final TextView stopa;

  @NonNull
  public final TextView stopb;

  @NonNull
  public final TextView stopc;

  @NonNull
  public final TextView stopd;

  @NonNull
  public final TextView stope;

  @NonNull
  public final TextView stopf;

  @NonNull
  public final TextView stopg;

  @NonNull
  public final TextView time1;

  @NonNull
  public final TextView time2;

  @NonNull
  public final TextView time3;

  @NonNull
  public final TextView time4;

  /**
   * Stores the views exactly as bind found them and does no checks of its own. Because the
   * constructor is private, the non-null rule is always enforced by bind before this runs.
   */
  private FerryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull ImageView icona, @NonNull ImageView iconb, @NonNull ImageView iconc,
      @NonNull ImageView icond, @NonNull ImageView icone, @NonNull ImageView iconf,
      @NonNull ImageView icong, @NonNull TextView min1, @NonNull TextView min2,
      @NonNull TextView min3, @NonNull TextView min4, @NonNull TextView remark1,
      @NonNull TextView remark2, @NonNull TextView remark3, @NonNull TextView remark4,
      @NonNull LinearLayout rowc, @NonNull LinearLayout rowd, @NonNull LinearLayout rowe,
      @NonNull LinearLayout rowf, @NonNull LinearLayout rowg, @NonNull TextView stopa,
      @NonNull TextView stopb, @NonNull TextView stopc, @NonNull TextView stopd,
      @NonNull TextView stope, @NonNull TextView stopf, @NonNull TextView stopg,
      @NonNull TextView time1, @NonNull TextView time2, @NonNull TextView time3,
      @NonNull TextView time4) {
    this.rootView = rootView;
    this.bg = bg;
    this.icona = icona;
    this.iconb = iconb;
    this.iconc = iconc;
    this.icond = icond;
    this.icone = icone;
    this.iconf = iconf;
    this.icong = icong;
    this.min1 = min1;
    this.min2 = min2;
    this.min3 = min3;
    this.min4 = min4;
    this.remark1 = remark1;
    this.remark2 = remark2;
    this.remark3 = remark3;
    this.remark4 = remark4;
    this.rowc = rowc;
    this.rowd = rowd;
    this.rowe = rowe;
    this.rowf = rowf;
    this.rowg = rowg;
    this.stopa = stopa;
    this.stopb = stopb;
    this.stopc = stopc;
    this.stopd = stopd;
    this.stope = stope;
    this.stopf = stopf;
    this.stopg = stopg;
    this.time1 = time1;
    this.time2 = time2;
    this.time3 = time3;
    this.time4 = time4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FerryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to build layout params from, so
    // they are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FerryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes false for attachToRoot even when attaching, because with true inflate would return
    // the parent rather than the layout's root, and bind needs the root. A non-null parent is
    // still used to build the root's layout params.
    View root = inflater.inflate(R.layout.ferry, parent, false);
    // A true attachToParent needs a non-null parent, since the add goes through parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks views in declared order and stops at the first missing one. If both rowc and time4 are
   * absent, only rowc is reported.
   */
  @NonNull
  public static FerryBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException rather than the missing-view error.
    LinearLayout bg = (LinearLayout) rootView;
    // After a break, this still holds the id of the view that was not found, and the code after
    // the block turns it into a resource name.
    int id;
    // Each break skips the return at the end of the block and falls through to the throw below.
    // Reaching the return means all 31 child lookups succeeded.
    missingId: {
      id = R.id.icona;
      // findChildViewById searches below the root, not the root itself, which is why bg comes from
      // the cast above instead of a lookup.
      ImageView icona = ViewBindings.findChildViewById(rootView, id);
      if (icona == null) {
        break missingId;
      }

      id = R.id.iconb;
      ImageView iconb = ViewBindings.findChildViewById(rootView, id);
      if (iconb == null) {
        break missingId;
      }

      id = R.id.iconc;
      ImageView iconc = ViewBindings.findChildViewById(rootView, id);
      if (iconc == null) {
        break missingId;
      }

      id = R.id.icond;
      ImageView icond = ViewBindings.findChildViewById(rootView, id);
      if (icond == null) {
        break missingId;
      }

      id = R.id.icone;
      ImageView icone = ViewBindings.findChildViewById(rootView, id);
      if (icone == null) {
        break missingId;
      }

      id = R.id.iconf;
      ImageView iconf = ViewBindings.findChildViewById(rootView, id);
      if (iconf == null) {
        break missingId;
      }

      id = R.id.icong;
      ImageView icong = ViewBindings.findChildViewById(rootView, id);
      if (icong == null) {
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

      id = R.id.min4;
      TextView min4 = ViewBindings.findChildViewById(rootView, id);
      if (min4 == null) {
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

      id = R.id.remark4;
      TextView remark4 = ViewBindings.findChildViewById(rootView, id);
      if (remark4 == null) {
        break missingId;
      }

      id = R.id.rowc;
      LinearLayout rowc = ViewBindings.findChildViewById(rootView, id);
      if (rowc == null) {
        break missingId;
      }

      id = R.id.rowd;
      LinearLayout rowd = ViewBindings.findChildViewById(rootView, id);
      if (rowd == null) {
        break missingId;
      }

      id = R.id.rowe;
      LinearLayout rowe = ViewBindings.findChildViewById(rootView, id);
      if (rowe == null) {
        break missingId;
      }

      id = R.id.rowf;
      LinearLayout rowf = ViewBindings.findChildViewById(rootView, id);
      if (rowf == null) {
        break missingId;
      }

      id = R.id.rowg;
      LinearLayout rowg = ViewBindings.findChildViewById(rootView, id);
      if (rowg == null) {
        break missingId;
      }

      id = R.id.stopa;
      TextView stopa = ViewBindings.findChildViewById(rootView, id);
      if (stopa == null) {
        break missingId;
      }

      id = R.id.stopb;
      TextView stopb = ViewBindings.findChildViewById(rootView, id);
      if (stopb == null) {
        break missingId;
      }

      id = R.id.stopc;
      TextView stopc = ViewBindings.findChildViewById(rootView, id);
      if (stopc == null) {
        break missingId;
      }

      id = R.id.stopd;
      TextView stopd = ViewBindings.findChildViewById(rootView, id);
      if (stopd == null) {
        break missingId;
      }

      id = R.id.stope;
      TextView stope = ViewBindings.findChildViewById(rootView, id);
      if (stope == null) {
        break missingId;
      }

      id = R.id.stopf;
      TextView stopf = ViewBindings.findChildViewById(rootView, id);
      if (stopf == null) {
        break missingId;
      }

      id = R.id.stopg;
      TextView stopg = ViewBindings.findChildViewById(rootView, id);
      if (stopg == null) {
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

      // The cast root and bg are the same object, passed twice to fill both rootView and bg.
      return new FerryBinding((LinearLayout) rootView, bg, icona, iconb, iconc, icond, icone, iconf,
          icong, min1, min2, min3, min4, remark1, remark2, remark3, remark4, rowc, rowd, rowe, rowf,
          rowg, stopa, stopb, stopc, stopd, stope, stopf, stopg, time1, time2, time3, time4);
    }
    // getResourceName gives the package:type/entry form. For a missing min3, the message ends in
    // ':id/min3' after the app's package name.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means the layout lacks a view the binding requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
