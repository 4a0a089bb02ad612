/*
 * Holds typed references to the views of the railcell layout, a LinearLayout root with seventeen
 * required children. inflate builds the tree and defers to bind. bind looks each child up by id in
 * declaration order and stops at the first missing one with a NullPointerException naming it.
 * Otherwise it passes all references to the private constructor, and the fields are final and set
 * once.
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
 * Field names form the numbered triples dest, plat, sec and time with suffixes 1 to 3; they are
 * independent views, and the binding does not link one member of a triple to another.
 */
public final class RailcellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; the public name gives callers direct access to the root LinearLayout.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView dest1;

  @NonNull
  public final TextView dest2;

  @NonNull
  public final TextView dest3;

  @NonNull
  public final TextView lc;

  @NonNull
  public final TextView le;

  @NonNull
  public final TextView plat1;

  @NonNull
  public final TextView plat2;

  @NonNull
  public final TextView plat3;

  @NonNull
  public final ImageView rl;

  @NonNull
  public final TextView sec1;

  @NonNull
  public final TextView sec2;

  @NonNull
  public final TextView sec3;

  @NonNull
  public final TextView tc;

  @NonNull
  public final TextView te;

  @NonNull
  public final TextView time1;

  @NonNull
  public final TextView time2;

  @NonNull
  public final TextView time3;

  /**
   * Private; bind is the only caller and checks every argument before passing it.
   */
  private RailcellBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView dest1, @NonNull TextView dest2, @NonNull TextView dest3,
      @NonNull TextView lc, @NonNull TextView le, @NonNull TextView plat1, @NonNull TextView plat2,
      @NonNull TextView plat3, @NonNull ImageView rl, @NonNull TextView sec1, @NonNull TextView sec2,
      @NonNull TextView sec3, @NonNull TextView tc, @NonNull TextView te, @NonNull TextView time1,
      @NonNull TextView time2, @NonNull TextView time3) {
    this.rootView = rootView;
    this.bg = bg;
    this.dest1 = dest1;
    this.dest2 = dest2;
    this.dest3 = dest3;
    this.lc = lc;
    this.le = le;
    this.plat1 = plat1;
    this.plat2 = plat2;
    this.plat3 = plat3;
    this.rl = rl;
    this.sec1 = sec1;
    this.sec2 = sec2;
    this.sec3 = sec3;
    this.tc = tc;
    this.te = te;
    this.time1 = time1;
    this.time2 = time2;
    this.time3 = time3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root stored at construction, identical to bg.
    return rootView;
  }

  @NonNull
  public static RailcellBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RailcellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is required here: passing true would make the inflater return parent, not the railcell
    // root that bind expects.
    View root = inflater.inflate(R.layout.railcell, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RailcellBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root cast comes first; a root of another type fails with ClassCastException before any
      // id is checked.
      LinearLayout bg = (LinearLayout) rootView;

      // The order of checks sets which id is reported: if dest2 and time3 are both absent, the
      // exception names dest2.
      id = R.id.dest1;
      TextView dest1 = ViewBindings.findChildViewById(rootView, id);
      if (dest1 == null) {
        break missingId;
      }

      id = R.id.dest2;
      TextView dest2 = ViewBindings.findChildViewById(rootView, id);
      if (dest2 == null) {
        break missingId;
      }

      id = R.id.dest3;
      TextView dest3 = ViewBindings.findChildViewById(rootView, id);
      if (dest3 == null) {
        break missingId;
      }

      id = R.id.lc;
      TextView lc = ViewBindings.findChildViewById(rootView, id);
      if (lc == null) {
        break missingId;
      }

      id = R.id.le;
      TextView le = ViewBindings.findChildViewById(rootView, id);
      if (le == null) {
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

      id = R.id.rl;
      // Generic lookup; a view with this id but of another class fails with ClassCastException on
      // assignment, not with the missing-view message.
      ImageView rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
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

      id = R.id.tc;
      TextView tc = ViewBindings.findChildViewById(rootView, id);
      if (tc == null) {
        break missingId;
      }

      id = R.id.te;
      TextView te = ViewBindings.findChildViewById(rootView, id);
      if (te == null) {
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

      // Reached only when all seventeen lookups succeeded; rootView fills both the root and bg.
      return new RailcellBinding((LinearLayout) rootView, bg, dest1, dest2, dest3, lc, le, plat1,
          plat2, plat3, rl, sec1, sec2, sec3, tc, te, time1, time2, time3);
    }
    // id holds the failed lookup's value; getResourceName yields a qualified name such as
    // ax.acrossapps.timely:id/plat1 for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
