/*
 * Opens UserGameInfoActivity for a tapped rank row, passing the row's uid, gid and declaration;
 * unlike GameScoreClickListener it sends no score or game name.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

final class RankItemClickListener implements View.OnClickListener {
	private RankListAdapter adapter;
	private final RankItem item;

    RankItemClickListener(RankListAdapter adapter, RankItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, UserGameInfoActivity.class);
        // NEW_TASK lets startActivity work when the adapter's context is not an Activity, as in
        // RankAvatarClickListener.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uid", this.item.getId());
        intent.putExtra("gid", this.item.getGid());
        intent.putExtra("game_declaration", this.item.getDeclaration());
        this.adapter.context.startActivity(intent);
    }
}
