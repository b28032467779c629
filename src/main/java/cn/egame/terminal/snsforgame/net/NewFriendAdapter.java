/*
 * List adapter for incoming friend requests. Each row shows the requester's avatar, nickname,
 * message and time, plus either an add button or a status label. The click listeners on each row
 * start a profile view, confirm the request, or ask to delete it. The adapter shares its context
 * and TAG with those listeners through package-private fields.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.sdk.model.NewFriendItem;
import cn.egame.terminal.snsforgame.sdk.utils.TimeUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * @ClassName: NewFriendAdapter
 * @Description: 新朋友adapter
 */

public final class NewFriendAdapter extends BaseAdapter {

	/**
	 * Read by ConfirmFriendClickListener when it logs.
	 */
	String TAG = "NewFriendAdapter";

	/**
	 * A raw list whose elements are cast to NewFriendItem in getView. The list is the caller's
	 * own, not a copy, so outside changes show after the next refresh.
	 */
	ArrayList items;
	/**
	 * Used for inflating rows and by the row listeners to start activities and dialogs.
	 */
	Context context;

	public NewFriendAdapter(Context context, ArrayList items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Always returns null, and getItemId always returns 0, so callers cannot get rows through
		// these. Listeners receive the item directly instead.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AddFriendViewHolder holder;
		// A new row inflates the layout once and stores its views in a holder kept as the view's
		// tag. A recycled row gets its holder back from that tag.
		if (convertView == null) {
			holder = new AddFriendViewHolder();
			// Inflating with a null parent ignores the root layout params of the row layout.
			convertView = LayoutInflater.from(context).inflate(R.layout.egame_new_friend_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.title = (TextView) convertView.findViewById(R.id.tv_name);
			holder.subtitle = (TextView) convertView.findViewById(R.id.tv_text);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.statusText = (TextView) convertView.findViewById(R.id.tv_add_status);
			holder.addButton = (Button) convertView.findViewById(R.id.bt_add);

			convertView.setTag(holder);
		} else {
			holder = (AddFriendViewHolder) convertView.getTag();
		}

		NewFriendItem item = (NewFriendItem) items.get(position);
		// The image is loaded asynchronously with the small-avatar options, and a reused row's old
		// image is replaced by the new request.
		ImageLoader.getInstance()
				.displayImage(item.getHeadUrl(), holder.icon, ImageOptions.avatarSmallOptions);
		holder.title.setText(item.getUserNickName());
		holder.timeText.setText(TimeUtils.computeTimeText(item.getUpdateTime()));
		holder.subtitle.setText(item.getContent());
		// Status 1 or 2 shows a text label and hides the add button; a pending request shows the add
		// button and no label, as a reused row may hold another request's state.
		if (item.getStatus() == 1) {
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusText.setText("已添加");
			holder.addButton.setVisibility(View.INVISIBLE);
		} else if (item.getStatus() == 2) {
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusText.setText("已删除");
			holder.addButton.setVisibility(View.INVISIBLE);
		} else {
			holder.statusText.setVisibility(View.GONE);
			holder.addButton.setVisibility(View.VISIBLE);
		}

		// New listeners are attached on every bind, so a recycled row always acts on its current
		// item and position, not on the one it showed before.
		holder.icon.setOnClickListener(new FriendAvatarClickListener(this, item));
		holder.addButton.setOnClickListener(new ConfirmFriendClickListener(this, item, holder));
		convertView.setOnLongClickListener(new FriendLongClickListener(this, item, position));

		return convertView;
	}
}
