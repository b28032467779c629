/*
 * Adapts a list of RankItem opponents to the PK avatar grid of PkActivity. For each cell it loads
 * the avatar, then reads two values from the activity, the set of played positions and the current
 * index, to choose which mark shows. setItems swaps the whole list and refreshes.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.PkActivity;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * PK 对手头像网格。当前对手显示选中标记，已对战过的对手显示不可选标记。
 */
public final class RankAdapter extends BaseAdapter {

    private PkActivity activity;

    /**
     * Holds the caller's list by reference; later changes to it show only after
     * notifyDataSetChanged.
     */
    private List items;

    public RankAdapter(PkActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Replaces the rows and refreshes the grid.
     */
    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // The list must be non-null, or the grid fails on its first count.
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.egame_pk_player_head, null);
        }
        RankItem item = (RankItem) items.get(position);
        ImageLoader.getInstance().displayImage(item.getAvatar(),
                (ImageView) v.findViewById(R.id.player_head), ImageOptions.avatarSmallOptions);

        // Both marks are set on every bind because a recycled cell keeps its last state.
        boolean played = PkActivity.getPlayedIds(activity).contains(Integer.valueOf(position));
        // The played set is matched by position, not by item. For example, if Integer 2 is in it,
        // whatever item sits at position 2 is greyed out.
        v.findViewById(R.id.unable_select_icon).setVisibility(played ? View.VISIBLE : View.GONE);
        // A played cell never shows the selection mark, even when its position is the current
        // index.
        v.findViewById(R.id.select_icon).setVisibility(
                !played && position == PkActivity.getCurrentIndex(activity) ? View.VISIBLE : View.GONE);
        return v;
    }

}
