package cn.egame.terminal.snsforgame.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.widgets.MsgSendFlag;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;
import cn.egame.terminal.snsforgame.sdk.utils.TimeUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows for one message thread: the user's own messages use the right-hand layout, all others the
 * left-hand one.
 */
public final class MessageListAdapter extends BaseAdapter {

	Context context;
	private List items;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	MsgDetailHelper resendListener;
	String selfAvatarUrl;
	String friendAvatarUrl;

	public MessageListAdapter(Activity context) {
		super();
		this.context = context;
	}

	public void setResendListener(MsgDetailHelper resendListener) {
		this.resendListener = resendListener;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public void setSelfAvatarUrl(String selfAvatarUrl) {
		this.selfAvatarUrl = selfAvatarUrl;
	}

	public void setFriendAvatarUrl(String friendAvatarUrl) {
		this.friendAvatarUrl = friendAvatarUrl;
	}

	/**
	 * Both add methods need setItems to have been given a list that accepts additions; callers
	 * must call notifyDataSetChanged themselves.
	 */
	public void addItems(List l) {
		items.addAll(l);

	}

	public void addItem(MessageItem messageItem) {
		items.add(messageItem);

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setItems.
		return items == null || items.isEmpty() ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null || items.isEmpty() ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is only emptied, so no avatar,
		// icon or listener carries over between positions.
		final MessageItem messageItem = (MessageItem) items.get(position);
		// msgType 0 means the message was sent by the current user
		final boolean isSelf = messageItem.msgType == MessageItem.MSG_TYPE_OUT;

		if (convertView != null) {
			RelativeLayout layout = (RelativeLayout) convertView;
			layout.removeAllViews();
		}

		MessageViewHolder holder = new MessageViewHolder();

		View resultView = null;
		if (isSelf) {
			resultView = LayoutInflater.from(context).inflate(R.layout.egame_msg_detail_right_item, null, false);
			holder.avatarView = (ImageView) resultView.findViewById(R.id.msgdetailavatar);
			holder.sendFlag = (MsgSendFlag) resultView.findViewById(R.id.msgdetailsendflag);
			holder.sendFlag.setOnReSendListener(new ResendClickListener(this, messageItem));

			if (!TextUtils.isEmpty(selfAvatarUrl)) {
				imageLoader.displayImage(selfAvatarUrl, holder.avatarView, ImageOptions.avatarMiddleOptions);
			}
			// Send status maps to flag state: 0 → 3, 1 → 1, 2 → 2. Any other status leaves the
			// flag as inflated.
			switch (messageItem.status) {
			case MessageItem.MSG_STATUS_SENDED:
				holder.sendFlag.setState(3);
				break;
			case MessageItem.MSG_STATUS_SENDING:
				holder.sendFlag.setState(1);
				break;
			case MessageItem.MSG_STATUS_FAILED:
				holder.sendFlag.setState(2);
				break;
			}
		} else {
			resultView = LayoutInflater.from(context).inflate(R.layout.egame_msg_detail_left_item, null, false);
			holder.avatarView = (ImageView) resultView.findViewById(R.id.msgdetailavatar);
			holder.contentImage = (ImageView) resultView.findViewById(R.id.msgdetailimg);

			// friendId 0 marks a system message
			if (messageItem.friendId == MessageItem.ADMINISTRATER_ID) {
				holder.avatarView.setImageResource(R.drawable.egame_avatar_administrator);
				holder.avatarView.setEnabled(false);
				holder.contentImage.setVisibility(View.VISIBLE);
				// Content types 402 to 409 pick a crown or medal icon. Any other type hides the
				// icon.
				int imgRes = 0;
				switch (messageItem.contentType) {
				case MessageItem.CONV_TYPE_MEDAL_WEEK_1:
					imgRes = R.drawable.egame_icon_gold_crown;
					break;
				case MessageItem.CONV_TYPE_MEDAL_WEEK_2:
					imgRes = R.drawable.egame_icon_silver_crown;
					break;
				case MessageItem.CONV_TYPE_MEDAL_WEEK_3:
					imgRes = R.drawable.egame_icon_copper_crown;
					break;
				case MessageItem.CONV_TYPE_MEDAL_PK_1:
					imgRes = R.drawable.egame_icon_medal_pk_daren;
					break;
				case MessageItem.CONV_TYPE_MEDAL_PK_2:
					imgRes = R.drawable.egame_icon_medal_pk_king;
					break;
				case MessageItem.CONV_TYPE_MEDAL_FAITH:
					imgRes = R.drawable.egame_icon_medal_faithful_player;
					break;
				case MessageItem.CONV_TYPE_MEDAL_INDUSTRIOUS:
					imgRes = R.drawable.egame_icon_medal_lamor;
					break;
				case MessageItem.CONV_TYPE_MEDAL_EXCITED:
					imgRes = R.drawable.egame_icon_medal_playing_chicken;
					break;
				}
				if (imgRes != 0) {
					holder.contentImage.setImageResource(imgRes);
				} else {
					holder.contentImage.setVisibility(View.GONE);
				}
			} else {
				// For other senders, imgContent is an image URL shown next to the text; null or
				// empty hides the image.
				if (messageItem.imgContent != null && !TextUtils.isEmpty(messageItem.imgContent)) {
					holder.contentImage.setVisibility(View.VISIBLE);
					imageLoader.displayImage(messageItem.imgContent, holder.contentImage, ImageOptions.gameIconOptions);
				} else {
					holder.contentImage.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(friendAvatarUrl)) {
					imageLoader.displayImage(friendAvatarUrl, holder.avatarView, ImageOptions.avatarMiddleOptions);
				}
				holder.avatarView.setEnabled(true);
			}

		}

		holder.bubbleLayout = (RelativeLayout) resultView.findViewById(R.id.msgdetailmsg);
		holder.timeText = (TextView) resultView.findViewById(R.id.msgdetailtime);
		holder.messageText = (TextView) resultView.findViewById(R.id.msgdetailmsgtxt);
		holder.timeText.setText(TimeUtils.computeTimeText(messageItem.msgTime));
		holder.messageText.setText(messageItem.textContent);
		
		// Listeners capture this row's item, so a tap always acts on the message at this position.
		holder.avatarView.setOnClickListener(new MessageAvatarClickListener(this, isSelf, messageItem));
		holder.bubbleLayout.setOnLongClickListener(new CopyTextLongClickListener(this, holder.bubbleLayout,
				messageItem));

		return resultView;

	}

}
