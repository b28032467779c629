/*
 * Shows DevGameEntry rows, each wrapping a GameItem, as game rows with icon, name, size, tag and a
 * download button. Rows are recycled through a GameViewHolder kept in the view tag. Each entry's
 * position field serves as a state value that sets the button's look and what a button tap does
 * through GameDownloadClickListener. A tap on the row opens the game's details through
 * GameItemClickListener, and addItems appends more entries and redraws.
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
import cn.egame.terminal.snsforgame.internal.widgets.DownLoadButton;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class MoreGameAdapter extends BaseAdapter {
	Context context;
	private List items;
	private LayoutInflater inflater;

	public MoreGameAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns the held list itself, so callers that change it must call notifyDataSetChanged.
	 */
	public final List getItems() {
		return this.items;
	};

	/**
	 * Appends into the list given at construction; that list must be mutable.
	 */
	public final void addItems(List gameItems) {
		this.items.addAll(gameItems);
		notifyDataSetChanged();
	};

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GameViewHolder gameViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.egame_dev_more_game_item, null);
			gameViewHolder = new GameViewHolder();
			gameViewHolder.icon = (ImageView) convertView.findViewById(R.id.devgameicon);
			gameViewHolder.name = (TextView) convertView.findViewById(R.id.devgamename);
			gameViewHolder.size = (TextView) convertView.findViewById(R.id.devgamesize);
			gameViewHolder.tag = (TextView) convertView.findViewById(R.id.devgametag);
            gameViewHolder.downloadButton = (DownLoadButton) convertView
                    .findViewById(R.id.devdownbtn);
            convertView.setTag(gameViewHolder);
		} else {
			gameViewHolder = (GameViewHolder) convertView.getTag();
		}
        // Entries are DevGameEntry, not GameItem, so the cast depends on every element being that
        // type.
        DevGameEntry entry = (DevGameEntry) items.get(position);
        GameItem item = entry.game;
		ImageLoader.getInstance().displayImage(item.iconUrl, gameViewHolder.icon,
				ImageOptions.gameIconOptions);
		gameViewHolder.name.setText(item.name);
		gameViewHolder.size.setText(item.getSizeStr());
		gameViewHolder.tag.setText(item.tag);
		convertView.setOnClickListener(new GameItemClickListener(this, item));
        // The entry's position field is used as the download state, both for the button's look and
        // for the tap action.
        int state = entry.position;
        gameViewHolder.downloadButton.setOnClickListener(new GameDownloadClickListener(this, state, item));
        // Labels are set before the state call below, so the button shows the right text for that
        // state.
        gameViewHolder.downloadButton.initTexts(
                context.getString(R.string.download_now),
                context.getString(R.string.downloading),
                context.getString(R.string.installed), null
        );
        // State 2 shows downloading, 3 install and 4 installed; any other value, such as 0 or 1,
        // shows the plain download state.
        switch (state) {
            case 2:
                gameViewHolder.downloadButton.setDowningState();
                break;
            case 3:
                gameViewHolder.downloadButton.setInstallState();
                break;
            case 4:
                gameViewHolder.downloadButton.setInstalledState();
                break;
            default:
                gameViewHolder.downloadButton.setDownState();
                break;
        }
        return convertView;
	}
}
