/*
 * Click listener that toggles the game introduction text. When the text is collapsed, it starts a
 * LineAnimator thread that grows the text to its full line count; when it is expanded, it starts
 * an IntroduceCountdown thread.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.widgets.GameIntroduceTextview;

public final class IntroduceExpandListener implements View.OnClickListener{

    GameIntroduceTextview textview;

    public IntroduceExpandListener(GameIntroduceTextview textview) {
        this.textview = textview;
    }

    @Override
    public void onClick(View view) {
        // Read on the UI thread before any worker starts; this becomes LineAnimator's target line
        // count.
        int lineCount = GameIntroduceTextview.getIntroduceText(textview).getLineCount();
        if (!GameIntroduceTextview.isExpanded(textview)) {
            new Thread(new LineAnimator(this, lineCount)).start();
        } else {
            new Thread(new IntroduceCountdown(this)).start();
        }
    }

}
