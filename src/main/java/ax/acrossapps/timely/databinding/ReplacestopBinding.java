/*
 * Binds the replacestop layout: a LinearLayout root holding an ImageView, a plain View, a
 * TextView, an EditText and two RecyclerViews, each exposed as a non-null public field. inflate
 * builds the view tree and hands it to bind. bind resolves the six children in field order and
 * builds the binding only when all are present; otherwise it throws, naming the first missing id.
 * The fields are final and assigned once, so a binding always points at the views it was built
 * from.
 */
package ax.acrossapps.timely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class ReplacestopBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView closes;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView oristop;

    @NonNull
    public final EditText query;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RecyclerView rv;

    /**
     * The constructor is private so bind is the only way to create a binding, which keeps every
     * field non-null.
     */
    private ReplacestopBinding(@NonNull LinearLayout rootView, @NonNull ImageView closes,
            @NonNull View divider, @NonNull TextView oristop, @NonNull EditText query,
            @NonNull RecyclerView recyclerView, @NonNull RecyclerView rv) {
        this.rootView = rootView;
        this.closes = closes;
        this.divider = divider;
        this.oristop = oristop;
        this.query = query;
        this.recyclerView = recyclerView;
        this.rv = rv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReplacestopBinding inflate(@NonNull LayoutInflater inflater) {
        // The returned root has no parent and no parent-derived layout params, so the caller must
        // add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReplacestopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.replacestop, parent, false);
        // Precondition: parent must be non-null whenever attachToParent is true, or addView
        // throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReplacestopBinding bind(@NonNull View rootView) {
        // A missing required child breaks out to the error below.
        int id;
        missingId: {
            id = R.id.closes;
            // findChildViewById searches beneath rootView. A root that is not a ViewGroup yields
            // null here, so the error would name closes.
            ImageView closes = ViewBindings.findChildViewById(rootView, id);
            if (closes == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.oristop;
            TextView oristop = ViewBindings.findChildViewById(rootView, id);
            if (oristop == null) {
                break missingId;
            }

            id = R.id.query;
            EditText query = ViewBindings.findChildViewById(rootView, id);
            if (query == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            // The root is cast only after every lookup. A root that holds all six children but is
            // not a LinearLayout therefore fails here with ClassCastException, not with a
            // missing-view error.
            return new ReplacestopBinding((LinearLayout) rootView, closes, divider, oristop, query,
                    recyclerView, rv);
        }
        // If recyclerView is absent, id was last set to R.id.recyclerView before the break, so rv
        // is never checked and the message names recyclerView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
