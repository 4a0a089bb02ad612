/*
 * Gives typed access to the views of the mtrmap layout. Either inflate overload builds the view
 * tree and passes its root to bind, which finds three required children by id and throws a
 * NullPointerException naming the first one absent. A tree inflated elsewhere can also be passed
 * to bind directly.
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

public final class MtrmapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root, cast from it in bind rather than found by id.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final ImageView rm;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final LinearLayout xy;

  private MtrmapBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout main,
      @NonNull ImageView rm, @NonNull TextView textView20, @NonNull LinearLayout xy) {
    this.rootView = rootView;
    this.main = main;
    this.rm = rm;
    this.textView20 = textView20;
    this.xy = xy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtrmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtrmapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attach false lets it supply layout parameters only; the addView
    // below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.mtrmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtrmapBinding bind(@NonNull View rootView) {
    LinearLayout _rootView = (LinearLayout) rootView;
    int id;
    // Each step sets id before its lookup, so a break leaves id on the first missing view for the
    // error message.
    missingId: {
      id = R.id.rm;
      ImageView rm = ViewBindings.findChildViewById(rootView, id);
      if (rm == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.xy;
      LinearLayout xy = ViewBindings.findChildViewById(rootView, id);
      if (xy == null) {
        break missingId;
      }

      LinearLayout main = (LinearLayout) rootView;

      return new MtrmapBinding(_rootView, main, rm, textView20, xy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
