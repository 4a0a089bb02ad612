/*
 * Gives typed access to the linerow layout: a LinearLayout root, also exposed as bg, holding three
 * TextViews found by ID. inflate builds the tree and hands its root to bind. bind either returns a
 * binding with every field set or throws a NullPointerException naming the first ID it could not
 * find.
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

public final class LinerowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout bg;

    @NonNull
    public final TextView destc;

    @NonNull
    public final TextView deste;

    @NonNull
    public final TextView routebus;

    /**
     * Only bind calls this, after every lookup succeeded, and it passes the same LinearLayout as
     * both rootView and bg.
     */
    private LinerowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
            @NonNull TextView destc, @NonNull TextView deste, @NonNull TextView routebus) {
        this.rootView = rootView;
        this.bg = bg;
        this.destc = destc;
        this.deste = deste;
        this.routebus = routebus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinerowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinerowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so the parent only provides layout parameters, and addView attaches
        // afterwards. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.linerow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinerowBinding bind(@NonNull View rootView) {
        // The root view itself serves as the bg layout.
        LinearLayout bg = (LinearLayout) rootView;

        // The bg cast above already fails with ClassCastException for a root that is not a
        // LinearLayout, before any ID is checked. The cast at the return therefore cannot fail.
        int id;
        // The order destc, deste, routebus decides which ID is reported. With deste and routebus
        // both missing, the break at deste leaves id equal to R.id.deste.
        missingId: {
            id = R.id.destc;
            TextView destc = ViewBindings.findChildViewById(rootView, id);
            if (destc == null) {
                break missingId;
            }

            id = R.id.deste;
            TextView deste = ViewBindings.findChildViewById(rootView, id);
            if (deste == null) {
                break missingId;
            }

            id = R.id.routebus;
            TextView routebus = ViewBindings.findChildViewById(rootView, id);
            if (routebus == null) {
                break missingId;
            }

            return new LinerowBinding((LinearLayout) rootView, bg, destc, deste, routebus);
        }
        // Runs only after a break. It turns the numeric ID into its full resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
