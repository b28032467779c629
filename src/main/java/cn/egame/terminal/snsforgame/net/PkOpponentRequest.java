/*
 * Handles the opponent list response for PkActivity. A usable reply has at least two items: the
 * player's rank as an Integer, then a List of RankItem. The handler clears the played ids, stores
 * the rank and the list, gives the list to the PK adapter, and picks the first opponent, whose
 * avatar goes into the opponent header image. A null reply shows a no-internet toast.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.PkActivity;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class PkOpponentRequest extends SnsResponseCallback {

    private PkActivity activity;

    public PkOpponentRequest(PkActivity activity, int action) {
        super(39);
        this.activity = activity;
    }

    @Override
    public final void handleResult(Object result) {
        ListResult r = (ListResult) result;
        if (r == null) {
            ToastUtil.showShortText(activity.getResources().getString(R.string.no_internet));
            return;
        }

        if (r.code == 0) {

            // Code 0 with fewer than two items returns without a toast and leaves all stored state
            // as it was.
            if (r == null || r.items.size() <= 1) {
                return;
            }
            // The played ids hold list indexes added by PkStartRequest, so they are cleared
            // whenever a new list replaces the old one.
            PkActivity.getPlayedIds(activity).clear();

            PkActivity.setMyRank(activity, ((Integer) r.items.get(0)).intValue());

            List<RankItem> users = (List<RankItem>) r.items.get(1);
            PkActivity.setRankItems(activity, users);
            PkActivity.getPkAdapter(activity).setItems(PkActivity.getRankItems(activity));
            // A list of more than five entries starts at index 4, the fifth opponent; for example,
            // with 8 entries the fifth is shown first. One to five entries start at index 0, and
            // an empty list shows the opponent-error toast.
            if (PkActivity.getRankItems(activity).size() > 5) {
                PkActivity.setCurrentIndex(activity, 4);
                ImageLoader.getInstance().displayImage(
                        ((RankItem) PkActivity.getRankItems(activity).get(4)).getAvatar(),
                        PkActivity.getOpponentHeadImage(activity), ImageOptions.avatarSmallOptions);
                PkActivity.setOpponentRankItem(activity, (RankItem) PkActivity.getRankItems(activity).get(4));
            } else if (PkActivity.getRankItems(activity).size() > 0) {
                PkActivity.setCurrentIndex(activity, 0);
                ImageLoader.getInstance().displayImage(
                        ((RankItem) PkActivity.getRankItems(activity).get(0)).getAvatar(),
                        PkActivity.getOpponentHeadImage(activity), ImageOptions.avatarSmallOptions);
                PkActivity.setOpponentRankItem(activity, (RankItem) PkActivity.getRankItems(activity).get(0));
            } else {
                ToastUtil.showShortText(activity.getResources().getString(R.string.pk_get_opponent_error));
            }
        } else {
            ToastUtil.showShortText(activity.getResources().getString(R.string.pk_get_opponent_error));
        }
    }

}
