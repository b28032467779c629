/*
 * Fills the friend tab's own-rank header from the first RankItem of a ListResult. A zero score
 * shows a no-rank text; any other score shows the score and rank/total as HTML. A rank type of 2
 * hides the countdown line; otherwise the time left until weekly settlement is shown. A non-zero
 * code or an empty list hides the whole header.
 */
package cn.egame.terminal.snsforgame.net;

import android.text.Html;
import android.view.View;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

import java.util.regex.Pattern;

/**
 * 获取“我的”的 信息
 */
final class FriendRankCallback extends SnsResponseCallback {

    private FriendFragment owner;

    FriendRankCallback(FriendFragment fragment, int pTaskId) {
        super(31);
        owner = fragment;
    }

    @Override
    public void handleResult(Object result) {
        ListResult res = (ListResult) result;
        if (res.code == 0) {
            if (res.items.size() > 0) {
                RankItem rankItem = (RankItem) res.items.get(0);
                owner.myRankLayout.setVisibility(View.VISIBLE);
                // For example, score 120 with rank 5 of 40 renders as bold "120" and "5/40"
                // between grey labels.
                if (rankItem.getScore() == 0) {
                    owner.rankScoreText.setText(EgameSnsApp.getApp().getResources()
                            .getString(R.string.no_rank));
                } else {
                    owner.rankScoreText.setText(Html.fromHtml("<font color=#888888>你当前&#160</font> "
                            + "<strong><font color=#fff642e >"
                            + rankItem.getScore()
                            + "</font></strong><font color=#888888>&#160分&#160</font> " +

                            "<strong><font color=#fff642e>"
                            + rankItem.getRank() + "/" + rankItem.getRankTotal()
                            + "</font> </strong><font color=#888888>&#160名</font> "));
                }

                if (rankItem.getRankType() == 2) {
                    owner.daysAccountText.setVisibility(View.GONE);
                } else {
                    // Only the digits of the formatted remaining time are kept here. The unit text
                    // below is the same string with all digits removed, so "3天" splits into a bold
                    // "3" followed by "天".
                    String time = Pattern.compile("[^0-9]")
                            .matcher(SnsUtils.formatDuration(rankItem.getRemainDay()))
                            .replaceAll("").trim();
                    owner.daysAccountText.setText(Html.fromHtml("<font color=#888888>还有&#160</font>"
                            + "<strong><font color=#429fff>"
                            + time
                            + "</font></strong><font color=#888888>&#160"
                            + SnsUtils.formatDuration(rankItem.getRemainDay())
                                    .replaceAll("[0-9]*", "")
                            + "</font><font color=#888888>周排行进行结算</font>"));
                }
            } else {
                owner.myRankLayout.setVisibility(View.GONE);
            }
        } else {
            // With a non-zero code the header is hidden and the items are never read.
            owner.myRankLayout.setVisibility(View.GONE);
        }
    }

}
