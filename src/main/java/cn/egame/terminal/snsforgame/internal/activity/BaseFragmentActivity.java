package cn.egame.terminal.snsforgame.internal.activity;

import android.os.Handler;

import cn.egame.terminal.snsforgame.net.ActivityHandler;
import cn.egame.terminal.snsforgame.net.FragmentFactory;
import cn.egame.terminal.snsforgame.net.Poller;

/**
 * A BaseActivity that hosts fragments: its Poller runs their transactions and passes the
 * activity's resume, pause, stop and destroy on to them.
 */
public class BaseFragmentActivity extends BaseActivity {

    private final Poller fragments = new Poller(this);

    private final Handler handler = new ActivityHandler(this);

    private boolean stopped;

    public FragmentFactory getFragmentFactory() {
        return fragments;
    }

    /**
     * Called by subclasses once their tabs exist: runs the transaction that selecting the first
     * tab committed, so its fragment is in place before the screen shows.
     */
    protected void initTabWidget() {
        executePendingTransactions();
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.sendEmptyMessage(2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeMessages(2);
        fragments.dispatchPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {
        handler.removeMessages(1);
        handler.removeMessages(2);
        fragments.dispatchDestroy();
        super.onDestroy();
    }

    public boolean isStopped() {
        return stopped;
    }

    public void reallyStop() {
        fragments.dispatchStop();
    }

    public void resumeFragments() {
        fragments.dispatchResume();
    }

    public void executePendingTransactions() {
        fragments.poll();
    }
}
