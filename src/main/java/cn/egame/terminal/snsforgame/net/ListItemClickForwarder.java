/*
 * Installed by PopupDialogBuilder on the dialog's list. It passes each item click to the builder's
 * itemClickListener, which is read at click time and must be non-null by then.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class ListItemClickForwarder implements AdapterView.OnItemClickListener {

    private final ListView listView;
    private PopupDialogBuilder builder;

    ListItemClickForwarder(PopupDialogBuilder builder, ListView listView) {
        this.builder = builder;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        this.builder.itemClickListener.onItemClick(parent, this.listView, position, id);
    }
}
