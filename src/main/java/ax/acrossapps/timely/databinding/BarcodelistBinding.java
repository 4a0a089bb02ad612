/*
 * Binds the views of the barcodelist layout to typed fields, so callers can reach them without
 * doing their own lookups. Either inflate overload creates the layout and hands its root to bind.
 * bind finds each child view by id and fails fast with the resource name of a missing one;
 * otherwise it builds the holder. The root must be a LinearLayout and is also exposed as bg. Every
 * field is final and set once in the private constructor, so an instance comes only from inflate
 * or bind.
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

public final class BarcodelistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView newtitle;

  @NonNull
  public final ImageView outcome;

  /**
   * Nothing in this class sets an adapter or layout manager on this list, so the caller must
   * attach them before any rows appear.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final ImageView scancode;

  @NonNull
  public final ImageView sync;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  private BarcodelistBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull ImageView closes, @NonNull LinearLayout linearLayout, @NonNull TextView newtitle,
      @NonNull ImageView outcome, @NonNull RecyclerView rv, @NonNull ImageView scancode,
      @NonNull ImageView sync, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView textView6) {
    this.rootView = rootView;
    this.bg = bg;
    this.closes = closes;
    this.linearLayout = linearLayout;
    this.newtitle = newtitle;
    this.outcome = outcome;
    this.rv = rv;
    this.scancode = scancode;
    this.sync = sync;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodelistBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is built without layout params from a parent and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root can take layout params from it. Attaching is always
    // left to the addView below, so the view is added at most once. With attachToParent true and a
    // null parent, the addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.barcodelist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodelistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // A failed lookup breaks out of this block with id still holding that view's id. The block is
    // left normally only through the return, so reaching the code after it always means a view was
    // missing. Lookups run in a fixed order, so if both closes and rv are absent, closes is the
    // one reported.
    missingId: {
      // The root itself is bg: it is cast, not searched for among the children, so bg and getRoot
      // return the same object. A root that is not a LinearLayout fails here with
      // ClassCastException before any lookup runs.
      LinearLayout bg = (LinearLayout) rootView;
      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.newtitle;
      TextView newtitle = ViewBindings.findChildViewById(rootView, id);
      if (newtitle == null) {
        break missingId;
      }

      id = R.id.outcome;
      ImageView outcome = ViewBindings.findChildViewById(rootView, id);
      if (outcome == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.scancode;
      ImageView scancode = ViewBindings.findChildViewById(rootView, id);
      if (scancode == null) {
        break missingId;
      }

      id = R.id.sync;
      ImageView sync = ViewBindings.findChildViewById(rootView, id);
      if (sync == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      return new BarcodelistBinding((LinearLayout) rootView, bg, closes, linearLayout, newtitle,
          outcome, rv, scancode, sync, textView4, textView5, textView6);
    }
    // Turns the numeric id into its resource name in the form package:id/entry, for example ending
    // in id/closes, so the exception names the view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
