/*
 * Shows a list of PlayerItem rows, each with a last-login time and a large avatar. Rows are
 * recycled through a PlayerViewHolder kept in the view tag. Tapping an avatar hands that player to
 * PlayerClickListener. The set methods swap the list, the clear method empties it and the add
 * method appends to it, and each one then calls notifyDataSetChanged.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.sdk.model.PlayerItem;
import cn.egame.terminal.snsforgame.sdk.utils.TimeUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class GamePlayersAdapter extends BaseAdapter {
	Context context;
	private List players;
	private LayoutInflater inflater;
    /**
     * One shared ImageLoader instance serves every row.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

	public GamePlayersAdapter(Context context, List gamePlayers) {
		this.context = context;
		this.players = gamePlayers;
	}

	/**
	 * Empties the current list before taking the new reference, so the old list object is left
	 * empty.
	 */
	public final void setPlayers(List gamePlayers) {
		if (!players.isEmpty())
            players.clear();
        this.players = gamePlayers;
		notifyDataSetChanged();
	}
	
	public final void clearPlayers() {
        players.clear();
        notifyDataSetChanged();
    }
	
	/**
	 * Appends to whichever list is currently held, for example when another page of players
	 * arrives.
	 */
	public final void addPlayers(List gamePlayers) {
		players.addAll(gamePlayers);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return players.size();
	}

	@Override
	public final Object getItem(int position) {
		return players.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PlayerViewHolder playerViewHolder;
		if (convertView == null) {
            // The inflater is only fetched when a new row must be built, since recycled rows never
            // use it.
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            playerViewHolder = new PlayerViewHolder();
            convertView = inflater.inflate(R.layout.egame_game_players_item, null);
            playerViewHolder.time = (TextView) convertView
                    .findViewById(R.id.gameplayers_item_time);
            playerViewHolder.avatar = (ImageView) convertView
                    .findViewById(R.id.gameplayers_item_head);
            convertView.setTag(playerViewHolder);
        } else {
            playerViewHolder = (PlayerViewHolder) convertView.getTag();
        }
        PlayerItem player = (PlayerItem) players.get(position);
        // The player's last login time is shown as text from TimeUtils.computeTimeText.
        playerViewHolder.time.setText(TimeUtils.computeTimeText(player
                .getLastLoginTime()));
        imageLoader.displayImage(player.getIconUrl(), playerViewHolder.avatar,
                ImageOptions.avatarLargeOptions);
        // A new listener per bind ties the avatar to the player now shown, not the row's earlier
        // one.
        playerViewHolder.avatar.setOnClickListener(new PlayerClickListener(
				this, player));

		return convertView;
	}
}
