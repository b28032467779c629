package cn.egame.terminal.snsforgame.net;

/**
 * One worker thread of a WorkerThreadPool. Takes queued tasks oldest first and runs them one after
 * another until it is interrupted.
 */
final class PoolWorker extends Thread {
    private final WorkerThreadPool pool;

    PoolWorker(WorkerThreadPool pool, int index) {
        super(pool, "TubeThreadPool-" + index);
        this.pool = pool;
    }

    @Override
    public final void run() {
        while (!isInterrupted()) {
            Runnable task;
            try {
                task = pool.take();
            } catch (InterruptedException e) {
                return;
            }

            // A failing task must not end the worker, or the pool would shrink by one.
            try {
                task.run();
            } catch (RuntimeException e) {
                Logger.error("TubeThreadPool", "task failed: " + e);
            }
        }
    }
}
