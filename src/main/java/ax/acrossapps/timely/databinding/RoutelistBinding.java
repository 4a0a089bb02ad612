/*
 * Holds references to the routelist layout: a LinearLayout root containing a RecyclerView, an
 * ImageView and twelve TextViews. The inflate overloads create the view tree and delegate to bind.
 * bind can also be called directly on a view inflated elsewhere, provided its root is a
 * LinearLayout. It checks the fourteen children in field order and builds the object only when all
 * are present, so each public field is non-null for the life of the binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class RoutelistBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot(), which returns it as a LinearLayout: the
     * ViewBinding contract with a narrower return type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView allgmb;

    @NonNull
    public final TextView alls;

    @NonNull
    public final RecyclerView checklist;

    @NonNull
    public final ImageView closes;

    @NonNull
    public final TextView ctb;

    @NonNull
    public final TextView gmbh;

    @NonNull
    public final TextView gmbk;

    @NonNull
    public final TextView gmbn;

    @NonNull
    public final TextView kmb;

    @NonNull
    public final TextView lwb;

    @NonNull
    public final TextView mtrb;

    @NonNull
    public final TextView nlb;

    @NonNull
    public final TextView nwfb;

    @NonNull
    public final TextView textView11;

    /**
     * Parameter order must match the call in bind. All twelve TextViews share one type, so a
     * swapped argument would still compile.
     */
    private RoutelistBinding(@NonNull LinearLayout rootView, @NonNull TextView allgmb,
            @NonNull TextView alls, @NonNull RecyclerView checklist, @NonNull ImageView closes,
            @NonNull TextView ctb, @NonNull TextView gmbh, @NonNull TextView gmbk,
            @NonNull TextView gmbn, @NonNull TextView kmb, @NonNull TextView lwb,
            @NonNull TextView mtrb, @NonNull TextView nlb, @NonNull TextView nwfb,
            @NonNull TextView textView11) {
        this.rootView = rootView;
        this.allgmb = allgmb;
        this.alls = alls;
        this.checklist = checklist;
        this.closes = closes;
        this.ctb = ctb;
        this.gmbh = gmbh;
        this.gmbk = gmbk;
        this.gmbn = gmbn;
        this.kmb = kmb;
        this.lwb = lwb;
        this.mtrb = mtrb;
        this.nlb = nlb;
        this.nwfb = nwfb;
        this.textView11 = textView11;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoutelistBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates a detached instance; the caller adds getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoutelistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent argument applies the parent's layout params to the root, while the false flag
        // keeps inflate returning the root rather than the parent.
        View root = inflater.inflate(R.layout.routelist, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoutelistBinding bind(@NonNull View rootView) {
        // A missing required child breaks out to the error below.
        int id;
        // Fourteen lookups follow, each reassigning id before it searches. On failure, id names
        // the earliest missing child in the order allgmb, alls, checklist, closes, ctb, gmbh,
        // gmbk, gmbn, kmb, lwb, mtrb, nlb, nwfb, textView11.
        missingId: {
            id = R.id.allgmb;
            TextView allgmb = ViewBindings.findChildViewById(rootView, id);
            if (allgmb == null) {
                break missingId;
            }

            id = R.id.alls;
            TextView alls = ViewBindings.findChildViewById(rootView, id);
            if (alls == null) {
                break missingId;
            }

            id = R.id.checklist;
            // Assigning the result to a RecyclerView variable inserts a cast. A view with the id
            // checklist but of another class therefore throws ClassCastException instead of
            // reaching the missing-view error.
            RecyclerView checklist = ViewBindings.findChildViewById(rootView, id);
            if (checklist == null) {
                break missingId;
            }

            id = R.id.closes;
            ImageView closes = ViewBindings.findChildViewById(rootView, id);
            if (closes == null) {
                break missingId;
            }

            id = R.id.ctb;
            TextView ctb = ViewBindings.findChildViewById(rootView, id);
            if (ctb == null) {
                break missingId;
            }

            id = R.id.gmbh;
            TextView gmbh = ViewBindings.findChildViewById(rootView, id);
            if (gmbh == null) {
                break missingId;
            }

            id = R.id.gmbk;
            TextView gmbk = ViewBindings.findChildViewById(rootView, id);
            if (gmbk == null) {
                break missingId;
            }

            id = R.id.gmbn;
            TextView gmbn = ViewBindings.findChildViewById(rootView, id);
            if (gmbn == null) {
                break missingId;
            }

            id = R.id.kmb;
            TextView kmb = ViewBindings.findChildViewById(rootView, id);
            if (kmb == null) {
                break missingId;
            }

            id = R.id.lwb;
            TextView lwb = ViewBindings.findChildViewById(rootView, id);
            if (lwb == null) {
                break missingId;
            }

            id = R.id.mtrb;
            TextView mtrb = ViewBindings.findChildViewById(rootView, id);
            if (mtrb == null) {
                break missingId;
            }

            id = R.id.nlb;
            TextView nlb = ViewBindings.findChildViewById(rootView, id);
            if (nlb == null) {
                break missingId;
            }

            id = R.id.nwfb;
            TextView nwfb = ViewBindings.findChildViewById(rootView, id);
            if (nwfb == null) {
                break missingId;
            }

            id = R.id.textView11;
            TextView textView11 = ViewBindings.findChildViewById(rootView, id);
            if (textView11 == null) {
                break missingId;
            }

            // Reached only when all fourteen children are non-null. The root cast here throws
            // ClassCastException if the layout's root is not a LinearLayout.
            return new RoutelistBinding((LinearLayout) rootView, allgmb, alls, checklist, closes,
                    ctb, gmbh, gmbk, gmbn, kmb, lwb, mtrb, nlb, nwfb, textView11);
        }
        // The local String reuses the block's label name; Java keeps labels apart from variables,
        // so there is no clash. For example, with ctb missing, id equals R.id.ctb and the message
        // ends in its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
