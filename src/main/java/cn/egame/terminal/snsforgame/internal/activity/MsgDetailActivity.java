/*
 * Runs a chat with one friend: messages are stored in SnsDataStore, shown through
 * MessageListAdapter and sent to the server as HTTP requests. onCreate reads the friend's uid,
 * avatar, nickname, new-message flag and thread id from the intent. It then requests the user's
 * own info through MsgDetailAvatarCallback and starts a MsgSortThread for the local query. A
 * MSG_QUERY sent to MsgDetailHandler triggers a re-query, and the same code is passed through
 * HandlerRegistry under key 3. A sent or resent message is marked as sending locally first, then
 * URL-encoded and sent, and MsgStatusCallback receives the outcome.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.HandlerRegistry;
import cn.egame.terminal.snsforgame.net.AsyncHttpClient;
import cn.egame.terminal.snsforgame.net.Logger;
import cn.egame.terminal.snsforgame.net.MessageListAdapter;
import cn.egame.terminal.snsforgame.net.MsgDetailClickListener;
import cn.egame.terminal.snsforgame.net.MsgDetailHandler;
import cn.egame.terminal.snsforgame.net.MsgDetailHelper;
import cn.egame.terminal.snsforgame.net.MsgDetailAvatarCallback;
import cn.egame.terminal.snsforgame.net.MsgFetchCallback;
import cn.egame.terminal.snsforgame.net.MsgLengthWatcher;
import cn.egame.terminal.snsforgame.net.MsgSortThread;
import cn.egame.terminal.snsforgame.net.MsgStatusCallback;
import cn.egame.terminal.snsforgame.net.SnsDataStore;
import cn.egame.terminal.snsforgame.net.ServerUrls;
import cn.egame.terminal.snsforgame.net.ToastUtil;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;
import cn.egame.terminal.snsforgame.sdk.model.factory.MessageItemFactory;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

/*
 * Message list activity of detail view
 */
public class MsgDetailActivity extends BaseActivity {
	/**
	 * The what-code used both for this activity's handler and for messages passed through
	 * HandlerRegistry.
	 */
	static final int MSG_QUERY = 1;

	private ListView messageList;
	private Button sendButton;
	private EditText inputText;
	private MessageListAdapter messageAdapter;
	private int friendUid; // friend's uid
	/**
	 * -1 means no thread is known yet, and loadHistory makes no request while it stays -1.
	 * setThreadId may set it later.
	 */
	private int threadId = -1;
	private String nickName;
	private String friendAvatarUrl; // peer user's avatar url
	private String selfAvatarUrl;
	private boolean newMessage = false;

	/**
	 * Created when the activity is constructed and bound to it, before onCreate runs.
	 */
	private Handler handler = new MsgDetailHandler(this);
	private SnsDataStore messageDb;

	public static int getFriendUid(MsgDetailActivity activity) {
		return activity.friendUid;
	}

	public static void setThreadId(MsgDetailActivity activity, int threadId) {
		activity.threadId = threadId;
	}

	public static int getThreadId(MsgDetailActivity activity) {
		return activity.threadId;
	}

	public static void setSelfAvatarUrl(MsgDetailActivity activity, String selfAvatarUrl) {
		activity.selfAvatarUrl = selfAvatarUrl;
	}

	public static boolean isNewMessage(MsgDetailActivity activity) {
		return activity.newMessage;
	}

	public static MessageListAdapter getMessageAdapter(MsgDetailActivity activity) {
		return activity.messageAdapter;
	}

	public static EditText getInputText(MsgDetailActivity activity) {
		return activity.inputText;
	}

	public static SnsDataStore getMessageDb(MsgDetailActivity activity) {
		return activity.messageDb;
	}

	public static Handler getHandler(MsgDetailActivity activity) {
		return activity.handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        inflater.inflate(R.layout.egame_msg_detail, contentLayout);

		messageDb = SnsDataStore.getInstance(this);
		Intent intent = getIntent();
		friendUid = intent.getIntExtra("uid", -1);
		friendAvatarUrl = intent.getStringExtra("paths");
		nickName = intent.getStringExtra("nick_name");
		newMessage = intent.getBooleanExtra("new_msg", false);
		threadId = intent.getIntExtra("thread_id", -1);
		
		String url = ServerUrls.userInfoUrl(-1,-1);
		AsyncHttpClient.getInstance().getSimple(url, new MsgDetailAvatarCallback(this));
		
		Logger.info("snsdev", "msgdetail intent -->" + friendAvatarUrl + "-" + friendUid
				+ "-" + nickName + "-" + newMessage);

		setBackVisible(true);
		String title = nickName;
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		if (titleView != null) {
			titleView.setText(title);
		}

		sendButton = (Button) findViewById(R.id.sendbtn);
		inputText = (EditText) findViewById(R.id.msgedittext);
		messageList = (ListView) findViewById(R.id.msglistview);
		messageAdapter = new MessageListAdapter(this);
		messageAdapter.setFriendAvatarUrl(friendAvatarUrl);
		messageList.setAdapter(messageAdapter);

		inputText.addTextChangedListener(new MsgLengthWatcher(this));
		sendButton.setOnClickListener(new MsgDetailClickListener(this));
		messageAdapter.setResendListener(new MsgDetailHelper(this));

		// Starts the local query on a separate thread labelled "local_query".
		new MsgSortThread(this, "local_query").start();
	}

	/*
	 * Update message list view
	 */
	public static void refreshMessages(MsgDetailActivity activity) {
		activity.messageAdapter.setSelfAvatarUrl(activity.selfAvatarUrl);
		activity.messageAdapter.notifyDataSetChanged();
	}

	/*
	 * Load chat history from server
	 */
	public static void loadHistory(MsgDetailActivity activity) {
		// A server request is made only when friendUid is valid and threadId is known. A missing
		// uid is logged, and a missing thread is skipped without a log.
		if (activity.friendUid == -1) {
			Logger.info("snsdev", "friendUId illegal");
		} else if (activity.threadId != -1) {
			String url = ServerUrls.messageDetailUrl(activity.friendUid, activity.threadId);
			AsyncHttpClient.getInstance().getSimple(url,new MsgFetchCallback(activity));
		}
	}

	/*
	 * Resend failed message
	 */
	public static void resendMessage(MsgDetailActivity activity, MessageItem item) {
		// A null item is ignored. Otherwise a retry toast is shown and the item is marked as
		// sending in memory and in the store before the list re-query and the send.
		if (item != null) {
			ToastUtil.showShortRes(R.string.sendretry);

			// The sending status is set on the item and in the local store before the list is
			// re-queried and the message goes out again.
			item.status = MessageItem.MSG_STATUS_SENDING;
			activity.messageDb.updateStatus(item.id, MessageItem.MSG_STATUS_SENDING);

			activity.handler.sendEmptyMessage(MSG_QUERY);
			activity.sendMessage(item);
		}
	}

	/*
	 * Send message to server
	 */
	private void sendMessage(MessageItem item) {
		// The text is URL-encoded as UTF-8. If that throws, the single-argument encode is used
		// instead. The item travels with MsgStatusCallback so the response can be matched to it.
		if (item != null) {
			String text;
			try {
				text = URLEncoder.encode(item.textContent, "UTF-8");
			} catch (Exception e) {
				text = URLEncoder.encode(item.textContent);
			}
			
			String url = ServerUrls.sendMessageUrl(friendUid, text);
			AsyncHttpClient.getInstance().getSimple(url, new MsgStatusCallback(this, item));
		}
	}

	public static void scrollToBottom(MsgDetailActivity activity) {
		if (activity.messageList != null && activity.messageAdapter != null) {
			// Notify first so the count includes items just added, then select the last item to
			// reach the end of the list.
			activity.messageAdapter.notifyDataSetChanged();
			activity.messageList.setSelection(activity.messageAdapter.getCount() - 1);
		}
	}

	public static void sendInputText(MsgDetailActivity activity) {
		// Trimmed empty input only shows a toast. The field is cleared before the item is built
		// from the trimmed text.
		String text = activity.inputText.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			ToastUtil.showShortRes(R.string.emptytext);
		} else if (activity.messageAdapter != null) {

			activity.inputText.setText("");
			MessageItem item = MessageItemFactory.createSendingItem(text,
					activity.friendUid, activity.threadId);

			// Stores the row id on the item, so later status updates by id reach the same stored
			// message.
			item.id = activity.messageDb.insertMessage(item);
			activity.messageAdapter.addItem(item);

			activity.handler.sendEmptyMessage(MSG_QUERY);
			// The registry message carries the new item in obj, while appendMessages sends thread
			// id in arg1 instead.
			Message msg = new Message();
			msg.what = MSG_QUERY;
			msg.obj = item;
			HandlerRegistry
					.dispatchMessage(3, msg);
			activity.sendMessage(item);
		}
	}

	/**
	 * A null list does nothing. Each item is stored, then the list is sorted in place by
	 * MessageItem's natural order before it reaches the adapter. The store insert runs before
	 * sorting, so insert order follows the incoming list. Finally the thread id goes out through
	 * HandlerRegistry and this activity's own list is re-queried.
	 */
	public static void appendMessages(MsgDetailActivity activity, List appendItems) {
		if (appendItems != null) {
			for (MessageItem item : (List<MessageItem>) appendItems) {
				activity.messageDb.insertMessage(item);
			}

			Collections.sort(appendItems);
			activity.messageAdapter.addItems(appendItems);

			Message msg = new Message();
			msg.what = MSG_QUERY;
			msg.arg1 = activity.threadId;
			HandlerRegistry.dispatchMessage(3,
					msg);
			activity.handler.sendEmptyMessage(MSG_QUERY);
		}
	}


}
