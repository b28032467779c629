/*
 * Tab content factory that ignores the tag and returns a new empty View each time, so every tab
 * built with it gets blank content created from the given context.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

public final class TabViewFactory implements TabHost.TabContentFactory {

    private Context context;

    public TabViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        return new View(context);
    }

}
