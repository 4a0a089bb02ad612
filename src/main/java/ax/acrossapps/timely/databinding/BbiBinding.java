/*
 * Gives typed access to the named child views of the bbi layout. inflate creates the layout and
 * delegates to bind. bind looks each view up by id and either returns the holder or throws, naming
 * the first missing id. No field aliases the root; it is reachable only through getRoot and must
 * be a LinearLayout.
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

public final class BbiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView routes;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView titlec;

  private BbiBinding(@NonNull LinearLayout rootView, @NonNull ImageView closes,
      @NonNull RecyclerView recyclerView, @NonNull TextView routes, @NonNull TextView textView,
      @NonNull TextView titlec) {
    this.rootView = rootView;
    this.closes = closes;
    this.recyclerView = recyclerView;
    this.routes = routes;
    this.textView = textView;
    this.titlec = titlec;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, and the addView below does the attaching, so the
    // root is added at most once. A true flag with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.bbi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbiBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // The lookup order closes, recyclerView, routes, textView, titlec decides which id is reported
    // when several are absent. id always holds the id of the lookup that just failed.
    missingId: {
      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.routes;
      TextView routes = ViewBindings.findChildViewById(rootView, id);
      if (routes == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.titlec;
      TextView titlec = ViewBindings.findChildViewById(rootView, id);
      if (titlec == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed. A root of another type therefore fails
      // here with ClassCastException rather than with the missing-view error.
      return new BbiBinding((LinearLayout) rootView, closes, recyclerView, routes, textView, titlec);
    }
    // Reached only through a break, so id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
