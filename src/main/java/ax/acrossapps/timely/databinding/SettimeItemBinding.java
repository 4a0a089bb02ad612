/*
 * Binds one settime_item row: a LinearLayout root and three TextViews found beneath it. inflate
 * builds the row from R.layout.settime_item, and bind collects the views. If a view is absent,
 * bind throws a NullPointerException naming the first missing id.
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

public final class SettimeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bg is the root view itself, so bg and getRoot() return the same object. Setting its background
   * or padding changes the whole row.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView valuemon;

  @NonNull
  public final TextView valuesat;

  @NonNull
  public final TextView valuesun;

  private SettimeItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView valuemon, @NonNull TextView valuesat, @NonNull TextView valuesun) {
    this.rootView = rootView;
    this.bg = bg;
    this.valuemon = valuemon;
    this.valuesat = valuesat;
    this.valuesun = valuesun;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettimeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView throws a
   * NullPointerException.
   */
  @NonNull
  public static SettimeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settime_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettimeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // bg needs no lookup or null check because it is the root. The cast runs first, so a root
      // that is not a LinearLayout throws a ClassCastException before any id is checked.
      LinearLayout bg = (LinearLayout) rootView;

      // Searched in the order valuemon, valuesat, valuesun; the first one absent is the one
      // reported.
      id = R.id.valuemon;
      TextView valuemon = ViewBindings.findChildViewById(rootView, id);
      if (valuemon == null) {
        break missingId;
      }

      id = R.id.valuesat;
      TextView valuesat = ViewBindings.findChildViewById(rootView, id);
      if (valuesat == null) {
        break missingId;
      }

      id = R.id.valuesun;
      TextView valuesun = ViewBindings.findChildViewById(rootView, id);
      if (valuesun == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as bg.
      return new SettimeItemBinding((LinearLayout) rootView, bg, valuemon, valuesat, valuesun);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
