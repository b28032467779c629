/*
 * Footer click listener that switches the footer to its loading state and then requests the
 * activity's current page index again, so the footer shows progress while the load runs.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.DevMoreGameActivity;

/**
 * 更多游戏页面刷新事件监听器
 * 
 *
 */
public final class MoreGameRefreshClickListener implements android.view.View.OnClickListener
{
    private DevMoreGameActivity activity;

    public MoreGameRefreshClickListener(DevMoreGameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        DevMoreGameActivity.getFooterView(this.activity).showLoadingState();
        DevMoreGameActivity.loadGames(this.activity, DevMoreGameActivity.getPageIndex(this.activity));
    }
}
