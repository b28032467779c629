package cn.egame.terminal.snsforgame.net;

import android.os.Looper;

/**
 * Sends requests on its own worker pool. Each request becomes a RequestTask that reports back on
 * the looper of the thread that issued it (the main looper when that thread has none).
 */
public final class RequestDispatcher {
    private static final int WORKER_COUNT = 3;

    /**
     * Read by RequestTask for every request; without it HttpHelper fails the request.
     */
    volatile RequestConfig config;

    private WorkerThreadPool pool;

    public RequestDispatcher() {
    }

    public final void setConfig(RequestConfig requestConfig) {
        this.config = requestConfig;
    }

    /**
     * Adds a header sent with every later request; needs the config to be set first.
     */
    public final void addParam(String key, String value) {
        this.config.headers.put(key, value);
    }

    public final void enqueue(String url, RequestParams params, StringTaskCallback callback) {
        execute(url, params, callback);
    }

    public final void execute(String url, RequestParams params, TaskCallback callback) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        getPool().submit(new RequestTask(this, callback, looper, url, params));
    }

    private synchronized WorkerThreadPool getPool() {
        if (pool == null) {
            pool = WorkerThreadPool.create(WORKER_COUNT);
        }
        return pool;
    }
}
