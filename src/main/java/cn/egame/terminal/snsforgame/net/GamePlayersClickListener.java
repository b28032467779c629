/*
 * Handles clicks on the filter panel and the load-more footer of the game players screen. OK reads
 * the checked sex and range radio buttons into the activity's sex and range types, saves both to
 * preferences, reloads the players and collapses the panel. Cancel re-checks the buttons from the
 * stored types, so choices that were never confirmed are discarded. The more button shows the
 * footer's loading state and requests the next page with the current filters.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

public class GamePlayersClickListener implements View.OnClickListener {

    private GamePlayersActivity activity;

    public GamePlayersClickListener(GamePlayersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.game_players_ok) {// ok键点击
            // Sex types are 0 for all, 1 for male and 2 for female; if no listed button is
            // checked, the previous type is kept.
            int sexId = GamePlayersActivity.getSexGroup(activity).getCheckedRadioButtonId();
            if (sexId == R.id.allsex) {
                GamePlayersActivity.setSexType(activity, 0);
            } else if (sexId == R.id.male) {
                GamePlayersActivity.setSexType(activity, 1);
            } else if (sexId == R.id.female) {
                GamePlayersActivity.setSexType(activity, 2);
            }
            AppPrefs.setSex(GamePlayersActivity.getSexType(activity));

            int rangeId = GamePlayersActivity.getCityGroup(activity).getCheckedRadioButtonId();
            // Range type 1 reloads with city 0 and type 2 with the activity's city id; the range
            // type is saved only after the reload call.
            if (rangeId == R.id.gameplayersallplayers) {
                GamePlayersActivity.setRangeType(activity, 1);
                GamePlayersActivity.reloadPlayers(activity, GamePlayersActivity.getSexType(activity), 0);
            } else if (rangeId == R.id.gameplayerssamecity) {
                GamePlayersActivity.setRangeType(activity, 2);
                GamePlayersActivity.reloadPlayers(activity, GamePlayersActivity.getSexType(activity), GamePlayersActivity.getCityId(activity));
            }
            AppPrefs.setCity(GamePlayersActivity.getRangeType(activity));
            GamePlayersActivity.getTitleButton(activity).toggleExpanded();
        } else if (clickId == R.id.game_players_cancel) {// cancel键点击
            if (GamePlayersActivity.getSexType(activity) == 0) {
                GamePlayersActivity.getAllSexButton(activity).setChecked(true);
            } else if (GamePlayersActivity.getSexType(activity) == 1) {
                GamePlayersActivity.getMaleButton(activity).setChecked(true);
            } else if (GamePlayersActivity.getSexType(activity) == 2) {
                GamePlayersActivity.getFemaleButton(activity).setChecked(true);
            }
            if (GamePlayersActivity.getRangeType(activity) == 1) {
                GamePlayersActivity.getAllPlayersButton(activity).setChecked(true);
            } else if (GamePlayersActivity.getRangeType(activity) == 2) {
                GamePlayersActivity.getSameCityButton(activity).setChecked(true);
            }
            GamePlayersActivity.getTitleButton(activity).toggleExpanded();
        } else if (clickId == R.id.gameplayersmore) {
            GamePlayersActivity.getFooter(activity).showLoadingState();
            // The city id is sent only when the range type is 2, otherwise 0, so load-more uses
            // the filter last confirmed with OK.
            activity.loadPlayers(GamePlayersActivity.getPageCount(activity), GamePlayersActivity.getSexType(activity), GamePlayersActivity.getRangeType(activity) == 2 ? GamePlayersActivity.getCityId(activity) : 0);
        }
    }
}
