/*
 * Worker that grows the introduction text one line at a time up to a target, then marks it
 * expanded. Each new count is posted as message 1 to the text view's handler instead of being
 * applied to the view from this thread.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Message;

import cn.egame.terminal.snsforgame.internal.widgets.GameIntroduceTextview;

final class LineAnimator implements Runnable {

    private final int targetLines;

    private boolean done;
    private IntroduceExpandListener owner;

    LineAnimator(IntroduceExpandListener owner, int targetLines) {
        this.owner = owner;
        this.targetLines = targetLines;
        done = false;
    }

    @Override
    public void run() {
        // The lock is held for the whole animation, so another thread synchronizing on the same
        // lock waits until the expansion ends.
        synchronized (GameIntroduceTextview.getLock(owner.textview)) {
            while (!this.done) {
                int collapsedLines = GameIntroduceTextview.getCollapsedLines(owner.textview);
                // Example: with 3 collapsed lines and a target of 6, messages carry 4, 5 and 6
                // about 10 ms apart; the next pass sees 6 >= 6 and sets expanded. A target at or
                // below the current count sends nothing.
                if (collapsedLines >= targetLines) {
                    this.done = true;
                    GameIntroduceTextview.setExpanded(owner.textview, true);
                } else {
                    collapsedLines++;
                    // The stored count is updated before sending, so the next pass reads the new
                    // value.
                    GameIntroduceTextview.setCollapsedLines(owner.textview, collapsedLines);
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = collapsedLines;
                    GameIntroduceTextview.getHandler(owner.textview).sendMessage(message);

                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        // An interrupt only prints the trace; the loop keeps going until the
                        // target is reached.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
