/*
 * Dialog button listener for the sex-choice dialog: it checks the all-sexes button on the players
 * screen and then dismisses the dialog, whichever button was pressed.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.DialogInterface;

import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

public final class GamePlayersCancelDialogListener implements DialogInterface.OnClickListener {

    private final SexChooseDialog dialog;
    private GamePlayersActivity activity;

    public GamePlayersCancelDialogListener(GamePlayersActivity activity, SexChooseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        GamePlayersActivity.getAllSexButton(activity).setChecked(true);
        dialog.dismiss();
    }
}
