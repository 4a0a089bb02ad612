/*
 * Holds typed references to the views of the bbicell layout, whose root LinearLayout is also
 * exposed as bg. inflate builds the layout and hands it to bind. bind looks up the other views by
 * id and throws with the resource name of the first one absent; otherwise it passes them all to
 * the private constructor. Nothing can be changed after construction, so each inflated view needs
 * its own binding.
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

public final class BbicellBinding implements ViewBinding {
  /**
   * Same object as bg; returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView dcon;

  @NonNull
  public final TextView dest;

  @NonNull
  public final ImageView gmbi;

  @NonNull
  public final TextView interin;

  @NonNull
  public final TextView min;

  @NonNull
  public final TextView routebus;

  @NonNull
  public final LinearLayout rtinfo;

  private BbicellBinding(@NonNull LinearLayout rootView, @NonNull TextView amount,
      @NonNull LinearLayout bg, @NonNull TextView dcon, @NonNull TextView dest,
      @NonNull ImageView gmbi, @NonNull TextView interin, @NonNull TextView min,
      @NonNull TextView routebus, @NonNull LinearLayout rtinfo) {
    this.rootView = rootView;
    this.amount = amount;
    this.bg = bg;
    this.dcon = dcon;
    this.dest = dest;
    this.gmbi = gmbi;
    this.interin = interin;
    this.min = min;
    this.routebus = routebus;
    this.rtinfo = rtinfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbicellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbicellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is never delegated to the inflater; the addView below handles it, so passing true
    // with a null parent fails there with NullPointerException.
    View root = inflater.inflate(R.layout.bbicell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbicellBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Checks run in the order amount, dcon, dest, gmbi, interin, min, routebus, rtinfo. The first
    // one that is null breaks out with id set to its id, and that id is reported.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      // bg is taken between the first and second lookups but needs no null check: it is the root
      // cast to LinearLayout. A wrong root type therefore throws ClassCastException here, but only
      // after amount has been found.
      LinearLayout bg = (LinearLayout) rootView;
      id = R.id.dcon;
      TextView dcon = ViewBindings.findChildViewById(rootView, id);
      if (dcon == null) {
        break missingId;
      }

      id = R.id.dest;
      TextView dest = ViewBindings.findChildViewById(rootView, id);
      if (dest == null) {
        break missingId;
      }

      id = R.id.gmbi;
      ImageView gmbi = ViewBindings.findChildViewById(rootView, id);
      if (gmbi == null) {
        break missingId;
      }

      id = R.id.interin;
      TextView interin = ViewBindings.findChildViewById(rootView, id);
      if (interin == null) {
        break missingId;
      }

      id = R.id.min;
      TextView min = ViewBindings.findChildViewById(rootView, id);
      if (min == null) {
        break missingId;
      }

      id = R.id.routebus;
      TextView routebus = ViewBindings.findChildViewById(rootView, id);
      if (routebus == null) {
        break missingId;
      }

      id = R.id.rtinfo;
      LinearLayout rtinfo = ViewBindings.findChildViewById(rootView, id);
      if (rtinfo == null) {
        break missingId;
      }

      return new BbicellBinding((LinearLayout) rootView, amount, bg, dcon, dest, gmbi, interin, min,
          routebus, rtinfo);
    }
    // getResourceName gives the package:id/entry form, so the message names the absent view rather
    // than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
