package cn.egame.terminal.snsforgame.net;

/**
 * Posted to the caller's looper to hand the parsed result to the callback.
 */
final class SuccessDelivery implements Runnable {
    private final StringTaskCallback callback;
    private final Object result;

    SuccessDelivery(StringTaskCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        this.callback.handleResult(this.result);
    }
}
