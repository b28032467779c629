package cn.egame.terminal.snsforgame.net;

/**
 * Posted to the caller's looper to report an ApiException through onFailed.
 */
final class FailureDelivery implements Runnable {
    private final TaskCallback callback;
    private final ApiException error;

    FailureDelivery(TaskCallback callback, ApiException error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        this.callback.onFailed(this.error);
    }
}
