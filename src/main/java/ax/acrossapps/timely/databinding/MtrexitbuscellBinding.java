/*
 * Binds the mtrexitbuscell layout to its LinearLayout root, exposed again as bg, and fourteen
 * TextViews. Besides destination and routebus, there are four numbered groups, left, rmk, sec and
 * time, each running 1 to 3. inflate creates the tree and passes the root to bind. bind finds
 * every TextView by id in a fixed order and builds the binding only once all are found; a missing
 * one aborts with an exception naming its id.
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

public final class MtrexitbuscellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up: bind assigns the root view itself, so this field and getRoot() are the same
   * object.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView destination;

  @NonNull
  public final TextView left1;

  @NonNull
  public final TextView left2;

  @NonNull
  public final TextView left3;

  @NonNull
  public final TextView rmk1;

  @NonNull
  public final TextView rmk2;

  @NonNull
  public final TextView rmk3;

  @NonNull
  public final TextView routebus;

  @NonNull
  public final TextView sec1;

  @NonNull
  public final TextView sec2;

  @NonNull
  public final TextView sec3;

  @NonNull
  public final TextView time1;

  @NonNull
  public final TextView time2;

  @NonNull
  public final TextView time3;

  /**
   * Takes the views in field order and performs no checks. It is private and reached only from
   * bind, after every lookup succeeded.
   */
  private MtrexitbuscellBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView destination, @NonNull TextView left1, @NonNull TextView left2,
      @NonNull TextView left3, @NonNull TextView rmk1, @NonNull TextView rmk2,
      @NonNull TextView rmk3, @NonNull TextView routebus, @NonNull TextView sec1,
      @NonNull TextView sec2, @NonNull TextView sec3, @NonNull TextView time1,
      @NonNull TextView time2, @NonNull TextView time3) {
    this.rootView = rootView;
    this.bg = bg;
    this.destination = destination;
    this.left1 = left1;
    this.left2 = left2;
    this.left3 = left3;
    this.rmk1 = rmk1;
    this.rmk2 = rmk2;
    this.rmk3 = rmk3;
    this.routebus = routebus;
    this.sec1 = sec1;
    this.sec2 = sec2;
    this.sec3 = sec3;
    this.time1 = time1;
    this.time2 = time2;
    this.time3 = time3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtrexitbuscellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are derived from a container, and the returned root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtrexitbuscellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so bind always receives the layout root, never the parent.
    // A requested attach is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.mtrexitbuscell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtrexitbuscellBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The cast happens before any lookup. A root of another type throws ClassCastException, so
      // no missing-view message is produced.
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.destination;
      TextView destination = ViewBindings.findChildViewById(rootView, id);
      if (destination == null) {
        break missingId;
      }

      // Each numbered group is searched in ascending order before the next group starts. The first
      // gap inside a group therefore ends the search, and later groups are not checked.
      id = R.id.left1;
      TextView left1 = ViewBindings.findChildViewById(rootView, id);
      if (left1 == null) {
        break missingId;
      }

      id = R.id.left2;
      TextView left2 = ViewBindings.findChildViewById(rootView, id);
      if (left2 == null) {
        break missingId;
      }

      id = R.id.left3;
      TextView left3 = ViewBindings.findChildViewById(rootView, id);
      if (left3 == null) {
        break missingId;
      }

      id = R.id.rmk1;
      TextView rmk1 = ViewBindings.findChildViewById(rootView, id);
      if (rmk1 == null) {
        break missingId;
      }

      id = R.id.rmk2;
      TextView rmk2 = ViewBindings.findChildViewById(rootView, id);
      if (rmk2 == null) {
        break missingId;
      }

      id = R.id.rmk3;
      TextView rmk3 = ViewBindings.findChildViewById(rootView, id);
      if (rmk3 == null) {
        break missingId;
      }

      id = R.id.routebus;
      TextView routebus = ViewBindings.findChildViewById(rootView, id);
      if (routebus == null) {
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

      // All fourteen lookups have succeeded here, and the cast repeats the one already done for
      // bg, so it cannot fail.
      return new MtrexitbuscellBinding((LinearLayout) rootView, bg, destination, left1, left2,
          left3, rmk1, rmk2, rmk3, routebus, sec1, sec2, sec3, time1, time2, time3);
    }
    // Example: if destination and left1 to left3 are found but rmk1 is not, id is R.id.rmk1 and
    // the remaining nine lookups are skipped. getResourceName yields that id's full name,
    // including package and type, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
