/*
 * Opens the profile screen for the author of a chat message when its avatar is tapped.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;

final class MessageAvatarClickListener implements View.OnClickListener {

	private MessageListAdapter owner;
	private final boolean isSelf;
	private final MessageItem message;

	MessageAvatarClickListener(MessageListAdapter owner,
                               boolean isSelf,
                               MessageItem message) {
		this.owner = owner;
		this.isSelf = isSelf;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
        Intent intent = new Intent(owner.context, UserHomeActivity.class);
        // The user's own messages pass uid -1 instead of an id, and other messages pass friendId
        // cast to int.
        intent.putExtra("uid", isSelf ? -1 : (int)message.friendId);
        // The avatar URL comes from the adapter's stored self or friend URL, not from the message
        // itself.
        intent.putExtra("avatar_url", isSelf ? owner.selfAvatarUrl : owner.friendAvatarUrl);

        owner.context.startActivity(intent);
    }
}
