/*
 * Binds the lrtcell layout: a LinearLayout root, also exposed as bg, plus thirty-two child views
 * found by ID and held in public final fields. The inflate overloads build the tree and pass its
 * root to bind. bind checks each child in a fixed order and then either builds the binding through
 * the private constructor or throws a NullPointerException naming the first ID it could not find.
 * The binding holds references only, so it and any code holding the root see the same views.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class LrtcellBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The same object as rootView. It is public, while rootView is reached through getRoot, so a
     * change made through either name shows in the other.
     */
    @NonNull
    public final LinearLayout bg;

    /**
     * Each ImageView field here has its own required ID. bind checks them in the order ca1, ca2,
     * then the car layouts, then cb1 onward, which sets which name an error reports.
     */
    @NonNull
    public final ImageView ca1;

    @NonNull
    public final ImageView ca2;

    /**
     * car1 to car5 are requested as LinearLayout. Each of those IDs must therefore sit on a
     * LinearLayout or a subclass, or the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final LinearLayout car1;

    @NonNull
    public final LinearLayout car2;

    @NonNull
    public final LinearLayout car3;

    @NonNull
    public final LinearLayout car4;

    @NonNull
    public final LinearLayout car5;

    @NonNull
    public final ImageView cb1;

    @NonNull
    public final ImageView cb2;

    @NonNull
    public final ImageView cc1;

    @NonNull
    public final ImageView cc2;

    @NonNull
    public final ImageView cd1;

    @NonNull
    public final ImageView cd2;

    @NonNull
    public final ImageView ce1;

    @NonNull
    public final ImageView ce2;

    /**
     * The TextView groups des, route and time each run from a to e, and every member is a separate
     * required ID. bind checks group by group, not letter by letter. With desb and routea both
     * missing, desb is reported.
     */
    @NonNull
    public final TextView desa;

    @NonNull
    public final TextView desb;

    @NonNull
    public final TextView desc;

    @NonNull
    public final TextView desd;

    @NonNull
    public final TextView dese;

    /**
     * downhead is checked after dese and before routea, so a missing downhead is reported ahead of
     * any missing route or time view.
     */
    @NonNull
    public final ImageView downhead;

    @NonNull
    public final TextView routea;

    @NonNull
    public final TextView routeb;

    @NonNull
    public final TextView routec;

    @NonNull
    public final TextView routed;

    @NonNull
    public final TextView routee;

    /**
     * stop is checked between routee and timea. If stop and any time view are missing, stop is
     * named.
     */
    @NonNull
    public final TextView stop;

    @NonNull
    public final TextView timea;

    @NonNull
    public final TextView timeb;

    @NonNull
    public final TextView timec;

    @NonNull
    public final TextView timed;

    @NonNull
    public final TextView timee;

    /**
     * Takes the root and then thirty-three views in bind's lookup order, with bg first. Most
     * parameters share a type, so swapping two of them here without changing the call in bind
     * would compile and silently swap the fields.
     */
    private LrtcellBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
            @NonNull ImageView ca1, @NonNull ImageView ca2, @NonNull LinearLayout car1,
            @NonNull LinearLayout car2, @NonNull LinearLayout car3, @NonNull LinearLayout car4,
            @NonNull LinearLayout car5, @NonNull ImageView cb1, @NonNull ImageView cb2,
            @NonNull ImageView cc1, @NonNull ImageView cc2, @NonNull ImageView cd1,
            @NonNull ImageView cd2, @NonNull ImageView ce1, @NonNull ImageView ce2,
            @NonNull TextView desa, @NonNull TextView desb, @NonNull TextView desc,
            @NonNull TextView desd, @NonNull TextView dese, @NonNull ImageView downhead,
            @NonNull TextView routea, @NonNull TextView routeb, @NonNull TextView routec,
            @NonNull TextView routed, @NonNull TextView routee, @NonNull TextView stop,
            @NonNull TextView timea, @NonNull TextView timeb, @NonNull TextView timec,
            @NonNull TextView timed, @NonNull TextView timee) {
        this.rootView = rootView;
        this.bg = bg;
        this.ca1 = ca1;
        this.ca2 = ca2;
        this.car1 = car1;
        this.car2 = car2;
        this.car3 = car3;
        this.car4 = car4;
        this.car5 = car5;
        this.cb1 = cb1;
        this.cb2 = cb2;
        this.cc1 = cc1;
        this.cc2 = cc2;
        this.cd1 = cd1;
        this.cd2 = cd2;
        this.ce1 = ce1;
        this.ce2 = ce2;
        this.desa = desa;
        this.desb = desb;
        this.desc = desc;
        this.desd = desd;
        this.dese = dese;
        this.downhead = downhead;
        this.routea = routea;
        this.routeb = routeb;
        this.routec = routec;
        this.routed = routed;
        this.routee = routee;
        this.stop = stop;
        this.timea = timea;
        this.timeb = timeb;
        this.timec = timec;
        this.timed = timed;
        this.timee = timee;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout that bind received, the same object as bg.
        return rootView;
    }

    @NonNull
    public static LrtcellBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, LayoutInflater drops the XML root's layout attributes until the view is
        // added somewhere that supplies parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LrtcellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed with attach set to false so it can supply the root's layout parameters.
        // addView attaches by hand, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.lrtcell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding after attachment means a missing ID throws with the root already added to
        // parent.
        return bind(root);
    }

    @NonNull
    public static LrtcellBinding bind(@NonNull View rootView) {
        // The root view itself serves as the bg layout.
        LinearLayout bg = (LinearLayout) rootView;

        // The bg cast above comes before every lookup. A root that is not a LinearLayout fails
        // with ClassCastException before any ID is checked, so the cast at the return cannot fail.
        int id;
        // Each step sets id before its lookup. A break therefore leaves id on the ID just tried,
        // and moving an assignment below its lookup would report the previous ID instead.
        missingId: {
            id = R.id.ca1;
            // findChildViewById is generic, and the result is cast to the local's type on
            // assignment. A view with this ID but another class throws ClassCastException here
            // instead of reaching the null check.
            ImageView ca1 = ViewBindings.findChildViewById(rootView, id);
            if (ca1 == null) {
                break missingId;
            }

            id = R.id.ca2;
            ImageView ca2 = ViewBindings.findChildViewById(rootView, id);
            if (ca2 == null) {
                break missingId;
            }

            id = R.id.car1;
            LinearLayout car1 = ViewBindings.findChildViewById(rootView, id);
            if (car1 == null) {
                break missingId;
            }

            id = R.id.car2;
            LinearLayout car2 = ViewBindings.findChildViewById(rootView, id);
            if (car2 == null) {
                break missingId;
            }

            id = R.id.car3;
            LinearLayout car3 = ViewBindings.findChildViewById(rootView, id);
            if (car3 == null) {
                break missingId;
            }

            id = R.id.car4;
            LinearLayout car4 = ViewBindings.findChildViewById(rootView, id);
            if (car4 == null) {
                break missingId;
            }

            id = R.id.car5;
            LinearLayout car5 = ViewBindings.findChildViewById(rootView, id);
            if (car5 == null) {
                break missingId;
            }

            id = R.id.cb1;
            ImageView cb1 = ViewBindings.findChildViewById(rootView, id);
            if (cb1 == null) {
                break missingId;
            }

            id = R.id.cb2;
            ImageView cb2 = ViewBindings.findChildViewById(rootView, id);
            if (cb2 == null) {
                break missingId;
            }

            id = R.id.cc1;
            ImageView cc1 = ViewBindings.findChildViewById(rootView, id);
            if (cc1 == null) {
                break missingId;
            }

            id = R.id.cc2;
            ImageView cc2 = ViewBindings.findChildViewById(rootView, id);
            if (cc2 == null) {
                break missingId;
            }

            id = R.id.cd1;
            ImageView cd1 = ViewBindings.findChildViewById(rootView, id);
            if (cd1 == null) {
                break missingId;
            }

            id = R.id.cd2;
            ImageView cd2 = ViewBindings.findChildViewById(rootView, id);
            if (cd2 == null) {
                break missingId;
            }

            id = R.id.ce1;
            ImageView ce1 = ViewBindings.findChildViewById(rootView, id);
            if (ce1 == null) {
                break missingId;
            }

            id = R.id.ce2;
            ImageView ce2 = ViewBindings.findChildViewById(rootView, id);
            if (ce2 == null) {
                break missingId;
            }

            id = R.id.desa;
            // desa opens the TextView groups. Any failure from here on means all fifteen ImageView
            // and LinearLayout children before it were found.
            TextView desa = ViewBindings.findChildViewById(rootView, id);
            if (desa == null) {
                break missingId;
            }

            id = R.id.desb;
            TextView desb = ViewBindings.findChildViewById(rootView, id);
            if (desb == null) {
                break missingId;
            }

            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.desd;
            TextView desd = ViewBindings.findChildViewById(rootView, id);
            if (desd == null) {
                break missingId;
            }

            id = R.id.dese;
            TextView dese = ViewBindings.findChildViewById(rootView, id);
            if (dese == null) {
                break missingId;
            }

            id = R.id.downhead;
            ImageView downhead = ViewBindings.findChildViewById(rootView, id);
            if (downhead == null) {
                break missingId;
            }

            id = R.id.routea;
            TextView routea = ViewBindings.findChildViewById(rootView, id);
            if (routea == null) {
                break missingId;
            }

            id = R.id.routeb;
            TextView routeb = ViewBindings.findChildViewById(rootView, id);
            if (routeb == null) {
                break missingId;
            }

            id = R.id.routec;
            TextView routec = ViewBindings.findChildViewById(rootView, id);
            if (routec == null) {
                break missingId;
            }

            id = R.id.routed;
            TextView routed = ViewBindings.findChildViewById(rootView, id);
            if (routed == null) {
                break missingId;
            }

            id = R.id.routee;
            TextView routee = ViewBindings.findChildViewById(rootView, id);
            if (routee == null) {
                break missingId;
            }

            id = R.id.stop;
            // Reaching stop means all five route TextViews were present.
            TextView stop = ViewBindings.findChildViewById(rootView, id);
            if (stop == null) {
                break missingId;
            }

            id = R.id.timea;
            TextView timea = ViewBindings.findChildViewById(rootView, id);
            if (timea == null) {
                break missingId;
            }

            id = R.id.timeb;
            TextView timeb = ViewBindings.findChildViewById(rootView, id);
            if (timeb == null) {
                break missingId;
            }

            id = R.id.timec;
            TextView timec = ViewBindings.findChildViewById(rootView, id);
            if (timec == null) {
                break missingId;
            }

            id = R.id.timed;
            TextView timed = ViewBindings.findChildViewById(rootView, id);
            if (timed == null) {
                break missingId;
            }

            id = R.id.timee;
            TextView timee = ViewBindings.findChildViewById(rootView, id);
            if (timee == null) {
                break missingId;
            }

            // Reached only when all thirty-two lookups returned non-null. rootView is passed
            // twice, once as the root and once as bg.
            return new LrtcellBinding((LinearLayout) rootView, bg, ca1, ca2, car1, car2, car3, car4,
                    car5, cb1, cb2, cc1, cc2, cd1, cd2, ce1, ce2, desa, desb, desc, desd, dese,
                    downhead, routea, routeb, routec, routed, routee, stop, timea, timeb, timec,
                    timed, timee);
        }
        // Example: if every view through timec is found but timed is absent, id equals R.id.timed
        // at the break. The message is then the prefix followed by the full resource name of
        // timed.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception type is NullPointerException even though nothing was dereferenced, so code
        // handling this failure must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
