/*
 * Binds the checking layout's list, close image, count text and search field under a LinearLayout
 * root. inflate creates the view and delegates to bind. bind resolves each child by id in a fixed
 * order and either builds the holder or throws, naming the missing id. No field aliases the root;
 * it is reachable only through getRoot.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class CheckingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView checklist;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final TextView counts;

  /**
   * This is the framework android.widget.SearchView, so code using query must work with that
   * type's API.
   */
  @NonNull
  public final SearchView query;

  private CheckingBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView checklist,
      @NonNull ImageView closes, @NonNull TextView counts, @NonNull SearchView query) {
    this.rootView = rootView;
    this.checklist = checklist;
    this.closes = closes;
    this.counts = counts;
    this.query = query;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by the addView below, never by the inflater. Passing true with a null
    // parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.checking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Lookups run as checklist, closes, counts, query. The first null result breaks out with its
    // id, and that id is the one reported.
    missingId: {
      id = R.id.checklist;
      RecyclerView checklist = ViewBindings.findChildViewById(rootView, id);
      if (checklist == null) {
        break missingId;
      }

      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.counts;
      TextView counts = ViewBindings.findChildViewById(rootView, id);
      if (counts == null) {
        break missingId;
      }

      id = R.id.query;
      SearchView query = ViewBindings.findChildViewById(rootView, id);
      if (query == null) {
        break missingId;
      }

      // The root is cast only after every lookup has passed, so a wrong root type surfaces here as
      // ClassCastException.
      return new CheckingBinding((LinearLayout) rootView, checklist, closes, counts, query);
    }
    // Reached only via a break, so id is the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
