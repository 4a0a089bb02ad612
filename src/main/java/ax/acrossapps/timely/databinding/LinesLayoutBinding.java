/*
 * Binds the lines_layout resource, whose LinearLayout root holds one required TextView with ID
 * line_name, exposed as lineName. inflate builds the tree and passes its root to bind.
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

public final class LinesLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView lineName;

    /**
     * Only bind constructs this, so lineName is never null once an instance exists.
     */
    private LinesLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView lineName) {
        this.rootView = rootView;
        this.lineName = lineName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinesLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here. Attaching is done by addView, which
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.lines_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinesLayoutBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, id can only be R.id.line_name when the block is left, so every
        // failure names that ID.
        missingId: {
            id = R.id.line_name;
            TextView lineName = ViewBindings.findChildViewById(rootView, id);
            if (lineName == null) {
                break missingId;
            }

            // The root is cast only at this point. Unlike the bindings with a bg field, a root
            // that is not a LinearLayout is noticed only after line_name was found.
            return new LinesLayoutBinding((LinearLayout) rootView, lineName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
