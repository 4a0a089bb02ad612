/*
 * Binds the freqitem layout, a LinearLayout root holding four required TextViews, to final fields
 * so callers reach them directly. Both inflate overloads inflate the layout and hand its root to
 * bind. bind looks up freqdays, freqend, freqmin and freqstart in that order, and either returns a
 * full binding or throws naming the first missing id.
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

public final class FreqitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView freqdays;

  @NonNull
  public final TextView freqend;

  @NonNull
  public final TextView freqmin;

  @NonNull
  public final TextView freqstart;

  private FreqitemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView freqdays, @NonNull TextView freqend, @NonNull TextView freqmin,
      @NonNull TextView freqstart) {
    this.rootView = rootView;
    this.bg = bg;
    this.freqdays = freqdays;
    this.freqend = freqend;
    this.freqmin = freqmin;
    this.freqstart = freqstart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreqitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreqitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the freqitem root rather than parent. When
    // attachToParent is true, the root is added by hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.freqitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreqitemBinding bind(@NonNull View rootView) {
    // bg is the root itself, cast up front; a root that is not a LinearLayout fails here with
    // ClassCastException.
    LinearLayout bg = (LinearLayout) rootView;
    int id;
    missingId: {
      id = R.id.freqdays;
      TextView freqdays = ViewBindings.findChildViewById(rootView, id);
      if (freqdays == null) {
        break missingId;
      }

      id = R.id.freqend;
      TextView freqend = ViewBindings.findChildViewById(rootView, id);
      if (freqend == null) {
        break missingId;
      }

      id = R.id.freqmin;
      TextView freqmin = ViewBindings.findChildViewById(rootView, id);
      if (freqmin == null) {
        break missingId;
      }

      id = R.id.freqstart;
      TextView freqstart = ViewBindings.findChildViewById(rootView, id);
      if (freqstart == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; rootView and bg are the same object.
      return new FreqitemBinding((LinearLayout) rootView, bg, freqdays, freqend, freqmin,
          freqstart);
    }
    // If freqmin were missing, id would still hold R.id.freqmin and the message would end in
    // ':id/freqmin'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
