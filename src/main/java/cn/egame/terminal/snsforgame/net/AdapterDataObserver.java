/*
 * Forwards both change and invalidation events to whatever adapter the ViewPager holds when the
 * event arrives, calling its notifyDataSetChanged so the pager re-queries its pages.
 */
package cn.egame.terminal.snsforgame.net;

import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;

public final class AdapterDataObserver extends DataSetObserver {
    private ViewPager pager;

    public AdapterDataObserver(ViewPager viewPager) {
        this.pager = viewPager;
    }

    @Override
    public final void onChanged() {
        this.pager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        this.pager.getAdapter().notifyDataSetChanged();
    }
}
