/*
 * Collapses an introduce text view one line at a time on the thread that runs it. While holding
 * the view's lock, each pass lowers the collapsed line count by one, posts the new count to the
 * view's handler as message 2, and sleeps 10 ms. Once the count is at or below the view's minimum,
 * it marks the view as not expanded and stops.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Message;

import cn.egame.terminal.snsforgame.internal.widgets.GameIntroduceTextview;

final class IntroduceCountdown implements Runnable {
    /**
     * Becomes true once the minimum is reached, so a second run of the same instance returns at
     * once.
     */
    private boolean finished;

    private IntroduceExpandListener holder;

    IntroduceCountdown(IntroduceExpandListener holder) {
        this.holder = holder;
        finished = false;
    }

    @Override
    public final void run() {
        // The lock is held across every sleep, so other code locking on the same object waits
        // until the whole collapse ends.
        synchronized (GameIntroduceTextview.getLock(holder.textview)) {
            while (!finished) {
                if (GameIntroduceTextview.getCollapsedLines(holder.textview) <= GameIntroduceTextview
                        .getMinLines(holder.textview)) {
                    finished = true;
                    GameIntroduceTextview.setExpanded(holder.textview, false);
                } else {
                    GameIntroduceTextview.setCollapsedLines(holder.textview,
                            GameIntroduceTextview.getCollapsedLines(holder.textview) - 1);

                    Message msg = new Message();
                    msg.what = 2;
                    // Example: from 8 lines with a minimum of 3, the messages carry 7, 6, 5, 4 and
                    // 3; the next pass sees 3 ≤ 3 and stops.
                    msg.arg1 = GameIntroduceTextview.getCollapsedLines(holder.textview);
                    GameIntroduceTextview.getHandler(holder.textview).sendMessage(msg);
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
