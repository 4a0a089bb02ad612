/*
 * Binds the bigqr layout's views to typed fields, with the root LinearLayout doubling as bg.
 * inflate produces the view and always finishes in bind. bind checks each required child by id and
 * throws, naming the first missing one, so any binding it returns has every field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class BigqrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView barcode;

  @NonNull
  public final TextView barcodetext;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final ImageView qrcode;

  @NonNull
  public final TextView titles;

  private BigqrBinding(@NonNull LinearLayout rootView, @NonNull ImageView barcode,
      @NonNull TextView barcodetext, @NonNull LinearLayout bg, @NonNull ImageView qrcode,
      @NonNull TextView titles) {
    this.rootView = rootView;
    this.barcode = barcode;
    this.barcodetext = barcodetext;
    this.bg = bg;
    this.qrcode = qrcode;
    this.titles = titles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BigqrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BigqrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The addView below, not the inflater, attaches the root, so it is added once at most. A true
    // flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.bigqr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigqrBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Order of checks is barcode, barcodetext, qrcode, titles. A break leaves id holding the
    // failed lookup's id for the message below.
    missingId: {
      id = R.id.barcode;
      ImageView barcode = ViewBindings.findChildViewById(rootView, id);
      if (barcode == null) {
        break missingId;
      }

      id = R.id.barcodetext;
      TextView barcodetext = ViewBindings.findChildViewById(rootView, id);
      if (barcodetext == null) {
        break missingId;
      }

      // bg is the root itself, so it and getRoot return one object. A non-LinearLayout root throws
      // ClassCastException here, after barcode and barcodetext have been found.
      LinearLayout bg = (LinearLayout) rootView;
      id = R.id.qrcode;
      ImageView qrcode = ViewBindings.findChildViewById(rootView, id);
      if (qrcode == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      return new BigqrBinding((LinearLayout) rootView, barcode, barcodetext, bg, qrcode, titles);
    }
    // Only reached through a break; id names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
