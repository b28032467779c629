package cn.egame.terminal.snsforgame.net;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

/**
 * Opens this ranking row's game info for the player, passing uid, game id and declaration.
 */
final class RankItemClickListener implements View.OnClickListener {
	private RankAdapter2 rankAdapter2;
	private final RankItem item;

    RankItemClickListener(RankAdapter2 adapter, RankItem item1) {
        this.rankAdapter2 = adapter;
        this.item = item1;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.rankAdapter2.context, UserGameInfoActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uid", this.item.getId());
        intent.putExtra("gid", this.item.getGid());
        intent.putExtra("game_declaration", this.item.getDeclaration());
        this.rankAdapter2.context.startActivity(intent);
    }
}
