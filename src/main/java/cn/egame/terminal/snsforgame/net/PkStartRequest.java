/*
 * Handles the PK start response. On success it marks the opponent as found, stores the outcome
 * from the first item and the opponent RankItem from the second, and adds the current index to the
 * played ids. On an error code it re-enables the PK button, stops the animations and shows a
 * network-error toast.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Handler;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.PkActivity;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

public final class PkStartRequest extends SnsResponseCallback {

    final PkActivity activity;

    public PkStartRequest(PkActivity activity, int action) {
        super(27);
        this.activity = activity;
    }

    @Override
    public final void handleResult(Object result) {
        ListResult r = (ListResult) result;
        if (r.code == 0) {
            if (r == null || r.items.size() <= 0) {
                return;
            }

            PkActivity.markOpponentFound(1);

            PkActivity.setPkResult(((Integer) r.items.get(0)).intValue());

            PkActivity.setOpponentRankItem(activity, (RankItem) r.items.get(1));

            Logger.debug("---WHO_WIN--", PkActivity.getPkResult() + "");

            // The no-argument Handler binds to the calling thread's Looper, so this callback must
            // run on a thread that has one. After 2000 ms, PkStartDelayRunnable stops the
            // animations and shows the result.
            Handler handler = new Handler();
            handler.postDelayed(new PkStartDelayRunnable(this), 2000);

            PkActivity.getPlayedIds(activity).add(Integer.valueOf(PkActivity.getCurrentIndex(activity)));
        } else {
            PkActivity.getPkButton(activity).setEnabled(true);
            PkActivity.stopAnimations(activity);
            ToastUtil.showShortText(activity.getResources().getString(R.string.pk_start_net_error));
        }
    }

}
