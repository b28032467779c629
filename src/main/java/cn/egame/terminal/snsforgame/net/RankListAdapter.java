/*
 * Shows leaderboard rows from a growing list of RankItem objects: addItems appends a page and
 * clearItems empties it, each refreshing the ListView. getView binds rank, nickname, avatar and
 * score through a RankViewHolder kept in the row tag, and attaches RankAvatarClickListener to the
 * avatar and RankItemClickListener to the whole row, both of which read this adapter's context.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.sdk.model.RankItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class RankListAdapter extends BaseAdapter {
    /**
     * Raw list; every element must be a RankItem, since getView casts without checking.
     */
    private ArrayList items = new ArrayList();
    Context context;

    public RankListAdapter(Context context) {
        this.context = context;
        LinearLayout.LayoutParams crownLayoutParams = new LinearLayout.LayoutParams(
                getPixelOffset(cn.egame.terminal.snsforgame.R.dimen.distance22),
                getPixelOffset(cn.egame.terminal.snsforgame.R.dimen.distance22));
    }

    /**
     * Appends after existing rows in order; passing null throws from addAll.
     */
    public final void addItems(ArrayList items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Empties the rows and refreshes the list.
     */
    public final void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    /**
     * getItem and getItemId return no data; the listeners receive their RankItem directly when the
     * row is bound.
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RankViewHolder holder;
        View v;
        // New rows are inflated without a parent and cache their five views in the tag; recycled
        // rows reuse that holder.
        if (convertView == null) {
            holder = new RankViewHolder();
            v = LayoutInflater.from(context).inflate(
                cn.egame.terminal.snsforgame.R.layout.egame_rank_item, null);
            holder.rankCrown = ((ImageView) v
                .findViewById(cn.egame.terminal.snsforgame.R.id.iv_rank_number));
            holder.headIcon = ((ImageView) v
                .findViewById(cn.egame.terminal.snsforgame.R.id.iv_rank_head_icon));
            holder.nameText = ((TextView) v
                .findViewById(cn.egame.terminal.snsforgame.R.id.tv_rank_name));
            holder.scoreText = ((TextView) v
                .findViewById(cn.egame.terminal.snsforgame.R.id.tv_rank_score));
            holder.rankNumber = ((TextView) v
                .findViewById(cn.egame.terminal.snsforgame.R.id.tv_rank_number));
            v.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
            v = convertView;
        }
        RankItem item = (RankItem) this.items
            .get(position);
        // Ranks 1 to 3 hide the number and show a gold, silver or copper crown background; every
        // other rank, including 0 or negatives, shows the number as text, so rank 4 shows "4".
        if ((item.getRank() == 1) || (item.getRank() == 2)
            || (item.getRank() == 3)) {
            holder.rankNumber.setVisibility(View.GONE);
            holder.rankCrown.setVisibility(View.VISIBLE);

            switch (item.getRank()) {
                case 1:
                    holder.rankCrown
                        .setBackgroundResource(cn.egame.terminal.snsforgame.R.drawable.egame_icon_gold_crown_list);
                    break;
                case 2:
                    holder.rankCrown
                        .setBackgroundResource(cn.egame.terminal.snsforgame.R.drawable.egame_icon_silver_crown_list);
                    break;
                case 3:
                    holder.rankCrown
                        .setBackgroundResource(cn.egame.terminal.snsforgame.R.drawable.egame_icon_copper_crown_list);
                    break;
            }
        } else {
            holder.rankNumber.setVisibility(View.VISIBLE);
            holder.rankCrown.setVisibility(View.GONE);
            holder.rankNumber
                .setText(new StringBuilder(String.valueOf(item.getRank()))
                    .toString());
        }
        holder.nameText.setText(item.getNickname());

        // Loads the avatar asynchronously with the small rounded avatar options, falling back to
        // the default avatar when the URL is empty or the load fails.
        ImageLoader.getInstance().displayImage(item.getAvatar(),
            holder.headIcon, ImageOptions.avatarSmallOptions);

        holder.scoreText.setText(new StringBuilder(String.valueOf(item.getScore()))
            .toString());
        // New listeners are made on each bind so a recycled row opens the item now at this
        // position.
        holder.headIcon.setOnClickListener(new RankAvatarClickListener(this,
            item));
        v.setOnClickListener(new RankItemClickListener(this, item));
        return v;
    }

    /**
     * Resolves a dimension to whole pixels, truncating any fraction; any exception, such as a
     * missing resource, is swallowed and 0 returned.
     */
    private int getPixelOffset(int resId) {
        int pixel = 0;
        try {
            pixel = this.context.getResources().getDimensionPixelOffset(
                resId);
        } catch (Exception e) {
        }
        return pixel;
    }
}
