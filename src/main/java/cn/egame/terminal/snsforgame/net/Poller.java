/*
 * Keeps the fragments of one activity in an ordered list and drives their views and lifecycle
 * calls. beginTransaction hands out records; committed records go through enqueue and run later in
 * one main-thread post, or at once on the calling thread through poll. addFragment gives a
 * fragment its index, the activity and this manager, then inflates its view into its container.
 * The resumed flag is set by dispatchResume and cleared by dispatchPause. It decides whether a
 * newly attached fragment is resumed at once or waits for the next dispatchResume.
 */
package cn.egame.terminal.snsforgame.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The fragment manager of a BaseFragmentActivity. Committed transactions are queued and run on
 * the main looper by ForwardRunnable, or at once through poll().
 */
public final class Poller extends FragmentFactory {

    /** Every fragment added, at the position of its index. */
    final ArrayList fragments = new ArrayList();

    /**
     * Committed records waiting to run, oldest first; poll takes from the head so commit order is
     * kept.
     */
    private final ArrayList pending = new ArrayList();

    private final Activity activity;

    /**
     * Bound to the main looper, so queued transactions run on the UI thread whichever thread
     * committed them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable execCommit = new ForwardRunnable(this);

    /**
     * True between dispatchResume and dispatchPause; attachFragment reads it.
     */
    private boolean resumed;

    public Poller(Activity activity) {
        this.activity = activity;
    }

    /**
     * Looks a fragment up by the tag it was added under; null if none was added.
     */
    @Override
    public BaseFragment createFragment(String name) {
        // Linear scan in add order; with duplicate tags the earliest fragment wins.
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment f = (BaseFragment) fragments.get(i);
            // A null name throws here, while a fragment whose tag is null never matches.
            if (name.equals(f.who)) {
                return f;
            }
        }
        return null;
    }

    @Override
    public FragmentTransaction beginTransaction() {
        return new BackStackRecord(this);
    }

    void enqueue(BackStackRecord record) {
        pending.add(record);
        // Only the record that makes the queue non-empty posts the runnable. For example, three
        // quick commits post once and all three run in that pass.
        if (pending.size() == 1) {
            handler.post(execCommit);
        }
    }

    /**
     * Runs the committed transactions that are still pending.
     */
    public void poll() {
        // Drops the scheduled post because this call drains the queue itself.
        handler.removeCallbacks(execCommit);
        // A record committed while the loop runs is also run before poll returns.
        while (!pending.isEmpty()) {
            ((BackStackRecord) pending.remove(0)).run();
        }
    }

    void addFragment(BaseFragment f) {
        // The index is the list size before adding, so it equals the fragment's position in the
        // list.
        f.setIndex(fragments.size());
        fragments.add(f);
        f.activity = activity;
        f.fragmentManager = this;
        attachFragment(f);
    }

    void attachFragment(BaseFragment f) {
        // Attaching twice does nothing, so a fragment never gets a second view.
        if (f.attached) {
            return;
        }
        // The container id must name a view in the activity's current layout, or addView below
        // fails.
        ViewGroup container = (ViewGroup) activity.findViewById(f.containerId);
        f.view = f.onCreateView(LayoutInflater.from(activity), container);
        container.addView(f.view);
        f.attached = true;
        f.state = BaseFragment.STARTED;
        // A fragment attached while the activity is paused stays STARTED until dispatchResume
        // resumes it.
        if (resumed) {
            f.onResume();
        }
    }

    void detachFragment(BaseFragment f) {
        if (!f.attached) {
            return;
        }
        // A resumed fragment is paused before its view is destroyed, keeping the lifecycle order.
        if (f.state == BaseFragment.RESUMED) {
            f.onPause();
        }
        f.onDestroyView();
        ((ViewGroup) f.view.getParent()).removeView(f.view);
        // Clearing the view and the flag lets a later attachFragment build a fresh view.
        f.view = null;
        f.attached = false;
    }

    public void dispatchResume() {
        resumed = true;
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment f = (BaseFragment) fragments.get(i);
            // Detached and already resumed fragments are skipped, so a repeated call resumes
            // nothing twice.
            if (f.attached && f.state != BaseFragment.RESUMED) {
                f.onResume();
            }
        }
    }

    public void dispatchPause() {
        resumed = false;
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment f = (BaseFragment) fragments.get(i);
            if (f.attached && f.state == BaseFragment.RESUMED) {
                f.onPause();
            }
        }
    }

    public void dispatchStop() {
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment f = (BaseFragment) fragments.get(i);
            if (f.attached && f.state == BaseFragment.STARTED) {
                f.onStop();
            }
        }
    }

    /**
     * Drops pending transactions and detaches every fragment, so each one undoes what its view
     * set up.
     */
    public void dispatchDestroy() {
        // Queued transactions are cancelled before detaching, so none runs against a fragment
        // whose view is gone. Fragments stay in the list.
        handler.removeCallbacks(execCommit);
        pending.clear();
        for (int i = 0; i < fragments.size(); i++) {
            detachFragment((BaseFragment) fragments.get(i));
        }
    }
}
