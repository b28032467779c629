/*
 * Opens the profile screen of the user behind a friend request when the avatar is tapped.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;
import cn.egame.terminal.snsforgame.sdk.model.NewFriendItem;

final class FriendAvatarClickListener implements View.OnClickListener {

	private NewFriendAdapter adapter;
	private final NewFriendItem item;

	FriendAvatarClickListener(NewFriendAdapter adapter, NewFriendItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// The adapter's context starts the activity, so the row needs no context of its own.
		Intent intent = new Intent(adapter.context, UserHomeActivity.class);
		// The profile screen receives the avatar URL and the user id as the extras "avatar_url"
		// and "uid".
		intent.putExtra("avatar_url", item.getHeadUrl());
		intent.putExtra("uid", item.getUserId());
		adapter.context.startActivity(intent);
	}
}
