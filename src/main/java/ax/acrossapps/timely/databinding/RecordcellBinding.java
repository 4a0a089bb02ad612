/*
 * Holds typed references to the recordcell layout's root LinearLayout and its four TextView
 * children, so callers can reach them without repeated lookups. Both inflate overloads end in
 * bind, which finds each child by id. Only bind calls the private constructor, so every instance
 * has all of its fields set. The root serves as the bg field as well.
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

public final class RecordcellBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is the same object as rootView: bind puts the root itself here instead of searching its
     * children for it.
     */
    @NonNull
    public final LinearLayout bg;

    @NonNull
    public final TextView routebus;

    @NonNull
    public final TextView sc;

    @NonNull
    public final TextView time1;

    @NonNull
    public final TextView timea;

    @NonNull
    public final TextView ts;

    private RecordcellBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
            @NonNull TextView routebus, @NonNull TextView sc, @NonNull TextView time1,
            @NonNull TextView timea, @NonNull TextView ts) {
        this.rootView = rootView;
        this.bg = bg;
        this.routebus = routebus;
        this.sc = sc;
        this.time1 = time1;
        this.timea = timea;
        this.ts = ts;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecordcellBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater cannot build layout params for the root, so its
        // layout_width and layout_height attributes go unused and the view is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecordcellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so it can supply layout params, and attaching is done by hand
        // below. A true attachToParent with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.recordcell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecordcellBinding bind(@NonNull View rootView) {
        // A missing required child breaks out to the error below.
        int id;
        missingId: {
            // Because the cast comes first, a root that is not a LinearLayout fails with
            // ClassCastException before any child is looked up.
            LinearLayout bg = (LinearLayout) rootView;

            id = R.id.routebus;
            TextView routebus = ViewBindings.findChildViewById(rootView, id);
            if (routebus == null) {
                break missingId;
            }

            id = R.id.sc;
            TextView sc = ViewBindings.findChildViewById(rootView, id);
            if (sc == null) {
                break missingId;
            }

            id = R.id.time1;
            TextView time1 = ViewBindings.findChildViewById(rootView, id);
            if (time1 == null) {
                break missingId;
            }

            id = R.id.timea;
            TextView timea = ViewBindings.findChildViewById(rootView, id);
            if (timea == null) {
                break missingId;
            }

            id = R.id.ts;
            TextView ts = ViewBindings.findChildViewById(rootView, id);
            if (ts == null) {
                break missingId;
            }

            return new RecordcellBinding((LinearLayout) rootView, bg, routebus, sc, time1, timea,
                    ts);
        }
        // id still holds the id of the first missing child. If time1 and timea are both absent,
        // the checks stop at time1, so only time1 is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
