/*
 * Expands the held top menu when the view is tapped.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;

public final class SnsMenuTopClickListener implements View.OnClickListener {
    private SnsMenuZTop menu;

    public SnsMenuTopClickListener(SnsMenuZTop menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        SnsMenuZTop.expand(menu);
    }
}
