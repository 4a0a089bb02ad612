/*
 * Gives typed access to the linebox layout: a LinearLayout root, also exposed as bg, holding two
 * TextViews found by ID. inflate builds the tree and passes its root to bind, which returns a
 * complete binding or throws, naming the first missing ID.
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

public final class LineboxBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * bg and rootView point to one LinearLayout object, so a change made through either is seen
     * through the other.
     */
    @NonNull
    public final LinearLayout bg;

    @NonNull
    public final TextView dest;

    @NonNull
    public final TextView routebus;

    private LineboxBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
            @NonNull TextView dest, @NonNull TextView routebus) {
        this.rootView = rootView;
        this.bg = bg;
        this.dest = dest;
        this.routebus = routebus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LineboxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LineboxBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so it can supply layout parameters, and addView then attaches
        // the root when asked. parent must be non-null in that case.
        View root = inflater.inflate(R.layout.linebox, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LineboxBinding bind(@NonNull View rootView) {
        // The root view itself serves as the bg layout.
        LinearLayout bg = (LinearLayout) rootView;

        // The bg cast above runs before any lookup. A root that is not a LinearLayout therefore
        // fails with ClassCastException even when both children exist.
        int id;
        // The lookups run dest, then routebus. If both are missing, id still holds R.id.dest at
        // the break, so only dest appears in the error.
        missingId: {
            id = R.id.dest;
            TextView dest = ViewBindings.findChildViewById(rootView, id);
            if (dest == null) {
                break missingId;
            }

            id = R.id.routebus;
            TextView routebus = ViewBindings.findChildViewById(rootView, id);
            if (routebus == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded. The root goes in twice, once as the root
            // and once as bg.
            return new LineboxBinding((LinearLayout) rootView, bg, dest, routebus);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
