/*
 * Holds the views of the etarush_exit layout, a LinearLayout root with six TextViews and four
 * ImageViews. Callers get an instance from inflate, which inflates and calls bind, or by calling
 * bind on an existing root. bind looks up each of the ten children by ID, in declaration order,
 * and stops at the first one that is missing. The constructor then stores every reference in a
 * final field.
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

public final class EtarushExitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root view itself, not a child; bind passes the same cast object for rootView and bg.
   */
  @NonNull
  public final LinearLayout bg;

  /**
   * esclator and esclators differ only by the final letter but have different types, TextView and
   * ImageView; the same holds for lift/lifts, stair/stairs and walk/walks.
   */
  @NonNull
  public final TextView esclator;

  @NonNull
  public final ImageView esclators;

  @NonNull
  public final TextView exits;

  @NonNull
  public final TextView lift;

  @NonNull
  public final ImageView lifts;

  @NonNull
  public final TextView platform;

  @NonNull
  public final TextView stair;

  @NonNull
  public final ImageView stairs;

  @NonNull
  public final TextView walk;

  @NonNull
  public final ImageView walks;

  /**
   * Private so that construction always goes through bind, which guarantees all ten children
   * exist.
   */
  private EtarushExitBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView esclator, @NonNull ImageView esclators, @NonNull TextView exits,
      @NonNull TextView lift, @NonNull ImageView lifts, @NonNull TextView platform,
      @NonNull TextView stair, @NonNull ImageView stairs, @NonNull TextView walk,
      @NonNull ImageView walks) {
    this.rootView = rootView;
    this.bg = bg;
    this.esclator = esclator;
    this.esclators = esclators;
    this.exits = exits;
    this.lift = lift;
    this.lifts = lifts;
    this.platform = platform;
    this.stair = stair;
    this.stairs = stairs;
    this.walk = walk;
    this.walks = walks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EtarushExitBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root is detached and has no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EtarushExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater; attaching is handled on the next line so the
    // returned view is always the layout root.
    View root = inflater.inflate(R.layout.etarush_exit, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EtarushExitBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast makes a LinearLayout root a precondition; any other root type fails here before
      // the child lookups.
      LinearLayout bg = (LinearLayout) rootView;
      // id is reassigned before each lookup, so after a break it holds the ID of the view that was
      // null.
      id = R.id.esclator;
      TextView esclator = ViewBindings.findChildViewById(rootView, id);
      if (esclator == null) {
        break missingId;
      }

      id = R.id.esclators;
      // The result is cast to ImageView on assignment, so if the layout swapped esclators with
      // esclator, a ClassCastException would be thrown rather than the missing-view error.
      ImageView esclators = ViewBindings.findChildViewById(rootView, id);
      if (esclators == null) {
        break missingId;
      }

      id = R.id.exits;
      TextView exits = ViewBindings.findChildViewById(rootView, id);
      if (exits == null) {
        break missingId;
      }

      id = R.id.lift;
      TextView lift = ViewBindings.findChildViewById(rootView, id);
      if (lift == null) {
        break missingId;
      }

      id = R.id.lifts;
      ImageView lifts = ViewBindings.findChildViewById(rootView, id);
      if (lifts == null) {
        break missingId;
      }

      id = R.id.platform;
      TextView platform = ViewBindings.findChildViewById(rootView, id);
      if (platform == null) {
        break missingId;
      }

      id = R.id.stair;
      TextView stair = ViewBindings.findChildViewById(rootView, id);
      if (stair == null) {
        break missingId;
      }

      id = R.id.stairs;
      ImageView stairs = ViewBindings.findChildViewById(rootView, id);
      if (stairs == null) {
        break missingId;
      }

      id = R.id.walk;
      TextView walk = ViewBindings.findChildViewById(rootView, id);
      if (walk == null) {
        break missingId;
      }

      id = R.id.walks;
      ImageView walks = ViewBindings.findChildViewById(rootView, id);
      if (walks == null) {
        break missingId;
      }

      return new EtarushExitBinding((LinearLayout) rootView, bg, esclator, esclators, exits, lift,
          lifts, platform, stair, stairs, walk, walks);
    }
    // The message gives the full resource name, for example ax.acrossapps.timely:id/walks when
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
