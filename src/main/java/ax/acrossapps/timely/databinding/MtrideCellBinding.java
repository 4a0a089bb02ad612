/*
 * Binds the views of the mtride_cell layout into one object whose fields can be read directly.
 * inflate builds the tree from R.layout.mtride_cell and delegates to bind. bind takes the root as
 * the bg container and then resolves each remaining child by ID, either building the binding or
 * throwing a NullPointerException naming the first ID not found. The fields are final and set
 * once, so each instance stays tied to a single view tree.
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
 * Holds the root, bg and 19 further child views, and is built only through inflate or bind.
 */
public final class MtrideCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bg is not looked up by ID. It is the root view itself, so bg and getRoot return the same
   * object.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView exits;

  @NonNull
  public final TextView resultDoor1;

  @NonNull
  public final TextView resultDoor2;

  @NonNull
  public final TextView resultDoor3;

  @NonNull
  public final TextView resultDoor4;

  @NonNull
  public final TextView resultDoor5;

  @NonNull
  public final TextView resultDoor6;

  /**
   * resultWay1 to resultWay6 are ImageViews, while resultDoor1 to resultDoor6 and exits are
   * TextViews. Code setting their content must use image and text calls respectively.
   */
  @NonNull
  public final ImageView resultWay1;

  @NonNull
  public final ImageView resultWay2;

  @NonNull
  public final ImageView resultWay3;

  @NonNull
  public final ImageView resultWay4;

  @NonNull
  public final ImageView resultWay5;

  @NonNull
  public final ImageView resultWay6;

  /**
   * These use the same ID names as the travel fields in MtrideBinding, but they are resolved
   * inside this layout's own tree.
   */
  @NonNull
  public final LinearLayout travel1;

  @NonNull
  public final LinearLayout travel2;

  @NonNull
  public final LinearLayout travel3;

  @NonNull
  public final LinearLayout travel4;

  @NonNull
  public final LinearLayout travel5;

  @NonNull
  public final LinearLayout travel6;

  private MtrideCellBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView exits, @NonNull TextView resultDoor1, @NonNull TextView resultDoor2,
      @NonNull TextView resultDoor3, @NonNull TextView resultDoor4, @NonNull TextView resultDoor5,
      @NonNull TextView resultDoor6, @NonNull ImageView resultWay1, @NonNull ImageView resultWay2,
      @NonNull ImageView resultWay3, @NonNull ImageView resultWay4, @NonNull ImageView resultWay5,
      @NonNull ImageView resultWay6, @NonNull LinearLayout travel1, @NonNull LinearLayout travel2,
      @NonNull LinearLayout travel3, @NonNull LinearLayout travel4, @NonNull LinearLayout travel5,
      @NonNull LinearLayout travel6) {
    this.rootView = rootView;
    this.bg = bg;
    this.exits = exits;
    this.resultDoor1 = resultDoor1;
    this.resultDoor2 = resultDoor2;
    this.resultDoor3 = resultDoor3;
    this.resultDoor4 = resultDoor4;
    this.resultDoor5 = resultDoor5;
    this.resultDoor6 = resultDoor6;
    this.resultWay1 = resultWay1;
    this.resultWay2 = resultWay2;
    this.resultWay3 = resultWay3;
    this.resultWay4 = resultWay4;
    this.resultWay5 = resultWay5;
    this.resultWay6 = resultWay6;
    this.travel1 = travel1;
    this.travel2 = travel2;
    this.travel3 = travel3;
    this.travel4 = travel4;
    this.travel5 = travel5;
    this.travel6 = travel6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtrideCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtrideCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to produce LayoutParams for the root. Attaching happens
    // on the next line and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.mtride_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtrideCellBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      // This cast runs before any child lookup. A root that is not a LinearLayout fails with
      // ClassCastException before a missing ID can be reported.
      LinearLayout bg = (LinearLayout) rootView;

      // If exits is absent, id stays R.id.exits, the break skips every later lookup, and the
      // exception names only this ID even if others are also missing.
      id = R.id.exits;
      TextView exits = ViewBindings.findChildViewById(rootView, id);
      if (exits == null) {
        break missingId;
      }

      id = R.id.result_door1;
      TextView resultDoor1 = ViewBindings.findChildViewById(rootView, id);
      if (resultDoor1 == null) {
        break missingId;
      }

      id = R.id.result_door2;
      TextView resultDoor2 = ViewBindings.findChildViewById(rootView, id);
      if (resultDoor2 == null) {
        break missingId;
      }

      id = R.id.result_door3;
      TextView resultDoor3 = ViewBindings.findChildViewById(rootView, id);
      if (resultDoor3 == null) {
        break missingId;
      }

      id = R.id.result_door4;
      TextView resultDoor4 = ViewBindings.findChildViewById(rootView, id);
      if (resultDoor4 == null) {
        break missingId;
      }

      id = R.id.result_door5;
      TextView resultDoor5 = ViewBindings.findChildViewById(rootView, id);
      if (resultDoor5 == null) {
        break missingId;
      }

      id = R.id.result_door6;
      TextView resultDoor6 = ViewBindings.findChildViewById(rootView, id);
      if (resultDoor6 == null) {
        break missingId;
      }

      id = R.id.result_way1;
      ImageView resultWay1 = ViewBindings.findChildViewById(rootView, id);
      if (resultWay1 == null) {
        break missingId;
      }

      id = R.id.result_way2;
      ImageView resultWay2 = ViewBindings.findChildViewById(rootView, id);
      if (resultWay2 == null) {
        break missingId;
      }

      id = R.id.result_way3;
      ImageView resultWay3 = ViewBindings.findChildViewById(rootView, id);
      if (resultWay3 == null) {
        break missingId;
      }

      id = R.id.result_way4;
      ImageView resultWay4 = ViewBindings.findChildViewById(rootView, id);
      if (resultWay4 == null) {
        break missingId;
      }

      id = R.id.result_way5;
      ImageView resultWay5 = ViewBindings.findChildViewById(rootView, id);
      if (resultWay5 == null) {
        break missingId;
      }

      // Mixed view types here are checked only by the cast on assignment. A non-ImageView carrying
      // result_way6 fails with ClassCastException rather than the missing-ID message.
      id = R.id.result_way6;
      ImageView resultWay6 = ViewBindings.findChildViewById(rootView, id);
      if (resultWay6 == null) {
        break missingId;
      }

      id = R.id.travel1;
      LinearLayout travel1 = ViewBindings.findChildViewById(rootView, id);
      if (travel1 == null) {
        break missingId;
      }

      id = R.id.travel2;
      LinearLayout travel2 = ViewBindings.findChildViewById(rootView, id);
      if (travel2 == null) {
        break missingId;
      }

      id = R.id.travel3;
      LinearLayout travel3 = ViewBindings.findChildViewById(rootView, id);
      if (travel3 == null) {
        break missingId;
      }

      id = R.id.travel4;
      LinearLayout travel4 = ViewBindings.findChildViewById(rootView, id);
      if (travel4 == null) {
        break missingId;
      }

      id = R.id.travel5;
      LinearLayout travel5 = ViewBindings.findChildViewById(rootView, id);
      if (travel5 == null) {
        break missingId;
      }

      id = R.id.travel6;
      LinearLayout travel6 = ViewBindings.findChildViewById(rootView, id);
      if (travel6 == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as bg, so both fields refer to one view.
      return new MtrideCellBinding((LinearLayout) rootView, bg, exits, resultDoor1, resultDoor2,
          resultDoor3, resultDoor4, resultDoor5, resultDoor6, resultWay1, resultWay2, resultWay3,
          resultWay4, resultWay5, resultWay6, travel1, travel2, travel3, travel4, travel5, travel6);
    }
    // The name is read from the root's own resources. For example, a missing R.id.result_door3 is
    // reported as ax.acrossapps.timely:id/result_door3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
