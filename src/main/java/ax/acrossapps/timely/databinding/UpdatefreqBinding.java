/*
 * Binds the updatefreq layout: a LinearLayout root holding two Buttons, a RecyclerView and four
 * TextViews. inflate creates the layout and hands its root to bind. bind looks each child up by id
 * in alphabetical order and stops at the first one absent, throwing NullPointerException with that
 * id's resource name. A returned binding therefore has all seven view fields non-null. There is no
 * bg field, so the root is reached only through getRoot.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class UpdatefreqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bstop;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final Button shows;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView18;

  /**
   * Only bind calls this constructor. bstop and shows are both Buttons and the four TextViews
   * share a type, so the argument order in bind must match this list.
   */
  private UpdatefreqBinding(@NonNull LinearLayout rootView, @NonNull Button bstop,
      @NonNull RecyclerView rv, @NonNull Button shows, @NonNull TextView textView14,
      @NonNull TextView textView15, @NonNull TextView textView16, @NonNull TextView textView18) {
    this.rootView = rootView;
    this.bstop = bstop;
    this.rv = rv;
    this.shows = shows;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView18 = textView18;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdatefreqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdatefreqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the returned view is the layout root bind expects; attaching, if
    // asked for, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.updatefreq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdatefreqBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bstop;
      // The variable's type drives the inferred cast, so a view with id bstop that is not a Button
      // throws ClassCastException here.
      Button bstop = ViewBindings.findChildViewById(rootView, id);
      if (bstop == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.shows;
      Button shows = ViewBindings.findChildViewById(rootView, id);
      if (shows == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups pass, so a missing child is reported ahead
      // of a wrong root type.
      return new UpdatefreqBinding((LinearLayout) rootView, bstop, rv, shows, textView14, textView15,
          textView16, textView18);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
