/*
 * Applies line counts sent from worker threads to the introduction text on this handler's thread.
 * Messages 1 and 2 both set the line count to arg1, other codes change nothing, and every message
 * then also goes to the default Handler handling.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.snsforgame.internal.widgets.GameIntroduceTextview;

public final class IntroduceLinesHandler extends Handler{

    private GameIntroduceTextview textview;

    public IntroduceLinesHandler(GameIntroduceTextview textview) {
        this.textview = textview;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            GameIntroduceTextview.getIntroduceText(textview).setLines(message.arg1);
            break;
        case 2:
            GameIntroduceTextview.getIntroduceText(textview).setLines(message.arg1);
        }
        super.handleMessage(message);
    }

}
