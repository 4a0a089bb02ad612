/*
 * Holds typed references to the views of the mtride layout, so callers can reach them without
 * doing their own lookups. inflate builds the view tree from R.layout.mtride and passes its root
 * to bind. bind resolves every required child by ID and returns a binding holding all of them, or
 * throws a NullPointerException naming the first ID it could not find. Every field is final and
 * set once in the private constructor, so a binding always reflects the tree it was bound to; a
 * new tree needs a new binding.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

/**
 * Exposes the root through getRoot and 43 child views as public final fields. The only ways to get
 * an instance are inflate and bind, and both end in the same bind path.
 */
public final class MtrideBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a LinearLayout so callers
   * get the concrete type without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * direct1 to direct6 form one of five sets numbered 1 to 6, with line, toward, transfer and
   * travel. No array groups them, so code that fills the sets by index has to name each field
   * itself.
   */
  @NonNull
  public final TextView direct1;

  @NonNull
  public final TextView direct2;

  @NonNull
  public final TextView direct3;

  @NonNull
  public final TextView direct4;

  @NonNull
  public final TextView direct5;

  @NonNull
  public final TextView direct6;

  /**
   * from1 and froms are bound to two distinct IDs, so they are separate views even though their
   * names are close.
   */
  @NonNull
  public final TextView from1;

  @NonNull
  public final TextView froms;

  @NonNull
  public final TextView line1;

  @NonNull
  public final TextView line2;

  @NonNull
  public final TextView line3;

  @NonNull
  public final TextView line4;

  @NonNull
  public final TextView line5;

  @NonNull
  public final TextView line6;

  @NonNull
  public final TextView oristop;

  /**
   * The rows run from row1 to row7, one more than the numbered TextView and LinearLayout sets, so
   * row numbers do not map one-to-one onto those sets.
   */
  @NonNull
  public final TableRow row1;

  @NonNull
  public final TableRow row2;

  @NonNull
  public final TableRow row3;

  @NonNull
  public final TableRow row4;

  @NonNull
  public final TableRow row5;

  @NonNull
  public final TableRow row6;

  @NonNull
  public final TableRow row7;

  /**
   * The binding only locates this RecyclerView. An adapter and a layout manager still have to be
   * attached by the caller before it shows any items.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView tos;

  @NonNull
  public final TextView toward1;

  @NonNull
  public final TextView toward2;

  @NonNull
  public final TextView toward3;

  @NonNull
  public final TextView toward4;

  @NonNull
  public final TextView toward5;

  @NonNull
  public final TextView toward6;

  @NonNull
  public final TextView transfer1;

  @NonNull
  public final TextView transfer2;

  @NonNull
  public final TextView transfer3;

  @NonNull
  public final TextView transfer4;

  @NonNull
  public final TextView transfer5;

  @NonNull
  public final TextView transfer6;

  /**
   * R.id.travel1 to R.id.travel6 are also looked up by MtrideCellBinding in its own layout. The
   * IDs are shared, but each binding holds views from its own tree.
   */
  @NonNull
  public final LinearLayout travel1;

  @NonNull
  public final LinearLayout travel2;

  @NonNull
  public final LinearLayout travel3;

  @NonNull
  public final LinearLayout travel4;

  @NonNull
  public final LinearLayout travel5;

  @NonNull
  public final LinearLayout travel6;

  /**
   * Performs no checks of its own and relies on bind having already confirmed that every argument
   * is non-null. The argument order must match the field order used in bind's call.
   */
  private MtrideBinding(@NonNull LinearLayout rootView, @NonNull TextView direct1,
      @NonNull TextView direct2, @NonNull TextView direct3, @NonNull TextView direct4,
      @NonNull TextView direct5, @NonNull TextView direct6, @NonNull TextView from1,
      @NonNull TextView froms, @NonNull TextView line1, @NonNull TextView line2,
      @NonNull TextView line3, @NonNull TextView line4, @NonNull TextView line5,
      @NonNull TextView line6, @NonNull TextView oristop, @NonNull TableRow row1,
      @NonNull TableRow row2, @NonNull TableRow row3, @NonNull TableRow row4,
      @NonNull TableRow row5, @NonNull TableRow row6, @NonNull TableRow row7,
      @NonNull RecyclerView rv, @NonNull TextView textView17, @NonNull TextView tos,
      @NonNull TextView toward1, @NonNull TextView toward2, @NonNull TextView toward3,
      @NonNull TextView toward4, @NonNull TextView toward5, @NonNull TextView toward6,
      @NonNull TextView transfer1, @NonNull TextView transfer2, @NonNull TextView transfer3,
      @NonNull TextView transfer4, @NonNull TextView transfer5, @NonNull TextView transfer6,
      @NonNull LinearLayout travel1, @NonNull LinearLayout travel2, @NonNull LinearLayout travel3,
      @NonNull LinearLayout travel4, @NonNull LinearLayout travel5,
      @NonNull LinearLayout travel6) {
    this.rootView = rootView;
    this.direct1 = direct1;
    this.direct2 = direct2;
    this.direct3 = direct3;
    this.direct4 = direct4;
    this.direct5 = direct5;
    this.direct6 = direct6;
    this.from1 = from1;
    this.froms = froms;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.oristop = oristop;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
    this.row4 = row4;
    this.row5 = row5;
    this.row6 = row6;
    this.row7 = row7;
    this.rv = rv;
    this.textView17 = textView17;
    this.tos = tos;
    this.toward1 = toward1;
    this.toward2 = toward2;
    this.toward3 = toward3;
    this.toward4 = toward4;
    this.toward5 = toward5;
    this.toward6 = toward6;
    this.transfer1 = transfer1;
    this.transfer2 = transfer2;
    this.transfer3 = transfer3;
    this.transfer4 = transfer4;
    this.transfer5 = transfer5;
    this.transfer6 = transfer6;
    this.travel1 = travel1;
    this.travel2 = travel2;
    this.travel3 = travel3;
    this.travel4 = travel4;
    this.travel5 = travel5;
    this.travel6 = travel6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root object on every call; no new view is created.
    return rootView;
  }

  @NonNull
  public static MtrideBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach. With no parent, LayoutInflater cannot turn the layout_
    // attributes on the layout's root element into LayoutParams, so they are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtrideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view itself. The parent is passed only so the root gets
    // matching LayoutParams. When attachToParent is true, parent must be non-null, because addView
    // is then called on it directly.
    View root = inflater.inflate(R.layout.mtride, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If a lookup fails, the exception is thrown while the root is
    // already a child of parent.
    return bind(root);
  }

  @NonNull
  public static MtrideBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    // Any break leaves this labeled block, skipping the return and landing on the throw, with id
    // still holding the last ID tried. For example, if direct1 to direct6 are all found but from1
    // is absent, id equals R.id.from1 when the block exits.
    missingId: {
      // The lookups follow the constructor's parameter order. Reordering them changes only which
      // ID is reported when several are missing, not the result when all are present.
      id = R.id.direct1;
      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view with this ID but of another class fails with ClassCastException, not with the
      // missing-ID message.
      TextView direct1 = ViewBindings.findChildViewById(rootView, id);
      if (direct1 == null) {
        break missingId;
      }

      id = R.id.direct2;
      TextView direct2 = ViewBindings.findChildViewById(rootView, id);
      if (direct2 == null) {
        break missingId;
      }

      id = R.id.direct3;
      TextView direct3 = ViewBindings.findChildViewById(rootView, id);
      if (direct3 == null) {
        break missingId;
      }

      id = R.id.direct4;
      TextView direct4 = ViewBindings.findChildViewById(rootView, id);
      if (direct4 == null) {
        break missingId;
      }

      id = R.id.direct5;
      TextView direct5 = ViewBindings.findChildViewById(rootView, id);
      if (direct5 == null) {
        break missingId;
      }

      id = R.id.direct6;
      TextView direct6 = ViewBindings.findChildViewById(rootView, id);
      if (direct6 == null) {
        break missingId;
      }

      id = R.id.from1;
      TextView from1 = ViewBindings.findChildViewById(rootView, id);
      if (from1 == null) {
        break missingId;
      }

      id = R.id.froms;
      TextView froms = ViewBindings.findChildViewById(rootView, id);
      if (froms == null) {
        break missingId;
      }

      id = R.id.line1;
      TextView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      TextView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      TextView line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      TextView line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      TextView line5 = ViewBindings.findChildViewById(rootView, id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.line6;
      TextView line6 = ViewBindings.findChildViewById(rootView, id);
      if (line6 == null) {
        break missingId;
      }

      id = R.id.oristop;
      TextView oristop = ViewBindings.findChildViewById(rootView, id);
      if (oristop == null) {
        break missingId;
      }

      id = R.id.row1;
      TableRow row1 = ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      id = R.id.row2;
      TableRow row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.row3;
      TableRow row3 = ViewBindings.findChildViewById(rootView, id);
      if (row3 == null) {
        break missingId;
      }

      id = R.id.row4;
      TableRow row4 = ViewBindings.findChildViewById(rootView, id);
      if (row4 == null) {
        break missingId;
      }

      id = R.id.row5;
      TableRow row5 = ViewBindings.findChildViewById(rootView, id);
      if (row5 == null) {
        break missingId;
      }

      id = R.id.row6;
      TableRow row6 = ViewBindings.findChildViewById(rootView, id);
      if (row6 == null) {
        break missingId;
      }

      id = R.id.row7;
      TableRow row7 = ViewBindings.findChildViewById(rootView, id);
      if (row7 == null) {
        break missingId;
      }

      id = R.id.rv;
      // The same applies here: a view with ID rv that is not a RecyclerView fails on the cast
      // rather than through the null check.
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.tos;
      TextView tos = ViewBindings.findChildViewById(rootView, id);
      if (tos == null) {
        break missingId;
      }

      id = R.id.toward1;
      TextView toward1 = ViewBindings.findChildViewById(rootView, id);
      if (toward1 == null) {
        break missingId;
      }

      id = R.id.toward2;
      TextView toward2 = ViewBindings.findChildViewById(rootView, id);
      if (toward2 == null) {
        break missingId;
      }

      id = R.id.toward3;
      TextView toward3 = ViewBindings.findChildViewById(rootView, id);
      if (toward3 == null) {
        break missingId;
      }

      id = R.id.toward4;
      TextView toward4 = ViewBindings.findChildViewById(rootView, id);
      if (toward4 == null) {
        break missingId;
      }

      id = R.id.toward5;
      TextView toward5 = ViewBindings.findChildViewById(rootView, id);
      if (toward5 == null) {
        break missingId;
      }

      id = R.id.toward6;
      TextView toward6 = ViewBindings.findChildViewById(rootView, id);
      if (toward6 == null) {
        break missingId;
      }

      id = R.id.transfer1;
      TextView transfer1 = ViewBindings.findChildViewById(rootView, id);
      if (transfer1 == null) {
        break missingId;
      }

      id = R.id.transfer2;
      TextView transfer2 = ViewBindings.findChildViewById(rootView, id);
      if (transfer2 == null) {
        break missingId;
      }

      id = R.id.transfer3;
      TextView transfer3 = ViewBindings.findChildViewById(rootView, id);
      if (transfer3 == null) {
        break missingId;
      }

      id = R.id.transfer4;
      TextView transfer4 = ViewBindings.findChildViewById(rootView, id);
      if (transfer4 == null) {
        break missingId;
      }

      id = R.id.transfer5;
      TextView transfer5 = ViewBindings.findChildViewById(rootView, id);
      if (transfer5 == null) {
        break missingId;
      }

      id = R.id.transfer6;
      TextView transfer6 = ViewBindings.findChildViewById(rootView, id);
      if (transfer6 == null) {
        break missingId;
      }

      id = R.id.travel1;
      LinearLayout travel1 = ViewBindings.findChildViewById(rootView, id);
      if (travel1 == null) {
        break missingId;
      }

      id = R.id.travel2;
      LinearLayout travel2 = ViewBindings.findChildViewById(rootView, id);
      if (travel2 == null) {
        break missingId;
      }

      id = R.id.travel3;
      LinearLayout travel3 = ViewBindings.findChildViewById(rootView, id);
      if (travel3 == null) {
        break missingId;
      }

      id = R.id.travel4;
      LinearLayout travel4 = ViewBindings.findChildViewById(rootView, id);
      if (travel4 == null) {
        break missingId;
      }

      id = R.id.travel5;
      LinearLayout travel5 = ViewBindings.findChildViewById(rootView, id);
      if (travel5 == null) {
        break missingId;
      }

      id = R.id.travel6;
      LinearLayout travel6 = ViewBindings.findChildViewById(rootView, id);
      if (travel6 == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after every child has been found. A root of another
      // class therefore passes all lookups and then fails here with ClassCastException.
      return new MtrideBinding((LinearLayout) rootView, direct1, direct2, direct3, direct4, direct5,
          direct6, from1, froms, line1, line2, line3, line4, line5, line6, oristop, row1, row2,
          row3, row4, row5, row6, row7, rv, textView17, tos, toward1, toward2, toward3, toward4,
          toward5, toward6, transfer1, transfer2, transfer3, transfer4, transfer5, transfer6,
          travel1, travel2, travel3, travel4, travel5, travel6);
    }
    // getResourceName gives the full package:type/entry form. For example, a missing R.id.from1 is
    // reported as ax.acrossapps.timely:id/from1.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null guarantees that callers of bind and inflate never receive
    // a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
