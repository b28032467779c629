package cn.egame.terminal.snsforgame.net;

import android.support.v4.view.PagerAdapter;

/**
 * Base of the project's pager adapters; they are handed to the support ViewPager.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
