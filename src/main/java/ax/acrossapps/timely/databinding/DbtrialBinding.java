/*
 * Binds the dbtrial layout: a LinearLayout root with six Buttons, two EditTexts, one ImageView,
 * one TextView and one ListView held in final fields. Callers create it through inflate, which
 * always passes the new view to bind, or call bind on a view they already have. bind looks up all
 * eleven children in alphabetical id order and constructs the instance only if none is missing, so
 * a DbtrialBinding never has a null field.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class DbtrialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button badd;

  @NonNull
  public final Button bdel;

  @NonNull
  public final Button boints;

  @NonNull
  public final EditText bookname;

  @NonNull
  public final Button bravo;

  @NonNull
  public final Button bsea;

  @NonNull
  public final Button bstop;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final EditText price;

  @NonNull
  public final TextView records;

  @NonNull
  public final ListView rv;

  /**
   * Six parameters are Button and two are EditText, so swapping same-typed arguments in the bind
   * call compiles yet wires fields to the wrong views.
   */
  private DbtrialBinding(@NonNull LinearLayout rootView, @NonNull Button badd, @NonNull Button bdel,
      @NonNull Button boints, @NonNull EditText bookname, @NonNull Button bravo,
      @NonNull Button bsea, @NonNull Button bstop, @NonNull ImageView closes,
      @NonNull EditText price, @NonNull TextView records, @NonNull ListView rv) {
    this.rootView = rootView;
    this.badd = badd;
    this.bdel = bdel;
    this.boints = boints;
    this.bookname = bookname;
    this.bravo = bravo;
    this.bsea = bsea;
    this.bstop = bstop;
    this.closes = closes;
    this.price = price;
    this.records = records;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DbtrialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DbtrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach forced off, then adds the root itself when asked; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dbtrial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DbtrialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before every lookup, so the labelled break below leaves it naming the
      // lookup that returned null.
      id = R.id.badd;
      Button badd = ViewBindings.findChildViewById(rootView, id);
      if (badd == null) {
        break missingId;
      }

      id = R.id.bdel;
      Button bdel = ViewBindings.findChildViewById(rootView, id);
      if (bdel == null) {
        break missingId;
      }

      id = R.id.boints;
      Button boints = ViewBindings.findChildViewById(rootView, id);
      if (boints == null) {
        break missingId;
      }

      // findChildViewById takes its type from the variable it is assigned to, so a view with this
      // id of another type would fail with a ClassCastException rather than return null.
      id = R.id.bookname;
      EditText bookname = ViewBindings.findChildViewById(rootView, id);
      if (bookname == null) {
        break missingId;
      }

      id = R.id.bravo;
      Button bravo = ViewBindings.findChildViewById(rootView, id);
      if (bravo == null) {
        break missingId;
      }

      id = R.id.bsea;
      Button bsea = ViewBindings.findChildViewById(rootView, id);
      if (bsea == null) {
        break missingId;
      }

      id = R.id.bstop;
      Button bstop = ViewBindings.findChildViewById(rootView, id);
      if (bstop == null) {
        break missingId;
      }

      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.price;
      EditText price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.records;
      TextView records = ViewBindings.findChildViewById(rootView, id);
      if (records == null) {
        break missingId;
      }

      id = R.id.rv;
      ListView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // All eleven views were found; the root cast requires the layout's top element to be a
      // LinearLayout.
      return new DbtrialBinding((LinearLayout) rootView, badd, bdel, boints, bookname, bravo, bsea,
          bstop, closes, price, records, rv);
    }
    // Example: when badd through bstop are found but closes is absent, id equals R.id.closes and
    // the message reports that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
