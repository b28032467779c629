/*
 * Runnable that calls poll on its owning Poller each time it runs.
 */
package cn.egame.terminal.snsforgame.net;

final class ForwardRunnable implements Runnable {

    private Poller owner;

    ForwardRunnable(Poller owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.poll();
    }
}
