/*
 * Exposes the rl layout's root LinearLayout, which also serves as the bg field, plus its three
 * TextView children dc, de and routebus. inflate inflates the layout and passes it to bind. bind
 * looks up the three children in that order and either builds the binding or throws with the first
 * id it could not find.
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

public final class RlBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * bind assigns the root view here rather than searching for it, so bg and getRoot() return the
     * same object.
     */
    @NonNull
    public final LinearLayout bg;

    @NonNull
    public final TextView dc;

    @NonNull
    public final TextView de;

    @NonNull
    public final TextView routebus;

    private RlBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg, @NonNull TextView dc,
            @NonNull TextView de, @NonNull TextView routebus) {
        this.rootView = rootView;
        this.bg = bg;
        this.dc = dc;
        this.de = de;
        this.routebus = routebus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is handled by an explicit addView rather than the inflater's own attach
        // flag. When a parent is given, the view is inflated with that parent's layout params
        // whether or not it is attached.
        View root = inflater.inflate(R.layout.rl, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RlBinding bind(@NonNull View rootView) {
        // A missing required child breaks out to the error below.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root of another type throws ClassCastException
            // first.
            LinearLayout bg = (LinearLayout) rootView;

            id = R.id.dc;
            TextView dc = ViewBindings.findChildViewById(rootView, id);
            if (dc == null) {
                break missingId;
            }

            id = R.id.de;
            TextView de = ViewBindings.findChildViewById(rootView, id);
            if (de == null) {
                break missingId;
            }

            id = R.id.routebus;
            TextView routebus = ViewBindings.findChildViewById(rootView, id);
            if (routebus == null) {
                break missingId;
            }

            return new RlBinding((LinearLayout) rootView, bg, dc, de, routebus);
        }
        // getResourceName turns the numeric id back into a package:type/name string for the
        // message. For example, a missing de leaves id at R.id.de.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
