/*
 * Binds the row layout's LinearLayout root, which is also exposed as bg, together with a nested
 * LinearLayout banner and a TextView titles. inflate creates the tree and calls bind. bind looks
 * up banner, takes the root as bg, then looks up titles, and builds the object only if both
 * lookups succeed.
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

public final class RowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Distinct from bg: banner is a child found by id, while bg is the root.
     */
    @NonNull
    public final LinearLayout banner;

    @NonNull
    public final LinearLayout bg;

    @NonNull
    public final TextView titles;

    private RowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout banner,
            @NonNull LinearLayout bg, @NonNull TextView titles) {
        this.rootView = rootView;
        this.banner = banner;
        this.bg = bg;
        this.titles = titles;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the return value the inflated root. Attaching is done separately and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowBinding bind(@NonNull View rootView) {
        // A missing required child breaks out to the error below.
        int id;
        missingId: {
            id = R.id.banner;
            LinearLayout banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            // The root cast sits between the two lookups. A missing banner is reported first, but
            // a wrong root type throws ClassCastException before titles is checked.
            LinearLayout bg = (LinearLayout) rootView;

            id = R.id.titles;
            TextView titles = ViewBindings.findChildViewById(rootView, id);
            if (titles == null) {
                break missingId;
            }

            return new RowBinding((LinearLayout) rootView, banner, bg, titles);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
