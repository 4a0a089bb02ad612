/*
 * Binds the route layout, whose root is a ConstraintLayout, to fifteen typed child references:
 * three ImageViews, nine TextViews, a RecyclerView and two LinearLayouts. Callers get an instance
 * from an inflate overload, or by calling bind on a view that is already inflated. Both routes end
 * in bind, which resolves the children one by one in field order. It calls the private constructor
 * only when all fifteen are found; otherwise it throws a NullPointerException naming the first
 * missing child, so a partly filled binding never escapes.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class RouteBinding implements ViewBinding {
    /**
     * The root is typed ConstraintLayout, so getRoot() returns it with no cast needed by callers.
     * Unlike some layouts, this root is not also exposed as a named field.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView closes;

    @NonNull
    public final ImageView interchange;

    @NonNull
    public final TextView monfri;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView remarks;

    @NonNull
    public final TextView routes;

    @NonNull
    public final TextView saturday;

    @NonNull
    public final TextView sunday;

    @NonNull
    public final ImageView sync;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final LinearLayout times;

    @NonNull
    public final LinearLayout timet;

    @NonNull
    public final TextView titlec;

    @NonNull
    public final TextView titlee;

    private RouteBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closes,
            @NonNull ImageView interchange, @NonNull TextView monfri,
            @NonNull RecyclerView recyclerView, @NonNull TextView remarks,
            @NonNull TextView routes, @NonNull TextView saturday, @NonNull TextView sunday,
            @NonNull ImageView sync, @NonNull TextView textView, @NonNull TextView textView2,
            @NonNull LinearLayout times, @NonNull LinearLayout timet, @NonNull TextView titlec,
            @NonNull TextView titlee) {
        this.rootView = rootView;
        this.closes = closes;
        this.interchange = interchange;
        this.monfri = monfri;
        this.recyclerView = recyclerView;
        this.remarks = remarks;
        this.routes = routes;
        this.saturday = saturday;
        this.sunday = sunday;
        this.sync = sync;
        this.textView = textView;
        this.textView2 = textView2;
        this.times = times;
        this.timet = timet;
        this.titlec = titlec;
        this.titlee = titlee;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RouteBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached. Only the three-argument form gives the root params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RouteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // This always passes false to the inflater so the return value is the inflated root
        // itself. With true, LayoutInflater would return the parent instead, and bind would search
        // for children under the wrong view. A true attachToParent also needs a non-null parent
        // for the addView below.
        View root = inflater.inflate(R.layout.route, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RouteBinding bind(@NonNull View rootView) {
        // A missing required child breaks out to the error below.
        int id;
        // Each step stores its id in id before the lookup, so whichever check fails leaves the
        // matching id behind for the message.
        missingId: {
            id = R.id.closes;
            // The checks run one after another and stop at the first failure. A layout lacking
            // both closes and titlee reports only closes, and once closes is restored the next run
            // reports titlee.
            ImageView closes = ViewBindings.findChildViewById(rootView, id);
            if (closes == null) {
                break missingId;
            }

            id = R.id.interchange;
            ImageView interchange = ViewBindings.findChildViewById(rootView, id);
            if (interchange == null) {
                break missingId;
            }

            id = R.id.monfri;
            TextView monfri = ViewBindings.findChildViewById(rootView, id);
            if (monfri == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.remarks;
            TextView remarks = ViewBindings.findChildViewById(rootView, id);
            if (remarks == null) {
                break missingId;
            }

            id = R.id.routes;
            TextView routes = ViewBindings.findChildViewById(rootView, id);
            if (routes == null) {
                break missingId;
            }

            id = R.id.saturday;
            TextView saturday = ViewBindings.findChildViewById(rootView, id);
            if (saturday == null) {
                break missingId;
            }

            id = R.id.sunday;
            TextView sunday = ViewBindings.findChildViewById(rootView, id);
            if (sunday == null) {
                break missingId;
            }

            id = R.id.sync;
            ImageView sync = ViewBindings.findChildViewById(rootView, id);
            if (sync == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.times;
            // times and timet are read as LinearLayouts. The assignment inserts a cast, so a view
            // with this id but of another class throws ClassCastException here instead of breaking
            // out.
            LinearLayout times = ViewBindings.findChildViewById(rootView, id);
            if (times == null) {
                break missingId;
            }

            id = R.id.timet;
            LinearLayout timet = ViewBindings.findChildViewById(rootView, id);
            if (timet == null) {
                break missingId;
            }

            id = R.id.titlec;
            TextView titlec = ViewBindings.findChildViewById(rootView, id);
            if (titlec == null) {
                break missingId;
            }

            id = R.id.titlee;
            TextView titlee = ViewBindings.findChildViewById(rootView, id);
            if (titlee == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all children are found, so a wrongly
            // typed root surfaces as ClassCastException at this point.
            return new RouteBinding((ConstraintLayout) rootView, closes, interchange, monfri,
                    recyclerView, remarks, routes, saturday, sunday, sync, textView, textView2,
                    times, timet, titlec, titlee);
        }
        // getResourceName throws Resources.NotFoundException if id is not a known resource, and
        // that exception would replace the message built here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
