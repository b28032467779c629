/*
 * Fixed pool of worker threads sharing one FIFO task queue guarded by this object's monitor.
 * submit appends a task and wakes every waiter; take blocks until a task exists, then removes the
 * oldest. The constructor starts maxCount PoolWorker threads in this thread group at once, and
 * zero or a negative count starts none.
 */
package cn.egame.terminal.snsforgame.net;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * A runnable pool.
 */
public final class WorkerThreadPool extends ThreadGroup {
    private static final String POOL_TAG = "TubeThreadPool";

    private boolean closed = false;
    private LinkedList tasks = new LinkedList();
    private ArrayList workers = new ArrayList();

    private WorkerThreadPool(int maxCount) {
        super(POOL_TAG);
        // This makes the group daemon, not its threads: the group is destroyed once its last
        // thread ends.
        setDaemon(true);

        for (int i = 0; i < maxCount; ++i) {
            PoolWorker worker = new PoolWorker(this, i);
            workers.add(worker);
            worker.start();
        }

        Logger.debug(POOL_TAG, "TubeThreadPool is working!");
    }

    public static WorkerThreadPool create(int maxCount) {
        return new WorkerThreadPool(maxCount);
    }

    public final synchronized void submit(Runnable r) {
        // Null tasks are dropped silently, and the queue has no bound.
        if (r != null) {
            tasks.add(r);
            notifyAll();
        }
    }

    synchronized final Runnable take() throws InterruptedException {
        // A loop rather than an if, because notifyAll wakes every waiting worker for one task: if
        // three wake, one removes it and the other two wait again.
        while (tasks.size() == 0) {
            wait();
        }

        return (Runnable) tasks.removeFirst();
    }
}
