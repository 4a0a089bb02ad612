/*
 * Binds the compare layout, keeping its LinearLayout root, one ImageView, one RecyclerView and two
 * TextViews as final fields. Both inflate overloads end in bind, which looks up the four children
 * in a fixed order and builds the instance only when every lookup succeeds. Otherwise it throws
 * with the name of the first missing id.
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

public final class CompareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView station;

  @NonNull
  public final TextView textView19;

  private CompareBinding(@NonNull LinearLayout rootView, @NonNull ImageView closes,
      @NonNull RecyclerView rv, @NonNull TextView station, @NonNull TextView textView19) {
    this.rootView = rootView;
    this.closes = closes;
    this.rv = rv;
    this.station = station;
    this.textView19 = textView19;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout parameters. Attaching is done by hand
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.compare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompareBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is closes, rv, station, textView19; the first null leaves this block with id
    // still holding that view's id.
    missingId: {
      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.station;
      TextView station = ViewBindings.findChildViewById(rootView, id);
      if (station == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      return new CompareBinding((LinearLayout) rootView, closes, rv, station, textView19);
    }
    // For example, a layout lacking station breaks out with id equal to R.id.station, and its
    // resource name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
