/*
 * Retry handler for an empty PK home page. A click switches the loading view to its loading state
 * and then asks PkActivity to request opponents again.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

/**
 * 获取首页空白时 重新获取点击监听
 */
public final class PkActionClickListener implements View.OnClickListener {

    private PkActivity activity;

    public PkActionClickListener(PkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PkActivity.getLoading(activity).showLoadingState();
        PkActivity.requestOpponents(activity);
    }

}
