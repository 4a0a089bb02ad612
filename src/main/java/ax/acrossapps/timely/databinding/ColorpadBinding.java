/*
 * Holds typed references to the root LinearLayout and 21 TextView children of the colorpad layout,
 * so callers avoid repeated view lookups. Callers either inflate the layout through one of the
 * inflate overloads, both of which end in bind, or pass an already inflated view straight to bind.
 * bind looks up every child by id in a fixed order and builds the instance only when all are
 * found; otherwise it throws and no instance is created. Every field is final, so once built the
 * references stay tied to that one view tree.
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

public final class ColorpadBinding implements ViewBinding {
  /**
   * Same object that was handed to bind; getRoot returns it unchanged, so its descendants are the
   * views held in the fields below.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public TextView field is set once in the constructor from a lookup in bind, and is
   * non-null afterwards because bind refuses to build the object when any lookup fails.
   */
  @NonNull
  public final TextView button1a;

  @NonNull
  public final TextView button1b;

  @NonNull
  public final TextView button1c;

  @NonNull
  public final TextView button1d;

  @NonNull
  public final TextView button1e;

  @NonNull
  public final TextView button1f;

  @NonNull
  public final TextView button1g;

  @NonNull
  public final TextView button1h;

  @NonNull
  public final TextView button1j;

  @NonNull
  public final TextView button1k;

  @NonNull
  public final TextView button1l;

  @NonNull
  public final TextView button1m;

  @NonNull
  public final TextView button1n;

  @NonNull
  public final TextView button1o;

  @NonNull
  public final TextView button1p;

  @NonNull
  public final TextView button1r;

  @NonNull
  public final TextView button1t;

  @NonNull
  public final TextView button1u;

  @NonNull
  public final TextView button1x;

  @NonNull
  public final TextView button1y;

  @NonNull
  public final TextView button1z;

  /**
   * Arguments are positional and all 21 children share the TextView type, so reordering parameters
   * here or arguments in bind still compiles but would bind fields to the wrong views.
   */
  private ColorpadBinding(@NonNull LinearLayout rootView, @NonNull TextView button1a,
      @NonNull TextView button1b, @NonNull TextView button1c, @NonNull TextView button1d,
      @NonNull TextView button1e, @NonNull TextView button1f, @NonNull TextView button1g,
      @NonNull TextView button1h, @NonNull TextView button1j, @NonNull TextView button1k,
      @NonNull TextView button1l, @NonNull TextView button1m, @NonNull TextView button1n,
      @NonNull TextView button1o, @NonNull TextView button1p, @NonNull TextView button1r,
      @NonNull TextView button1t, @NonNull TextView button1u, @NonNull TextView button1x,
      @NonNull TextView button1y, @NonNull TextView button1z) {
    this.rootView = rootView;
    this.button1a = button1a;
    this.button1b = button1b;
    this.button1c = button1c;
    this.button1d = button1d;
    this.button1e = button1e;
    this.button1f = button1f;
    this.button1g = button1g;
    this.button1h = button1h;
    this.button1j = button1j;
    this.button1k = button1k;
    this.button1l = button1l;
    this.button1m = button1m;
    this.button1n = button1n;
    this.button1o = button1o;
    this.button1p = button1p;
    this.button1r = button1r;
    this.button1t = button1t;
    this.button1u = button1u;
    this.button1x = button1x;
    this.button1y = button1y;
    this.button1z = button1z;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached to anything; the caller must add it if it is to be shown.
   */
  @NonNull
  public static ColorpadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorpadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent while forcing attach to false, so the inflater can build layout parameters
    // suited to parent without adding the view; the add happens below only when asked. A true
    // attachToParent needs a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.colorpad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws after the root has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static ColorpadBinding bind(@NonNull View rootView) {
    // Set just before each lookup so that, when a lookup breaks out of the block, id still names
    // the view that was not found.
    int id;
    missingId: {
      id = R.id.button1a;
      TextView button1a = ViewBindings.findChildViewById(rootView, id);
      // A null result leaves the labelled block at once and later lookups are skipped, so only the
      // first missing id in this order is reported.
      if (button1a == null) {
        break missingId;
      }

      id = R.id.button1b;
      TextView button1b = ViewBindings.findChildViewById(rootView, id);
      if (button1b == null) {
        break missingId;
      }

      id = R.id.button1c;
      TextView button1c = ViewBindings.findChildViewById(rootView, id);
      if (button1c == null) {
        break missingId;
      }

      id = R.id.button1d;
      TextView button1d = ViewBindings.findChildViewById(rootView, id);
      if (button1d == null) {
        break missingId;
      }

      id = R.id.button1e;
      TextView button1e = ViewBindings.findChildViewById(rootView, id);
      if (button1e == null) {
        break missingId;
      }

      id = R.id.button1f;
      TextView button1f = ViewBindings.findChildViewById(rootView, id);
      if (button1f == null) {
        break missingId;
      }

      id = R.id.button1g;
      TextView button1g = ViewBindings.findChildViewById(rootView, id);
      if (button1g == null) {
        break missingId;
      }

      id = R.id.button1h;
      TextView button1h = ViewBindings.findChildViewById(rootView, id);
      if (button1h == null) {
        break missingId;
      }

      id = R.id.button1j;
      TextView button1j = ViewBindings.findChildViewById(rootView, id);
      if (button1j == null) {
        break missingId;
      }

      id = R.id.button1k;
      TextView button1k = ViewBindings.findChildViewById(rootView, id);
      if (button1k == null) {
        break missingId;
      }

      id = R.id.button1l;
      TextView button1l = ViewBindings.findChildViewById(rootView, id);
      if (button1l == null) {
        break missingId;
      }

      id = R.id.button1m;
      TextView button1m = ViewBindings.findChildViewById(rootView, id);
      if (button1m == null) {
        break missingId;
      }

      id = R.id.button1n;
      TextView button1n = ViewBindings.findChildViewById(rootView, id);
      if (button1n == null) {
        break missingId;
      }

      id = R.id.button1o;
      TextView button1o = ViewBindings.findChildViewById(rootView, id);
      if (button1o == null) {
        break missingId;
      }

      id = R.id.button1p;
      TextView button1p = ViewBindings.findChildViewById(rootView, id);
      if (button1p == null) {
        break missingId;
      }

      id = R.id.button1r;
      TextView button1r = ViewBindings.findChildViewById(rootView, id);
      if (button1r == null) {
        break missingId;
      }

      id = R.id.button1t;
      TextView button1t = ViewBindings.findChildViewById(rootView, id);
      if (button1t == null) {
        break missingId;
      }

      id = R.id.button1u;
      TextView button1u = ViewBindings.findChildViewById(rootView, id);
      if (button1u == null) {
        break missingId;
      }

      id = R.id.button1x;
      TextView button1x = ViewBindings.findChildViewById(rootView, id);
      if (button1x == null) {
        break missingId;
      }

      id = R.id.button1y;
      TextView button1y = ViewBindings.findChildViewById(rootView, id);
      if (button1y == null) {
        break missingId;
      }

      id = R.id.button1z;
      TextView button1z = ViewBindings.findChildViewById(rootView, id);
      if (button1z == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeeded. The cast assumes the layout root is a
      // LinearLayout; any other root type fails here with a ClassCastException.
      return new ColorpadBinding((LinearLayout) rootView, button1a, button1b, button1c, button1d,
          button1e, button1f, button1g, button1h, button1j, button1k, button1l, button1m, button1n,
          button1o, button1p, button1r, button1t, button1u, button1x, button1y, button1z);
    }
    // Example: if button1a and button1b are found but button1c is not, id holds R.id.button1c,
    // getResourceName gives its full name in package:type/entry form, and the exception message
    // ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
