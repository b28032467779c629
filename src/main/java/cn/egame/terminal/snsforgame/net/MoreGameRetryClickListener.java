/*
 * Click listener that sends every click, whatever the view, to DevMoreGameActivity.retryLoad;
 * unlike the refresh listener, it changes no footer state itself.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.DevMoreGameActivity;

/**
 * 更多游戏页面刷新事件监听器
 *
 */
public final class MoreGameRetryClickListener implements android.view.View.OnClickListener
{
    private DevMoreGameActivity activity;
    
    public MoreGameRetryClickListener(DevMoreGameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        DevMoreGameActivity.retryLoad(this.activity);
    }

}
