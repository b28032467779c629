/*
 * Opens UserHomeActivity for the conversation partner when the avatar is tapped, sending the head
 * URL and uid as extras and starting the activity from the adapter's activity context.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;
import cn.egame.terminal.snsforgame.sdk.model.ConversationItem;

final class ConversationAvatarClickListener implements View.OnClickListener {
	private ConversationAdapter adapter;
	private final ConversationItem item;

	ConversationAvatarClickListener(ConversationAdapter adapter, ConversationItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
        // The activity context is used so the new screen starts in the current task.
        Intent intent = new Intent(adapter.activityContext, UserHomeActivity.class);
        intent.putExtra("avatar_url", this.item.headUrl);
        intent.putExtra("uid", this.item.userId);
        adapter.activityContext.startActivity(intent);
    }
}
