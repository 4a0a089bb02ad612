/*
 * Binds the timetable layout: a LinearLayout root, two ImageViews, a RecyclerView named rv and
 * seven TextViews. inflate creates the layout and passes the root to bind. bind checks each child
 * by id in alphabetical order and throws NullPointerException naming the first one absent. The
 * root is stored twice, as rootView and as the public bg field, so changes made through bg reach
 * the same view that getRoot returns.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

/**
 * Constructed only by bind, through the private constructor; every field is final and set once.
 */
public final class TimetableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final TextView fri;

  @NonNull
  public final TextView mon;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView sat;

  @NonNull
  public final TextView sun;

  @NonNull
  public final ImageView sync;

  @NonNull
  public final TextView thu;

  @NonNull
  public final TextView tue;

  @NonNull
  public final TextView wed;

  /**
   * The parameter order must match the call in bind; the seven TextView parameters share a type,
   * so swapped arguments would still compile.
   */
  private TimetableBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull ImageView closes, @NonNull TextView fri, @NonNull TextView mon,
      @NonNull RecyclerView rv, @NonNull TextView sat, @NonNull TextView sun,
      @NonNull ImageView sync, @NonNull TextView thu, @NonNull TextView tue,
      @NonNull TextView wed) {
    this.rootView = rootView;
    this.bg = bg;
    this.closes = closes;
    this.fri = fri;
    this.mon = mon;
    this.rv = rv;
    this.sat = sat;
    this.sun = sun;
    this.sync = sync;
    this.thu = thu;
    this.tue = tue;
    this.wed = wed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimetableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimetableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand afterwards so that inflate returns the layout root, which bind
    // casts to LinearLayout; with attach set to true it would return parent instead.
    View root = inflater.inflate(R.layout.timetable, parent, false);
    if (attachToParent) {
      // Requires a non-null parent, since addView is called on it whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimetableBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type fails with ClassCastException before any
      // missing child is checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.fri;
      TextView fri = ViewBindings.findChildViewById(rootView, id);
      if (fri == null) {
        break missingId;
      }

      id = R.id.mon;
      TextView mon = ViewBindings.findChildViewById(rootView, id);
      if (mon == null) {
        break missingId;
      }

      id = R.id.rv;
      // The lookup's result type follows the variable, so a view with id rv that is not a
      // RecyclerView throws ClassCastException here.
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.sat;
      TextView sat = ViewBindings.findChildViewById(rootView, id);
      if (sat == null) {
        break missingId;
      }

      id = R.id.sun;
      TextView sun = ViewBindings.findChildViewById(rootView, id);
      if (sun == null) {
        break missingId;
      }

      id = R.id.sync;
      ImageView sync = ViewBindings.findChildViewById(rootView, id);
      if (sync == null) {
        break missingId;
      }

      id = R.id.thu;
      TextView thu = ViewBindings.findChildViewById(rootView, id);
      if (thu == null) {
        break missingId;
      }

      id = R.id.tue;
      TextView tue = ViewBindings.findChildViewById(rootView, id);
      if (tue == null) {
        break missingId;
      }

      id = R.id.wed;
      TextView wed = ViewBindings.findChildViewById(rootView, id);
      if (wed == null) {
        break missingId;
      }

      // root goes into bg, which makes bg and getRoot the same view object.
      return new TimetableBinding((LinearLayout) rootView, root, closes, fri, mon, rv, sat, sun,
          sync, thu, tue, wed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
