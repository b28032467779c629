package cn.egame.terminal.snsforgame.net;

/**
 * Posted to the caller's looper to hand the parsed JSON result to the callback.
 */
final class JsonDelivery implements Runnable {
    private final JsonTaskCallback callback;
    private final Object result;

    JsonDelivery(JsonTaskCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        this.callback.handleResult(this.result);
    }
}
