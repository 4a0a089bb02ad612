/*
 * Binds the gdes_item layout, a LinearLayout root with four required TextViews named fare,
 * holiday, lefts and rights, to final fields. Either inflate overload inflates the layout and
 * passes its root to bind. bind casts the root, looks up each child in that order, and returns a
 * binding only if all four are present.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class GdesItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView fare;

  @NonNull
  public final TextView holiday;

  @NonNull
  public final TextView lefts;

  @NonNull
  public final TextView rights;

  private GdesItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView fare, @NonNull TextView holiday, @NonNull TextView lefts,
      @NonNull TextView rights) {
    this.rootView = rootView;
    this.bg = bg;
    this.fare = fare;
    this.holiday = holiday;
    this.lefts = lefts;
    this.rights = rights;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GdesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GdesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the layout root even when a parent is
    // given; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.gdes_item, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GdesItemBinding bind(@NonNull View rootView) {
    LinearLayout bg = (LinearLayout) rootView;
    int id;
    // A break out of this block skips the constructor call and lands on the throw, with id still
    // naming the view that was not found.
    missingId: {
      id = R.id.fare;
      TextView fare = ViewBindings.findChildViewById(rootView, id);
      if (fare == null) {
        break missingId;
      }

      id = R.id.holiday;
      TextView holiday = ViewBindings.findChildViewById(rootView, id);
      if (holiday == null) {
        break missingId;
      }

      id = R.id.lefts;
      TextView lefts = ViewBindings.findChildViewById(rootView, id);
      if (lefts == null) {
        break missingId;
      }

      id = R.id.rights;
      TextView rights = ViewBindings.findChildViewById(rootView, id);
      if (rights == null) {
        break missingId;
      }

      return new GdesItemBinding((LinearLayout) rootView, bg, fare, holiday, lefts, rights);
    }
    // For an absent lefts view, the message reads 'Missing required view with ID: ' followed by
    // the package name and ':id/lefts'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
