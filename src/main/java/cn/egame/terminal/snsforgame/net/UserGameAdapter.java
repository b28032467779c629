/*
 * Lists a user's games with icon, title and best score, binding each GameItem through a
 * UserGameViewHolder kept in the row tag. The type value picks wording: 4 leaves the score title
 * as inflated and uses the "me" no-score text, any other value sets the highest-score title and
 * the "other" text. Tapping a row or its icon opens game details through the two listeners, which
 * read this adapter's context and user.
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
import cn.egame.terminal.snsforgame.sdk.model.GameItem;
import cn.egame.terminal.snsforgame.sdk.model.UserItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class UserGameAdapter extends BaseAdapter {
	Context context;
	/**
	 * Shared with the caller: clearItems and addItems change the very list passed in, and setItems
	 * replaces it after clearing the old one.
	 */
	private List items;
	UserItem user;
	private int type;
	private LayoutInflater inflater;

	public UserGameAdapter(Context context, List items, int type, UserItem user) {
		this.context = context;
		this.items = items;
		this.type = type;
		this.user = user;
		this.inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public final void setUser(UserItem user) {
		this.user = user;
		notifyDataSetChanged();
	}

	/**
	 * Does nothing for a null or empty list, so no refresh is triggered then.
	 */
	public final void clearItems() {
		if ((this.items == null) || (this.items.size() == 0)) {
			return;
		}
		this.items.clear();
		notifyDataSetChanged();
	}

	/**
	 * The old list is emptied before the reference switches, so anyone else holding it sees it
	 * cleared.
	 */
	public final void setItems(List items) {
		if (!this.items.isEmpty()) {
			this.items.clear();
		}
		this.items = items;
		notifyDataSetChanged();
	}

	public final void addItems(List items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	/**
	 * Row ids are just positions, so they do not stay with an item across insertions.
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		UserGameViewHolder holder;
		View v;

		GameItem item;
		String scoreText;
		int score = 0;
		if (convertView == null) {
			holder = new UserGameViewHolder();
			v = inflater.inflate(R.layout.egame_user_home_list_item, null);
			holder.icon = ((ImageView) v.findViewById(R.id.game_icon));
			holder.score = ((TextView) v.findViewById(R.id.highest_score));
			holder.title = ((TextView) v.findViewById(R.id.game_title));
			holder.scoreTitle = ((TextView) v
					.findViewById(R.id.highest_score_title));
			v.setTag(holder);
		} else {
			holder = (UserGameViewHolder) convertView.getTag();
			v = convertView;
		}
		if (this.type != 4) {
			holder.scoreTitle.setText(context
					.getString(R.string.highest_score_title));
		}
		item = (GameItem) this.items.get(position);
		ImageLoader.getInstance().displayImage(item.iconUrl, holder.icon,
				ImageOptions.gameIconOptions);
		// A missing score item or a score of 0 both show the no-score text and pass score 0 to the
		// row listener; otherwise a score of 1200 shows "1200" and 1200 is passed on.
		if ((item.scoreItem == null) || (item.scoreItem.getScore() == 0)) {
			scoreText = (type == 4) ? context
					.getString(R.string.game_played_no_score_me) : context
					.getString(R.string.game_played_no_score_other);
		} else {
			scoreText = String.valueOf(item.scoreItem.getScore());
			score = item.scoreItem.getScore();
		}
		holder.score.setText(scoreText);

		holder.title.setText(item.name);

		v.setOnClickListener(new GameScoreClickListener(this, item, score));
		holder.icon.setOnClickListener(new GameIconClickListener(this, item));
		return v;
	}
}
