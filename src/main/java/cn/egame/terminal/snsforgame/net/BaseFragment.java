package cn.egame.terminal.snsforgame.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page shown in a container of a BaseFragmentActivity. Poller adds, attaches and detaches it:
 * onCreateView runs when it is attached, onDestroyView when it is detached.
 */
public abstract class BaseFragment {

    static final int CREATED = 1;
    static final int STOPPED = 3;
    static final int STARTED = 4;
    static final int RESUMED = 5;

    /** The host, set when the fragment is added. */
    Activity activity;
    /** True while the fragment's view is in its container. */
    boolean attached;
    int state = 0;
    int index = -1;
    int containerId;
    /** The tag the fragment was added under. */
    String who;
    View view;
    int backStackNesting;

    boolean retainInstance;
    int transition;
    boolean fromLayout;
    boolean hidden;
    Bundle arguments;
    Bundle savedFragmentState;
    boolean restored;
    FragmentFactory fragmentManager;

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    public void onResume() {
        state = RESUMED;
    }

    public void onPause() {
        state = STARTED;
    }

    public void onStop() {
        state = STOPPED;
    }

    public void onDestroyView() {
        state = CREATED;
    }

    public final Activity getActivity() {
        return activity;
    }

    public final Context getHostContext() {
        return activity;
    }

    /**
     * True while the fragment has a host and its view is shown.
     */
    public final boolean isActive() {
        return activity != null && attached;
    }

    public final String getString(int resId) {
        return activity.getString(resId);
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    final void setIndex(int index) {
        this.index = index;
    }

    static BaseFragment instantiate(Context context, String className, Bundle args) {
        try {
            BaseFragment f = (BaseFragment) Class.forName(className, true, context.getClassLoader())
                    .newInstance();
            if (args != null) {
                args.setClassLoader(f.getClass().getClassLoader());
                f.arguments = args;
            }
            return f;
        } catch (Exception e) {
            throw new RuntimeException("Unable to instantiate fragment " + className, e);
        }
    }
}
