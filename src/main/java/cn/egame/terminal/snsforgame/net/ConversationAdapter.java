/*
 * Binds a list of ConversationItem objects to conversation rows, each showing an avatar, nickname,
 * last-message summary, time and unread badge. getView recycles rows through a
 * ConversationViewHolder stored as the view tag and attaches three listeners per row: an avatar
 * tap opens the user's home, a row tap calls openConversation, and a long press calls
 * showDeleteDialog. The item list is shared by reference with DeleteConversationListener, which
 * removes entries and then calls notifyDataSetChanged. The application context supplies strings
 * and the inflater, while the activity context starts activities and owns dialogs.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;
import cn.egame.terminal.snsforgame.sdk.model.ConversationItem;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;
import cn.egame.terminal.snsforgame.sdk.utils.TimeUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class ConversationAdapter extends BaseAdapter {

	/**
	 * Application context, used for string lookups and to obtain the inflater.
	 */
	Context context;
	/**
	 * Activity context, needed to start MsgDetailActivity or UserHomeActivity and to build the
	 * delete dialog.
	 */
	Context activityContext;
	/**
	 * Raw list whose entries getView casts to ConversationItem; the long-click listener hands this
	 * same list to the delete flow, which removes entries from it.
	 */
	List items;
	SnsDataStore dataStore;
	private LayoutInflater inflater;

	public ConversationAdapter(Context appContext, Context ctx, List convItems,
                               SnsDataStore dataStore) {
        this.context = appContext;
		this.activityContext = ctx;
		this.dataStore = dataStore;
		this.items = convItems;
		inflater = (LayoutInflater) appContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Replaces the list reference rather than copying entries, so later changes to the caller's
	 * list show on the next redraw.
	 */
	public final void setItems(List conversationlists) {
		items = conversationlists;
		notifyDataSetChanged();
	}

	/**
	 * Clears the held list in place, which also empties whatever list the caller passed in.
	 */
	public final void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	public final List getItems() {
		return items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Row ids are simply positions, so an id is not stable once a row is deleted.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ConversationViewHolder holder;
		// A null convertView means a new row: inflate it, look up its views once, and store the
		// holder as the tag; recycled rows reuse that tag.
		if (convertView == null) {
			holder = new ConversationViewHolder();
			convertView = inflater.inflate(R.layout.egame_conversation_list_item, null);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.conversationheadimg);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.conversationnickname);
			holder.lastMsg = (TextView) convertView
					.findViewById(R.id.conversationlastmsg);
			holder.time = (TextView) convertView.findViewById(R.id.conversationtime);
			holder.unreadFlag = (TextView) convertView
					.findViewById(R.id.conversationunreadflag);
			convertView.setTag(holder);
		} else {
			holder = (ConversationViewHolder) convertView.getTag();
		}
		ConversationItem item = (ConversationItem) items.get(position);
		// The administrator row gets a fixed drawable instead of a loaded head image.
		if (item.userId == MessageItem.ADMINISTRATER_ID) {
			holder.avatar.setImageResource(R.drawable.egame_avatar_administrator);
            holder.avatar.setEnabled(false); // avoid clicking and have intent
                                             // begin user home activity
		} else {
			// Other users' avatars load asynchronously from headUrl, and the avatar is re-enabled
			// because a recycled row may have been disabled for the administrator.
			ImageLoader.getInstance().displayImage(item.headUrl,
					holder.avatar, ImageOptions.avatarMiddleOptions);
            holder.avatar.setEnabled(true);
		}
		holder.nickname.setText(item.userNickName);
		int lastMsgType = item.lastMsgType;
		// Loaded once per bind and shared by all the medal cases below.
		String sysMsgText = context.getString(R.string.msgsys);
		// 303 shows the message text, 402 to 409 the system label, 501 and 502 share, 505 game,
		// 506 pk; other types show no text.
		switch (lastMsgType) {
		case MessageItem.CONV_TYPE_USER:
			holder.lastMsg.setText(item.lastMsg);
			break;
		case MessageItem.CONV_TYPE_MEDAL_WEEK_1:
			holder.lastMsg.setText(sysMsgText);
			break;
		case MessageItem.CONV_TYPE_MEDAL_WEEK_2:
			holder.lastMsg.setText(sysMsgText);
			break;
		case MessageItem.CONV_TYPE_MEDAL_WEEK_3:
			holder.lastMsg.setText(sysMsgText);
			break;
		case MessageItem.CONV_TYPE_MEDAL_PK_1:
			holder.lastMsg.setText(sysMsgText);
			break;
		case MessageItem.CONV_TYPE_MEDAL_PK_2:
			holder.lastMsg.setText(sysMsgText);
			break;
        case MessageItem.CONV_TYPE_MEDAL_FAITH:
            holder.lastMsg.setText(sysMsgText);
            break;
        case MessageItem.CONV_TYPE_MEDAL_INDUSTRIOUS:
            holder.lastMsg.setText(sysMsgText);
            break;
        case MessageItem.CONV_TYPE_MEDAL_EXCITED:
			holder.lastMsg.setText(sysMsgText);
			break;
		case MessageItem.CONV_TYPE_SHARE_PIC:
			holder.lastMsg.setText(context.getString(R.string.msgshare));
			break;
		case MessageItem.CONV_TYPE_SHARE_GAME:
			holder.lastMsg.setText(context.getString(R.string.msgshare));
			break;
		case MessageItem.CONV_TYPE_FRIEND:
			holder.lastMsg.setText(context.getString(R.string.msggame));
			break;
		case MessageItem.CONV_TYPE_PK:
			holder.lastMsg.setText(context.getString(R.string.msgpk));
			break;	
		default:
			holder.lastMsg.setText("");
			break;
		}
		// The last time is turned into display text by TimeUtils.computeTimeText.
		holder.time.setText(TimeUtils.computeTimeText(item.lastTime));
		// The badge shows only with unread messages.
		if (item.unReadCount == 0) {
			holder.unreadFlag.setVisibility(View.GONE);
		} else {
			holder.unreadFlag.setVisibility(View.VISIBLE);
			holder.unreadFlag.setText(String.valueOf(item.unReadCount));
		}
		// New listeners are made on every bind so they capture this row's current item and
		// position rather than those of the row's previous use.
		holder.avatar.setOnClickListener(new ConversationAvatarClickListener(this, item));
        convertView
				.setOnLongClickListener(new ConversationLongClickListener(this, item, position));
		convertView.setOnClickListener(new ConversationClickListener(this, item));

		return convertView;
	}

	/**
	 * Shows a confirm dialog whose message puts the nickname into the del_conv format string; its
	 * positive button runs DeleteConversationListener with the list, position and item given here.
	 */
	static void showDeleteDialog(ConversationAdapter adapter, List list, int position,
			ConversationItem item) {
		PopupDialogBuilder builder = new PopupDialogBuilder(adapter.activityContext);
		builder.message = String.format(adapter.context
				.getString(R.string.del_conv), item.userNickName);
		builder.positiveListener = new DeleteConversationListener(adapter, list,
				position, item);
		builder.createDialog().show();
	}

	/**
	 * Opens the chat screen for a conversation, passing its uid, head URL, nickname and thread id;
	 * new_msg is true when unReadCount is above zero, for example 3 gives true and 0 gives false.
	 * A null item does nothing.
	 */
	static void openConversation(ConversationAdapter adapter, ConversationItem item) {
		if (item != null) {
			Intent intent = new Intent(adapter.activityContext, MsgDetailActivity.class);
			intent.putExtra("uid", item.userId);
			intent.putExtra("paths", item.headUrl);
			intent.putExtra("nick_name", item.userNickName);
			intent.putExtra("thread_id", item.threadId);
			intent.putExtra("new_msg", item.unReadCount > 0);
			adapter.activityContext.startActivity(intent);
		}
	}
}
