/*
 * Opens GameInfoDetailActivity for one game when its icon is tapped, passing the game's gid as the
 * "gid" extra and starting it from the adapter's context; a tap elsewhere on the row goes to
 * GameScoreClickListener instead.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.GameInfoDetailActivity;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;

final class GameIconClickListener implements View.OnClickListener {
    private UserGameAdapter userGameAdapter;
    private final GameItem item;

    GameIconClickListener(UserGameAdapter adapter, GameItem item) {
        this.userGameAdapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.userGameAdapter.context, GameInfoDetailActivity.class);
        intent.putExtra("gid", this.item.gid);
        this.userGameAdapter.context.startActivity(intent);
    }
}
