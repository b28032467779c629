package com.example.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.EgameSns;

/**
 * The example game: its one screen, with the SDK started when the game starts, its floating menu
 * shown, the lifecycle passed on, and the SDK stopped when the game ends.
 */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView board = new TextView(this);
        board.setText("Level 1: tap to jump");
        board.setTextSize(32);
        board.setGravity(Gravity.CENTER);
        setContentView(board);

        EgameSns.onCreate(this);
        EgameSns.createAndShowMenu(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EgameSns.onResume(this);
    }

    @Override
    protected void onPause() {
        EgameSns.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            EgameSns.onExit(this);
        }
        super.onDestroy();
    }
}
