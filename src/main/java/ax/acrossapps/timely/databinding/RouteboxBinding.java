/*
 * Gives typed access to the routebox layout's LinearLayout root and its two TextViews, destination
 * and routebus. inflate creates the view and passes it to bind. bind checks destination first,
 * then routebus, and throws if either is absent.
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

public final class RouteboxBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView destination;

    @NonNull
    public final TextView routebus;

    /**
     * Only bind constructs this, after both lookups have returned non-null views.
     */
    private RouteboxBinding(@NonNull LinearLayout rootView, @NonNull TextView destination,
            @NonNull TextView routebus) {
        this.rootView = rootView;
        this.destination = destination;
        this.routebus = routebus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RouteboxBinding inflate(@NonNull LayoutInflater inflater) {
        // The result is detached and has no parent-supplied layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RouteboxBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.routebox, parent, false);
        // Attaching happens here, after inflation, and needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RouteboxBinding bind(@NonNull View rootView) {
        // A missing required child breaks out to the error below.
        int id;
        missingId: {
            id = R.id.destination;
            TextView destination = ViewBindings.findChildViewById(rootView, id);
            if (destination == null) {
                break missingId;
            }

            id = R.id.routebus;
            TextView routebus = ViewBindings.findChildViewById(rootView, id);
            if (routebus == null) {
                break missingId;
            }

            // The root is cast only here, once both children exist. If routebus is missing, the
            // break leaves id at R.id.routebus and the message names it.
            return new RouteboxBinding((LinearLayout) rootView, destination, routebus);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
