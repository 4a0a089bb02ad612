/*
 * Holds typed references to the twenty-three views that the setgdes layout must contain, plus its
 * LinearLayout root, so callers can reach them without repeated lookups. Both inflate overloads
 * build the view tree from R.layout.setgdes and hand it to bind. bind looks up each view by id
 * under the root and passes them all to the private constructor. Any missing id stops bind with a
 * NullPointerException, so an instance exists only once every view has been found. All fields are
 * final and set once in the constructor.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class SetgdesBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the view it receives to LinearLayout, so a root of any
   * other type fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Button button13;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final CheckBox checkBox1;

  @NonNull
  public final CheckBox checkBox6;

  @NonNull
  public final EditText cos;

  @NonNull
  public final TextView dc;

  @NonNull
  public final TextView de;

  @NonNull
  public final TextView destcode;

  @NonNull
  public final LinearLayout dests;

  @NonNull
  public final EditText dur;

  @NonNull
  public final TextView fromresult;

  @NonNull
  public final EditText froms;

  @NonNull
  public final EditText gdes;

  @NonNull
  public final EditText modela;

  @NonNull
  public final EditText modelb;

  @NonNull
  public final EditText normals;

  @NonNull
  public final EditText order;

  @NonNull
  public final EditText rc;

  @NonNull
  public final EditText re;

  /**
   * Typed as the platform Switch, so the view with this id must be that class or a subclass, or
   * bind fails at the assignment.
   */
  @NonNull
  public final Switch switches;

  @NonNull
  public final TextView toresult;

  @NonNull
  public final EditText tos;

  /**
   * Private, so bind is the only way to build an instance. It stores the references as given, with
   * no checks of its own, because bind has already rejected every null.
   */
  private SetgdesBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull Button button13, @NonNull CheckBox checkBox, @NonNull CheckBox checkBox1,
      @NonNull CheckBox checkBox6, @NonNull EditText cos, @NonNull TextView dc, @NonNull TextView de,
      @NonNull TextView destcode, @NonNull LinearLayout dests, @NonNull EditText dur,
      @NonNull TextView fromresult, @NonNull EditText froms, @NonNull EditText gdes,
      @NonNull EditText modela, @NonNull EditText modelb, @NonNull EditText normals,
      @NonNull EditText order, @NonNull EditText rc, @NonNull EditText re,
      @NonNull Switch switches, @NonNull TextView toresult, @NonNull EditText tos) {
    // Only assignments happen here; no view state is read or changed while the binding is built.
    this.rootView = rootView;
    this.button = button;
    this.button13 = button13;
    this.checkBox = checkBox;
    this.checkBox1 = checkBox1;
    this.checkBox6 = checkBox6;
    this.cos = cos;
    this.dc = dc;
    this.de = de;
    this.destcode = destcode;
    this.dests = dests;
    this.dur = dur;
    this.fromresult = fromresult;
    this.froms = froms;
    this.gdes = gdes;
    this.modela = modela;
    this.modelb = modelb;
    this.normals = normals;
    this.order = order;
    this.rc = rc;
    this.re = re;
    this.switches = switches;
    this.toresult = toresult;
    this.tos = tos;
  }

  /**
   * Returns the LinearLayout that bind received, narrowed from the View return type of ViewBinding
   * so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With no parent, LayoutInflater cannot turn the
   * root's XML size attributes into layout parameters.
   */
  @NonNull
  public static SetgdesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so the call returns the layout's own root, which bind
   * needs, rather than the parent. When attachToParent is true, the root is then added in a
   * separate step.
   */
  @NonNull
  public static SetgdesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setgdes, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in a fixed order and reports only the first one missing. For example, if
   * button is found but button13 is absent, id is left at R.id.button13 and the message names that
   * resource. findChildViewById returns a generic type, so a view with the right id but the wrong
   * class fails with a ClassCastException at its assignment instead.
   */
  @NonNull
  public static SetgdesBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    missingId: {
      // Each step sets id before searching, which is how the code after the block knows which view
      // was missing.
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button13;
      Button button13 = ViewBindings.findChildViewById(rootView, id);
      if (button13 == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.checkBox1;
      CheckBox checkBox1 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox1 == null) {
        break missingId;
      }

      id = R.id.checkBox6;
      CheckBox checkBox6 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox6 == null) {
        break missingId;
      }

      id = R.id.cos;
      EditText cos = ViewBindings.findChildViewById(rootView, id);
      if (cos == null) {
        break missingId;
      }

      id = R.id.dc;
      TextView dc = ViewBindings.findChildViewById(rootView, id);
      if (dc == null) {
        break missingId;
      }

      id = R.id.de;
      TextView de = ViewBindings.findChildViewById(rootView, id);
      if (de == null) {
        break missingId;
      }

      id = R.id.destcode;
      TextView destcode = ViewBindings.findChildViewById(rootView, id);
      if (destcode == null) {
        break missingId;
      }

      id = R.id.dests;
      LinearLayout dests = ViewBindings.findChildViewById(rootView, id);
      if (dests == null) {
        break missingId;
      }

      id = R.id.dur;
      EditText dur = ViewBindings.findChildViewById(rootView, id);
      if (dur == null) {
        break missingId;
      }

      id = R.id.fromresult;
      TextView fromresult = ViewBindings.findChildViewById(rootView, id);
      if (fromresult == null) {
        break missingId;
      }

      id = R.id.froms;
      EditText froms = ViewBindings.findChildViewById(rootView, id);
      if (froms == null) {
        break missingId;
      }

      id = R.id.gdes;
      EditText gdes = ViewBindings.findChildViewById(rootView, id);
      if (gdes == null) {
        break missingId;
      }

      id = R.id.modela;
      EditText modela = ViewBindings.findChildViewById(rootView, id);
      if (modela == null) {
        break missingId;
      }

      id = R.id.modelb;
      EditText modelb = ViewBindings.findChildViewById(rootView, id);
      if (modelb == null) {
        break missingId;
      }

      id = R.id.normals;
      EditText normals = ViewBindings.findChildViewById(rootView, id);
      if (normals == null) {
        break missingId;
      }

      id = R.id.order;
      EditText order = ViewBindings.findChildViewById(rootView, id);
      if (order == null) {
        break missingId;
      }

      id = R.id.rc;
      EditText rc = ViewBindings.findChildViewById(rootView, id);
      if (rc == null) {
        break missingId;
      }

      id = R.id.re;
      EditText re = ViewBindings.findChildViewById(rootView, id);
      if (re == null) {
        break missingId;
      }

      id = R.id.switches;
      Switch switches = ViewBindings.findChildViewById(rootView, id);
      if (switches == null) {
        break missingId;
      }

      id = R.id.toresult;
      TextView toresult = ViewBindings.findChildViewById(rootView, id);
      if (toresult == null) {
        break missingId;
      }

      id = R.id.tos;
      EditText tos = ViewBindings.findChildViewById(rootView, id);
      if (tos == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded. The cast of rootView to LinearLayout
      // happens here, after the lookups, so a wrong root type is reported only when every id
      // exists.
      return new SetgdesBinding((LinearLayout) rootView, button, button13, checkBox, checkBox1,
          checkBox6, cos, dc, de, destcode, dests, dur, fromresult, froms, gdes, modela, modelb,
          normals, order, rc, re, switches, toresult, tos);
    }
    // The local variable missingId does not clash with the block label of the same name, because
    // Java keeps labels in a separate namespace. getResourceName returns the full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so the type alone does not distinguish it from other null
    // failures; only the message tells which view was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
