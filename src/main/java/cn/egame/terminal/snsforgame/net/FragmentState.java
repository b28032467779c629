/*
 * Parcelable snapshot of a BaseFragment's class name, index, container, transition, tag and flags,
 * used to save a fragment and rebuild it later. One constructor copies the values from a live
 * fragment. The other reads them back from a Parcel in exactly the order writeToParcel writes
 * them. instantiate creates the fragment by class name only once and caches it in the fragment
 * field, then copies the saved values and the activity's FragmentFactory into it.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import cn.egame.terminal.snsforgame.internal.activity.BaseFragmentActivity;

final class FragmentState implements Parcelable {

    private String className;

    private int containerId;

    private int fragmentIndex;

    private int transition;

    private boolean fromLayout;

    private boolean retainInstance;

    private boolean hidden;

    private Bundle arguments;

    private String who;

    BaseFragment fragment;

    /**
     * The fragment-copy constructor leaves this unset. The Parcel constructor restores it, and
     * instantiate passes it to the new fragment.
     */
    Bundle savedFragmentState;

    public FragmentState(BaseFragment frag) {
        this.className = frag.getClass().getName();
        this.fragmentIndex = frag.index;
        this.retainInstance = frag.retainInstance;
        this.containerId = frag.containerId;
        this.transition = frag.transition;
        this.who = frag.who;
        this.fromLayout = frag.fromLayout;
        this.hidden = frag.hidden;
        this.arguments = frag.arguments;
    }

    public FragmentState(Parcel in) {
        className = in.readString();
        fragmentIndex = in.readInt();
        // Booleans travel as ints, 1 for true and 0 for false. Reads must mirror the write order
        // exactly, or every later field is misread.
        retainInstance = in.readInt() != 0;
        containerId = in.readInt();
        transition = in.readInt();
        who = in.readString();
        fromLayout = in.readInt() != 0;
        hidden = in.readInt() != 0;
        arguments = in.readBundle();
        savedFragmentState = in.readBundle();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeInt(fragmentIndex);
        dest.writeInt(retainInstance ? 1 : 0);
        dest.writeInt(containerId);
        dest.writeInt(transition);
        dest.writeString(who);
        dest.writeInt(fromLayout ? 1 : 0);
        dest.writeInt(hidden ? 1 : 0);
        dest.writeBundle(arguments);
        dest.writeBundle(savedFragmentState);
    }

    public static final Parcelable.Creator CREATOR = new FragmentStateCreator();

    public final BaseFragment instantiate(BaseFragmentActivity activity) {
        // Repeated calls return the cached instance, so the saved values are applied only on the
        // first call.
        if (fragment != null) {
            return fragment;
        }

        if (arguments != null) {
            // The activity's class loader lets Parcelable values inside the bundles be
            // unmarshalled with the app's classes.
            arguments.setClassLoader(activity.getClassLoader());
        }

        fragment = BaseFragment.instantiate(activity, className, arguments);

        if (savedFragmentState != null) {
            savedFragmentState.setClassLoader(activity.getClassLoader());
            fragment.savedFragmentState = savedFragmentState;
        }
        fragment.setIndex(fragmentIndex);
        fragment.retainInstance = retainInstance;
        fragment.restored = true;
        fragment.containerId = containerId;
        fragment.transition = transition;
        fragment.who = who;
        fragment.fromLayout = fromLayout;
        fragment.hidden = hidden;
        fragment.fragmentManager = activity.getFragmentFactory();

        return fragment;
    }

}
