/*
 * Gives typed access to the views of the index layout so callers can use fields instead of
 * repeated ID lookups. Both inflate overloads build the view tree from the layout resource and
 * pass its root to bind. bind finds every required child by ID, stops at the first one that is
 * absent, and otherwise passes them all to the private constructor. The binding holds only
 * references into that tree, so it and whoever attaches the root work on the same views, and none
 * of its fields change after construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.timely.R;

public final class IndexBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot to meet the ViewBinding contract. bind casts the bound
     * view to ConstraintLayout, so the layout's top element must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Every public field is a child that bind found under the root. None can be null, because bind
     * throws rather than build a binding with a gap.
     */
    @NonNull
    public final ImageView closed;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final ImageView lists;

    @NonNull
    public final LinearLayout maplayer;

    @NonNull
    public final ImageView prefers;

    @NonNull
    public final ImageView qrcode;

    @NonNull
    public final EditText query;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ImageView star;

    @NonNull
    public final RecyclerView starlayer;

    @NonNull
    public final TextView temp;

    @NonNull
    public final LinearLayout tempbar;

    @NonNull
    public final ImageView tempicon;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final ImageView tracks;

    /**
     * warn1 through warn5 are five separate required IDs checked in numeric order. If several are
     * absent, the lowest-numbered one is the one reported.
     */
    @NonNull
    public final ImageView warn1;

    @NonNull
    public final ImageView warn2;

    @NonNull
    public final ImageView warn3;

    @NonNull
    public final ImageView warn4;

    @NonNull
    public final ImageView warn5;

    @NonNull
    public final LinearLayout whatsnew;

    /**
     * Private, so only bind creates instances, and every argument has passed its null check first.
     * Each argument is stored in the field of the same name.
     */
    private IndexBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closed,
            @NonNull LinearLayout content, @NonNull ImageView lists, @NonNull LinearLayout maplayer,
            @NonNull ImageView prefers, @NonNull ImageView qrcode, @NonNull EditText query,
            @NonNull RecyclerView recyclerView, @NonNull ImageView star,
            @NonNull RecyclerView starlayer, @NonNull TextView temp,
            @NonNull LinearLayout tempbar, @NonNull ImageView tempicon, @NonNull TextView textView,
            @NonNull TextView textView2, @NonNull TextView textView3, @NonNull ImageView tracks,
            @NonNull ImageView warn1, @NonNull ImageView warn2, @NonNull ImageView warn3,
            @NonNull ImageView warn4, @NonNull ImageView warn5, @NonNull LinearLayout whatsnew) {
        this.rootView = rootView;
        this.closed = closed;
        this.content = content;
        this.lists = lists;
        this.maplayer = maplayer;
        this.prefers = prefers;
        this.qrcode = qrcode;
        this.query = query;
        this.recyclerView = recyclerView;
        this.star = star;
        this.starlayer = starlayer;
        this.temp = temp;
        this.tempbar = tempbar;
        this.tempicon = tempicon;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.tracks = tracks;
        this.warn1 = warn1;
        this.warn2 = warn2;
        this.warn3 = warn3;
        this.warn4 = warn4;
        this.warn5 = warn5;
        this.whatsnew = whatsnew;
    }

    /**
     * Returns the view given to bind itself. Re-parenting or removing it moves every view the
     * fields point at along with it.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, LayoutInflater drops the root's layout attributes from the XML, and nothing
     * is attached.
     */
    @NonNull
    public static IndexBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IndexBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, so the parent only supplies layout parameters,
        // and attaching is done by hand below. When attachToParent is true, parent must be
        // non-null because addView is called on it.
        View root = inflater.inflate(R.layout.index, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attachment, so a missing ID throws with the root already added to
        // parent.
        return bind(root);
    }

    @NonNull
    public static IndexBinding bind(@NonNull View rootView) {
        // The first missing view leaves the block with its id set for the error below.
        int id;
        // The labeled block gives every failed lookup one exit. A full pass returns from inside
        // it, so control reaches the code after it only through a break.
        missingId: {
            id = R.id.closed;
            // findChildViewById is generic in its result, and the value is cast to ImageView on
            // assignment. A view with this ID but another class fails here with
            // ClassCastException, not at the null check.
            ImageView closed = ViewBindings.findChildViewById(rootView, id);
            if (closed == null) {
                break missingId;
            }

            id = R.id.content;
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.lists;
            ImageView lists = ViewBindings.findChildViewById(rootView, id);
            if (lists == null) {
                break missingId;
            }

            id = R.id.maplayer;
            LinearLayout maplayer = ViewBindings.findChildViewById(rootView, id);
            if (maplayer == null) {
                break missingId;
            }

            id = R.id.prefers;
            ImageView prefers = ViewBindings.findChildViewById(rootView, id);
            if (prefers == null) {
                break missingId;
            }

            id = R.id.qrcode;
            ImageView qrcode = ViewBindings.findChildViewById(rootView, id);
            if (qrcode == null) {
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

            id = R.id.star;
            ImageView star = ViewBindings.findChildViewById(rootView, id);
            if (star == null) {
                break missingId;
            }

            id = R.id.starlayer;
            RecyclerView starlayer = ViewBindings.findChildViewById(rootView, id);
            if (starlayer == null) {
                break missingId;
            }

            id = R.id.temp;
            TextView temp = ViewBindings.findChildViewById(rootView, id);
            if (temp == null) {
                break missingId;
            }

            id = R.id.tempbar;
            LinearLayout tempbar = ViewBindings.findChildViewById(rootView, id);
            if (tempbar == null) {
                break missingId;
            }

            id = R.id.tempicon;
            ImageView tempicon = ViewBindings.findChildViewById(rootView, id);
            if (tempicon == null) {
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

            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.tracks;
            ImageView tracks = ViewBindings.findChildViewById(rootView, id);
            if (tracks == null) {
                break missingId;
            }

            id = R.id.warn1;
            ImageView warn1 = ViewBindings.findChildViewById(rootView, id);
            if (warn1 == null) {
                break missingId;
            }

            id = R.id.warn2;
            ImageView warn2 = ViewBindings.findChildViewById(rootView, id);
            if (warn2 == null) {
                break missingId;
            }

            id = R.id.warn3;
            ImageView warn3 = ViewBindings.findChildViewById(rootView, id);
            if (warn3 == null) {
                break missingId;
            }

            id = R.id.warn4;
            ImageView warn4 = ViewBindings.findChildViewById(rootView, id);
            if (warn4 == null) {
                break missingId;
            }

            id = R.id.warn5;
            ImageView warn5 = ViewBindings.findChildViewById(rootView, id);
            if (warn5 == null) {
                break missingId;
            }

            id = R.id.whatsnew;
            LinearLayout whatsnew = ViewBindings.findChildViewById(rootView, id);
            if (whatsnew == null) {
                break missingId;
            }

            // The cast of rootView runs only after all twenty-three children were found. A root of
            // the wrong type is therefore noticed only when every ID is present.
            return new IndexBinding((ConstraintLayout) rootView, closed, content, lists, maplayer,
                    prefers, qrcode, query, recyclerView, star, starlayer, temp, tempbar, tempicon,
                    textView, textView2, textView3, tracks, warn1, warn2, warn3, warn4, warn5,
                    whatsnew);
        }
        // Example: if closed and content are found but lists is absent, id is R.id.lists here.
        // getResourceName turns it into its package:type/entry name, which is appended to the
        // message prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
