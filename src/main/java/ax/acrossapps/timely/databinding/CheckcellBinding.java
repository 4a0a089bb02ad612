/*
 * Binds the checkcell layout: the root LinearLayout, also exposed as bg, and three TextViews.
 * inflate builds the view and passes it to bind. bind looks the TextViews up in the order sc, se,
 * via and throws with the name of the first one absent; otherwise every field of the result is
 * set.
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

public final class CheckcellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView sc;

  @NonNull
  public final TextView se;

  @NonNull
  public final TextView via;

  private CheckcellBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView sc, @NonNull TextView se, @NonNull TextView via) {
    this.rootView = rootView;
    this.bg = bg;
    this.sc = sc;
    this.se = se;
    this.via = via;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckcellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckcellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does. A true flag with a null parent
    // therefore throws NullPointerException.
    View root = inflater.inflate(R.layout.checkcell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckcellBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // A null lookup breaks out with id holding that view's id. The block ends normally only
    // through the return, so the code after it always reports a missing view.
    missingId: {
      // The root is cast before any lookup, so a non-LinearLayout root fails with
      // ClassCastException even if all three TextViews exist.
      LinearLayout bg = (LinearLayout) rootView;
      id = R.id.sc;
      TextView sc = ViewBindings.findChildViewById(rootView, id);
      if (sc == null) {
        break missingId;
      }

      id = R.id.se;
      TextView se = ViewBindings.findChildViewById(rootView, id);
      if (se == null) {
        break missingId;
      }

      id = R.id.via;
      TextView via = ViewBindings.findChildViewById(rootView, id);
      if (via == null) {
        break missingId;
      }

      return new CheckcellBinding((LinearLayout) rootView, bg, sc, se, via);
    }
    // Converts id to its package:id/entry name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
