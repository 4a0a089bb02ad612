/*
 * Binds the comparecell layout into final fields for its LinearLayout root and five TextView
 * children. Unlike the text views, bg is not searched for: bind takes the root itself, so bg and
 * getRoot() return the same object. Either inflate overload ends in bind, which builds the
 * instance only after all five children are found.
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

public final class ComparecellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same reference as rootView, so setting properties through either field changes one and the
   * same view.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView dests;

  @NonNull
  public final TextView farebus;

  @NonNull
  public final TextView faremtr;

  @NonNull
  public final TextView rider;

  @NonNull
  public final TextView routebus;

  private ComparecellBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView dests, @NonNull TextView farebus, @NonNull TextView faremtr,
      @NonNull TextView rider, @NonNull TextView routebus) {
    this.rootView = rootView;
    this.bg = bg;
    this.dests = dests;
    this.farebus = farebus;
    this.faremtr = faremtr;
    this.rider = rider;
    this.routebus = routebus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComparecellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComparecellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.comparecell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComparecellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casts the root itself before any lookup; a root that is not a LinearLayout throws
      // ClassCastException here rather than the missing-view exception.
      LinearLayout bg = (LinearLayout) rootView;

      // Children are checked in the order dests, farebus, faremtr, rider, routebus; the first one
      // absent sets the reported id.
      id = R.id.dests;
      TextView dests = ViewBindings.findChildViewById(rootView, id);
      if (dests == null) {
        break missingId;
      }

      id = R.id.farebus;
      TextView farebus = ViewBindings.findChildViewById(rootView, id);
      if (farebus == null) {
        break missingId;
      }

      id = R.id.faremtr;
      TextView faremtr = ViewBindings.findChildViewById(rootView, id);
      if (faremtr == null) {
        break missingId;
      }

      id = R.id.rider;
      TextView rider = ViewBindings.findChildViewById(rootView, id);
      if (rider == null) {
        break missingId;
      }

      id = R.id.routebus;
      TextView routebus = ViewBindings.findChildViewById(rootView, id);
      if (routebus == null) {
        break missingId;
      }

      return new ComparecellBinding((LinearLayout) rootView, bg, dests, farebus, faremtr, rider,
          routebus);
    }
    // Only reached through a break, so id is the last one assigned, which is the failing lookup's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
