/*
 * Pager adapter over a fixed list of views. Each page is the view at that index, added to the
 * container when instantiated and removed when destroyed. The view itself is returned as the page
 * key, so isViewFromObject compares by identity.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;
import android.view.ViewGroup;


import java.util.List;

public class ImagePagerAdapter extends BasePagerAdapter {

    private List views;

    public ImagePagerAdapter(List views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) views.get(position);
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) views.get(position));
        return views.get(position);
    }
}
