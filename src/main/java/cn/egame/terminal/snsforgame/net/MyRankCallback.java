/*
 * Writes the own-rank response into the fragment's summary area. The first returned item holds the
 * user's score, rank, rank type and remaining days. A failed or empty response hides the summary
 * layout.
 */
package cn.egame.terminal.snsforgame.net;

import android.text.Html;
import android.view.View;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MyRankCallback extends SnsResponseCallback {

	private LocalRankFragment fragment;

	MyRankCallback(LocalRankFragment fragment, int funCode) {
		// The code sent to the base class is always 31, whatever funCode is passed.
		super(31);
		this.fragment = fragment;
	}

	@Override
	public final void handleResult(Object result) {
		ListResult listResult = (ListResult) result;
		if (listResult.code == 0) {

			if (listResult.items.size() > 0) {
				RankItem item = (RankItem) listResult.items.get(0);

				fragment.myRankLayout.setVisibility(View.VISIBLE);

				int authState = UserPrefs.getAuthState(EgameSnsApp.getApp());

				boolean isVisibleToUser = fragment.isActive();

				// An auth state of -1 shows the not-logged-in text, a score of 0 shows the no-rank
				// text, and any other case shows the score together with rank/total.
				if (authState == -1) {
					if (isVisibleToUser) {
						fragment.scoreText.setText(fragment.getHostContext().getString(R.string.no_login));
					}
				} else if (item.getScore() == 0) {
					// The first two texts are set only while the fragment is active, as they need
					// the host context to read the strings.
					if (isVisibleToUser) {
						fragment.scoreText.setText(fragment.getHostContext().getString(R.string.no_rank));
					}
				} else {
					fragment.scoreText.setText(Html
							.fromHtml("<font color=#888888>你当前&#160</font> <strong><font color=#fff642e >"
									+ item.getScore()
									+ "</font></strong><font color=#888888>&#160分&#160</font> <strong><font color=#fff642e>"
									+ item.getRank()
									+ "/"
									+ item.getRankTotal()
									+ "</font> </strong><font color=#888888>&#160名</font> "));
				}

				int rankType = item.getRankType();

				// Rank type 2 hides the remaining-days line. Any other type rebuilds it, but only
				// while the fragment is active.
				if (rankType == 2) {
					fragment.daysText.setVisibility(View.GONE);
				} else {
					if (fragment.isActive()) {
						String day = SnsUtils.formatDuration(item.getRemainDay());
						// The formatted duration is split in two: its digits become the
						// highlighted number and the rest becomes the unit. For example "12d"
						// gives "12" and "d".
						Pattern p = Pattern.compile("[^0-9]");
						Matcher m = p.matcher(day);
						String dayStr = m.replaceAll("").trim();

						String weekStr = SnsUtils.formatDuration(item.getRemainDay()).replaceAll("[0-9]*", "");
						fragment.daysText.setText(Html.fromHtml("<font color=#888888>还有&#160</font><strong><font color=#429fff>"
								+ dayStr
								+ "</font></strong><font color=#888888>&#160"
								+ weekStr
								+ "</font><font color=#888888>周排行进行结算</font>"));
					}
				}
			} else {
				fragment.myRankLayout.setVisibility(View.GONE);
			}
		} else {
			fragment.myRankLayout.setVisibility(View.GONE);
		}

	}
}
