/*
 * Gives typed access to the eight required views of the settime layout, among them a RecyclerView,
 * an ImageView and three EditText fields, under a LinearLayout root. inflate builds the tree from
 * R.layout.settime and passes it to bind. bind finds each view under the root by id and calls the
 * private constructor only once all are present. A missing id ends bind with a
 * NullPointerException naming that id.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class SettimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final TextView gdes;

  /**
   * Only the reference is held. This class sets no adapter or layout manager on it, so the caller
   * has to attach them before the list can show items.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final EditText texsun;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final EditText textmon;

  @NonNull
  public final EditText textsat;

  /**
   * Private, so every instance comes from bind with all eight references already checked for null.
   */
  private SettimeBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull ImageView closes, @NonNull TextView gdes, @NonNull RecyclerView rv,
      @NonNull EditText texsun, @NonNull TextView textView12, @NonNull EditText textmon,
      @NonNull EditText textsat) {
    this.rootView = rootView;
    this.button = button;
    this.closes = closes;
    this.gdes = gdes;
    this.rv = rv;
    this.texsun = texsun;
    this.textView12 = textView12;
    this.textmon = textmon;
    this.textsat = textsat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false so bind receives the inflated root, not the parent. parent must be
   * non-null when attachToParent is true.
   */
  @NonNull
  public static SettimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order decides which id is reported when several are missing: the first in the sequence
   * below, so R.id.button is reported before R.id.closes if both are absent.
   */
  @NonNull
  public static SettimeBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this block with id still set to the id just searched.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.gdes;
      TextView gdes = ViewBindings.findChildViewById(rootView, id);
      if (gdes == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.texsun;
      EditText texsun = ViewBindings.findChildViewById(rootView, id);
      if (texsun == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textmon;
      EditText textmon = ViewBindings.findChildViewById(rootView, id);
      if (textmon == null) {
        break missingId;
      }

      id = R.id.textsat;
      EditText textsat = ViewBindings.findChildViewById(rootView, id);
      if (textsat == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after all eight lookups succeed. A root of another
      // type fails here with a ClassCastException.
      return new SettimeBinding((LinearLayout) rootView, button, closes, gdes, rv, texsun,
          textView12, textmon, textsat);
    }
    // Turns the numeric id back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
