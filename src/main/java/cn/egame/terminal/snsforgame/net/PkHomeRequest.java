/*
 * Handles the PK home response, whose first item is the player's own RankItem and is stored on
 * PkActivity. A score of 0 hides loading and switches from the home page to the front page,
 * showing the not-played panel and hiding the no-declaration panel. A nonzero score hides the
 * not-played panel, starts the declaration request and a player fetch, and loads the player's
 * avatar into the small header image.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.PkActivity;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class PkHomeRequest extends SnsResponseCallback {
    private PkActivity activity;

    public PkHomeRequest(PkActivity activity, int action) {
        super(23);
        this.activity = activity;
    }

    @Override
    public final void handleResult(Object result) {
        ListResult r = (ListResult) result;
        if (r.code == 0) {

            // An empty item list, like an error code, shows the reload state.
            if (r.items.size() > 0) {
                PkActivity.setMyRankItem(activity, (RankItem) r.items.get(0));
                // Only this branch hides the loading view. The nonzero branch leaves it as it is
                // while its follow-up calls run.
                if (PkActivity.getMyRankItem(activity).getScore() == 0) {
                    PkActivity.getLoading(activity).hideLoading();
                    activity.findViewById(R.id.pk_page_home).setVisibility(View.GONE);
                    activity.findViewById(R.id.pk_page_front).setVisibility(View.VISIBLE);

                    activity.findViewById(R.id.ll_noplayed_game).setVisibility(View.VISIBLE);

                    activity.findViewById(R.id.ll_no_pk_declaration).setVisibility(View.GONE);
                } else {

                    activity.findViewById(R.id.ll_noplayed_game).setVisibility(View.GONE);
                    PkActivity.requestDeclaration(activity);

                    PkActivity.fetchPlayer(activity);

                    ImageLoader.getInstance().displayImage(PkActivity.getMyRankItem(activity).getAvatar(),
                            PkActivity.getMeHeadImage(activity), ImageOptions.avatarSmallOptions);
                }
            } else {
                PkActivity.getLoading(activity).showReloadState();
            }
        } else {
            PkActivity.getLoading(activity).showReloadState();
        }

    }
}
