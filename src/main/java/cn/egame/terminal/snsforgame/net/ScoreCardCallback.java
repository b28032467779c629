/*
 * Fills the user game-info screen from a score-card response. The first list item is stored in the
 * activity. Each text view is then set from it: rank, win and loss record, play time, play count
 * with a 次 suffix, reviews and high score.
 */
package cn.egame.terminal.snsforgame.net;

import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;
import cn.egame.terminal.snsforgame.sdk.model.ScoreCardItem;

public final class ScoreCardCallback extends SnsResponseCallback {

	private UserGameInfoActivity activity;

	@SuppressWarnings("unused")
	public ScoreCardCallback(UserGameInfoActivity activity, int responseId) {
		// responseId is ignored; 28 is always passed up.
		super(28);
		this.activity = activity;
	}

	@Override
	public void handleResult(Object result) {
		ListResult rs = (ListResult) result;
		// Only the first item is used as the score card. An empty list leaves the views unchanged.
		// The record reads, for example, "12胜  3败".
		if (rs.items.size() > 0) {
			// The card is stored first because every following line reads it back from the
			// activity rather than from rs.
			UserGameInfoActivity.setScoreCard(activity, (ScoreCardItem) rs.items.get(0));
			((TextView) activity.findViewById(R.id.tv_user_rank)).setText(UserGameInfoActivity.getScoreCard(activity)
					.getRank());
			((TextView) activity.findViewById(R.id.tv_top_score)).setText(UserGameInfoActivity.getScoreCard(activity)
					.getWinNumber()
					+ "胜  " + UserGameInfoActivity.getScoreCard(activity).getFailNumber() + "败");
			((TextView) activity.findViewById(R.id.tv_user_gametime)).setText(UserGameInfoActivity.getScoreCard(
					activity).getPlayTime());
			((TextView) activity.findViewById(R.id.tv_game_times)).setText(UserGameInfoActivity.getScoreCard(activity)
					.getPlayTimes() + "次");
			((TextView) activity.findViewById(R.id.tv_game_comment)).setText(UserGameInfoActivity.getScoreCard(
					activity).getGame_reviews());
			((TextView) activity.findViewById(R.id.tv_user_score)).setText(UserGameInfoActivity.getScoreCard(activity)
					.getHignScore());
		}
	}

}
