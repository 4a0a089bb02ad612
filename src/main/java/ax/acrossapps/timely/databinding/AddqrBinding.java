/*
 * Turns the addqr layout into typed handles for its views. The inflate methods build the view tree
 * and pass its root to bind. bind finds each required child by id and either returns a binding
 * that holds them all or throws, naming the first id it could not find. Every public field is set
 * once in the private constructor, so a binding from bind never holds a null view. The root must
 * be a LinearLayout, because bind casts it both for cbg and for the root that getRoot returns.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class AddqrBinding implements ViewBinding {
  /**
   * This is the same object as cbg. It is kept private and exposed through getRoot as the
   * ViewBinding root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView afterTitle;

  /**
   * bind fills this by casting the root itself rather than by an id lookup, so it is never
   * reported missing and always equals getRoot().
   */
  @NonNull
  public final LinearLayout cbg;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final TextView codes;

  /**
   * Each colorN view is required like the other TextView fields: a layout that lacks any of them
   * makes bind throw instead of leaving the field null.
   */
  @NonNull
  public final TextView color0;

  @NonNull
  public final TextView color1;

  @NonNull
  public final TextView color10;

  @NonNull
  public final TextView color11;

  @NonNull
  public final TextView color2;

  @NonNull
  public final TextView color3;

  @NonNull
  public final TextView color4;

  @NonNull
  public final TextView color5;

  @NonNull
  public final TextView color6;

  @NonNull
  public final TextView color7;

  @NonNull
  public final TextView color8;

  @NonNull
  public final TextView color9;

  @NonNull
  public final TextView cols;

  @NonNull
  public final LinearLayout qrback;

  @NonNull
  public final ImageView qrcode;

  @NonNull
  public final Button saves;

  @NonNull
  public final TextView tag;

  @NonNull
  public final EditText titles;

  /**
   * Does no checking of its own and simply stores the views, so it relies on bind having verified
   * every lookup first.
   */
  private AddqrBinding(@NonNull LinearLayout rootView, @NonNull TextView afterTitle,
      @NonNull LinearLayout cbg, @NonNull ImageView closes, @NonNull TextView codes,
      @NonNull TextView color0, @NonNull TextView color1, @NonNull TextView color10,
      @NonNull TextView color11, @NonNull TextView color2, @NonNull TextView color3,
      @NonNull TextView color4, @NonNull TextView color5, @NonNull TextView color6,
      @NonNull TextView color7, @NonNull TextView color8, @NonNull TextView color9,
      @NonNull TextView cols, @NonNull LinearLayout qrback, @NonNull ImageView qrcode,
      @NonNull Button saves, @NonNull TextView tag, @NonNull EditText titles) {
    this.rootView = rootView;
    this.afterTitle = afterTitle;
    this.cbg = cbg;
    this.closes = closes;
    this.codes = codes;
    this.color0 = color0;
    this.color1 = color1;
    this.color10 = color10;
    this.color11 = color11;
    this.color2 = color2;
    this.color3 = color3;
    this.color4 = color4;
    this.color5 = color5;
    this.color6 = color6;
    this.color7 = color7;
    this.color8 = color8;
    this.color9 = color9;
    this.cols = cols;
    this.qrback = qrback;
    this.qrcode = qrcode;
    this.saves = saves;
    this.tag = tag;
    this.titles = titles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so layout_ attributes on the root have no container
   * to resolve against.
   */
  @NonNull
  public static AddqrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddqrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params suited to that parent
    // while leaving the adding to the check below. The root is therefore added at most once.
    View root = inflater.inflate(R.layout.addqr, parent, false);
    // attachToParent true needs a non-null parent. The add happens before bind, so if bind throws,
    // the root is already inside the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddqrBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The block ends in a return, so the code after it is reached only by a break. That is the one
    // path to the exception.
    missingId: {
      // id is assigned before each search, so if the search fails it already holds the id to
      // report.
      id = R.id.after_title;
      // findChildViewById returns null when no view under the root carries the id. The null checks
      // that follow depend on that.
      TextView afterTitle = ViewBindings.findChildViewById(rootView, id);
      if (afterTitle == null) {
        break missingId;
      }

      // This cast runs after the after_title check. A root of the wrong type therefore fails with
      // ClassCastException only once that first child has been found.
      LinearLayout cbg = (LinearLayout) rootView;

      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.codes;
      TextView codes = ViewBindings.findChildViewById(rootView, id);
      if (codes == null) {
        break missingId;
      }

      id = R.id.color0;
      TextView color0 = ViewBindings.findChildViewById(rootView, id);
      if (color0 == null) {
        break missingId;
      }

      id = R.id.color1;
      TextView color1 = ViewBindings.findChildViewById(rootView, id);
      if (color1 == null) {
        break missingId;
      }

      // Checks follow the string order of the names, so color10 and color11 come before color2. If
      // both color2 and color10 were absent, the message would name color10.
      id = R.id.color10;
      TextView color10 = ViewBindings.findChildViewById(rootView, id);
      if (color10 == null) {
        break missingId;
      }

      id = R.id.color11;
      TextView color11 = ViewBindings.findChildViewById(rootView, id);
      if (color11 == null) {
        break missingId;
      }

      id = R.id.color2;
      TextView color2 = ViewBindings.findChildViewById(rootView, id);
      if (color2 == null) {
        break missingId;
      }

      id = R.id.color3;
      TextView color3 = ViewBindings.findChildViewById(rootView, id);
      if (color3 == null) {
        break missingId;
      }

      id = R.id.color4;
      TextView color4 = ViewBindings.findChildViewById(rootView, id);
      if (color4 == null) {
        break missingId;
      }

      id = R.id.color5;
      TextView color5 = ViewBindings.findChildViewById(rootView, id);
      if (color5 == null) {
        break missingId;
      }

      id = R.id.color6;
      TextView color6 = ViewBindings.findChildViewById(rootView, id);
      if (color6 == null) {
        break missingId;
      }

      id = R.id.color7;
      TextView color7 = ViewBindings.findChildViewById(rootView, id);
      if (color7 == null) {
        break missingId;
      }

      id = R.id.color8;
      TextView color8 = ViewBindings.findChildViewById(rootView, id);
      if (color8 == null) {
        break missingId;
      }

      id = R.id.color9;
      TextView color9 = ViewBindings.findChildViewById(rootView, id);
      if (color9 == null) {
        break missingId;
      }

      id = R.id.cols;
      TextView cols = ViewBindings.findChildViewById(rootView, id);
      if (cols == null) {
        break missingId;
      }

      id = R.id.qrback;
      LinearLayout qrback = ViewBindings.findChildViewById(rootView, id);
      if (qrback == null) {
        break missingId;
      }

      id = R.id.qrcode;
      ImageView qrcode = ViewBindings.findChildViewById(rootView, id);
      if (qrcode == null) {
        break missingId;
      }

      id = R.id.saves;
      Button saves = ViewBindings.findChildViewById(rootView, id);
      if (saves == null) {
        break missingId;
      }

      id = R.id.tag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.titles;
      EditText titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      // The root is cast again here. It is the same object already held in cbg, so the private
      // root and cbg point to one LinearLayout.
      return new AddqrBinding((LinearLayout) rootView, afterTitle, cbg, closes, codes, color0,
          color1, color10, color11, color2, color3, color4, color5, color6, color7, color8, color9,
          cols, qrback, qrcode, saves, tag, titles);
    }
    // getResourceName gives the package-qualified name of the id whose lookup failed, so the
    // message points at the exact view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
