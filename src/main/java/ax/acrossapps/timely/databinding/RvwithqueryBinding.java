/*
 * Gives typed access to the rvwithquery layout: a LinearLayout root holding an ImageView adds, an
 * EditText smallquery and a RecyclerView smallrv. Either inflate overload creates the tree and
 * passes it to bind. bind resolves the three children in that order and builds the binding only
 * when all exist; otherwise it throws with the first missing id.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class RvwithqueryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView adds;

    @NonNull
    public final EditText smallquery;

    @NonNull
    public final RecyclerView smallrv;

    /**
     * Reachable only from bind, so the three views it receives have already been checked against
     * null.
     */
    private RvwithqueryBinding(@NonNull LinearLayout rootView, @NonNull ImageView adds,
            @NonNull EditText smallquery, @NonNull RecyclerView smallrv) {
        this.rootView = rootView;
        this.adds = adds;
        this.smallquery = smallquery;
        this.smallrv = smallrv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RvwithqueryBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a root with no parent and no layout params taken from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvwithqueryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.rvwithquery, parent, false);
        if (attachToParent) {
            // Requires parent to be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvwithqueryBinding bind(@NonNull View rootView) {
        // A missing required child breaks out to the error below.
        int id;
        missingId: {
            id = R.id.adds;
            ImageView adds = ViewBindings.findChildViewById(rootView, id);
            if (adds == null) {
                break missingId;
            }

            id = R.id.smallquery;
            // The EditText type is enforced by an implicit cast on assignment, so a view of
            // another type with this id throws ClassCastException here.
            EditText smallquery = ViewBindings.findChildViewById(rootView, id);
            if (smallquery == null) {
                break missingId;
            }

            id = R.id.smallrv;
            RecyclerView smallrv = ViewBindings.findChildViewById(rootView, id);
            if (smallrv == null) {
                break missingId;
            }

            return new RvwithqueryBinding((LinearLayout) rootView, adds, smallquery, smallrv);
        }
        // For example, if smallquery is absent, id was set to R.id.smallquery just before the
        // break. smallrv is then never looked up, and the message names smallquery.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
