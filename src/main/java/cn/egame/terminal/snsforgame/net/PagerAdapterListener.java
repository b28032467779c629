/*
 * Callback taking the old and the new BasePagerAdapter, in that order.
 */
package cn.egame.terminal.snsforgame.net;

public interface PagerAdapterListener {
    void onAdapterChanged(BasePagerAdapter oldAdapter, BasePagerAdapter newAdapter);
}
