/*
 * Binds the mtrchangebus layout, whose root is a ConstraintLayout, to eleven typed child views:
 * two ImageViews, five TextViews, three RecyclerViews and one LinearLayout. inflate produces the
 * view tree and delegates to bind. bind resolves each child by id in a fixed order and only then
 * calls the private constructor, so no partly bound instance is ever created. The fields are final
 * and set once, so the binding does no work after construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class MtrchangebusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final RecyclerView exitlist;

  /**
   * The field names platDes and platNum are camel-cased, while bind looks them up by the
   * underscore ids plat_des and plat_num.
   */
  @NonNull
  public final TextView platDes;

  @NonNull
  public final TextView platNum;

  @NonNull
  public final LinearLayout platview;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView sync;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView titlec;

  @NonNull
  public final RecyclerView trainlist;

  /**
   * Parameters arrive in field-declaration order. The constructor does no checking because its
   * only caller, bind, has already verified every view.
   */
  private MtrchangebusBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closes,
      @NonNull RecyclerView exitlist, @NonNull TextView platDes, @NonNull TextView platNum,
      @NonNull LinearLayout platview, @NonNull RecyclerView recyclerView, @NonNull ImageView sync,
      @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView titlec,
      @NonNull RecyclerView trainlist) {
    this.rootView = rootView;
    this.closes = closes;
    this.exitlist = exitlist;
    this.platDes = platDes;
    this.platNum = platNum;
    this.platview = platview;
    this.recyclerView = recyclerView;
    this.sync = sync;
    this.textView = textView;
    this.textView2 = textView2;
    this.titlec = titlec;
    this.trainlist = trainlist;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtrchangebusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtrchangebusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root itself, with layout params from
    // parent when one is given. When attachToParent is true, the root is added by hand, and a null
    // parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.mtrchangebus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtrchangebusBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // The labelled block lets each failed lookup jump straight to the error code below with id
    // still set, avoiding flags or nested ifs.
    missingId: {
      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.exitlist;
      RecyclerView exitlist = ViewBindings.findChildViewById(rootView, id);
      if (exitlist == null) {
        break missingId;
      }

      id = R.id.plat_des;
      TextView platDes = ViewBindings.findChildViewById(rootView, id);
      if (platDes == null) {
        break missingId;
      }

      id = R.id.plat_num;
      TextView platNum = ViewBindings.findChildViewById(rootView, id);
      if (platNum == null) {
        break missingId;
      }

      id = R.id.platview;
      LinearLayout platview = ViewBindings.findChildViewById(rootView, id);
      if (platview == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      id = R.id.trainlist;
      RecyclerView trainlist = ViewBindings.findChildViewById(rootView, id);
      if (trainlist == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every child was found. A root of
      // another type throws ClassCastException at this point.
      return new MtrchangebusBinding((ConstraintLayout) rootView, closes, exitlist, platDes,
          platNum, platview, recyclerView, sync, textView, textView2, titlec, trainlist);
    }
    // Worked case: if closes through textView succeed and textView2 is absent, id stays
    // R.id.textView2 and titlec and trainlist are never searched. That id's resource name then
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
