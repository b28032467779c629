/*
 * Click listener shared by the back and close buttons of a BaseActivity. It finishes the activity
 * with RESULT_BACK or RESULT_CLOSE, chosen by the clicked view's id, so the caller can tell which
 * button closed it.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.BaseActivity;

/**
 * 后退，关闭按钮的事件监听器
 * 
 *
 */
public final class BackCloseClickListener implements android.view.View.OnClickListener
{
    private BaseActivity activity;

    public BackCloseClickListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        int vID = v.getId();
        // Views with any other id fall through both branches and nothing happens.
        if (vID == R.id.iv_back)
        {
            activity.setResult(BaseActivity.RESULT_BACK);
            activity.finish();
        }
        else if (vID == R.id.iv_close)
        {
            activity.setResult(BaseActivity.RESULT_CLOSE);
            activity.finish();
        }
    }
}
