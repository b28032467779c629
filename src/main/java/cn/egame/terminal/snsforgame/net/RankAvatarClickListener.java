/*
 * Opens UserHomeActivity for the player in a rank row when the avatar is tapped, passing the
 * player's id as "uid" and avatar URL as "avatar_url", started from the adapter's context; tapping
 * elsewhere on the row is handled by RankItemClickListener.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

final class RankAvatarClickListener implements View.OnClickListener {
    private final RankItem item;
    private RankListAdapter adapter;

    RankAvatarClickListener(RankListAdapter adapter, RankItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context,
            UserHomeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uid", this.item.getId());
        intent.putExtra("avatar_url", this.item.getAvatar());
        this.adapter.context.startActivity(intent);
    }
}
