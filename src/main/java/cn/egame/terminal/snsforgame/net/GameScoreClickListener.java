/*
 * Opens UserGameInfoActivity for a tapped game row, passing the game's gid and name and the score
 * captured when the row was bound.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;

final class GameScoreClickListener implements View.OnClickListener {
    private UserGameAdapter userGameAdapter;
    private final GameItem item;
    /**
     * 0 when the game has no score item or a zero score, as set in UserGameAdapter.getView.
     */
    private final int score;

    GameScoreClickListener(UserGameAdapter adapter, GameItem item, int score) {
        this.userGameAdapter = adapter;
        this.item = item;
        this.score = score;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.userGameAdapter.context, UserGameInfoActivity.class);
        intent.putExtra("gid", this.item.gid);
        intent.putExtra("score", this.score);
        intent.putExtra("game_name", this.item.name);
        // When the adapter holds no user (null from the constructor or from setUser), the uid and
        // game_declaration extras are left out and only the game extras are sent.
        if (this.userGameAdapter.user != null) {
            intent.putExtra("uid", this.userGameAdapter.user.getId());
            intent.putExtra("game_declaration", this.userGameAdapter.user.getDeclaration());
        }
        this.userGameAdapter.context.startActivity(intent);
    }
}
