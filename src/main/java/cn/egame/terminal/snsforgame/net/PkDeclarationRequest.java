/*
 * Handles the declaration lookup response for PkActivity and picks which PK page to show. On
 * success with items, it hides the loading view and reads the first item as a String. An empty or
 * null string gives the no-PK page, and any other text gives the PK home page.
 */
package cn.egame.terminal.snsforgame.net;

import android.text.TextUtils;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

public final class PkDeclarationRequest extends SnsResponseCallback {
    private PkActivity activity;

    public PkDeclarationRequest(PkActivity activity, int action) {
        super(21);
        this.activity = activity;
    }

    @Override
    public final void handleResult(Object result) {
        ListResult r = (ListResult) result;

        // An error code shows the reload state; with code 0 and no items nothing happens.
        if (r.code != 0 || r.items.size() > 0) {

            if (r.code != 0) {
                PkActivity.getLoading(activity).showReloadState();
            } else {
                PkActivity.getLoading(activity).hideLoading();

                // TextUtils.isEmpty also counts a null first item as empty, so a null item leads
                // to the no-PK page.
                if (TextUtils.isEmpty((String) r.items.get(0))) {
                    PkActivity.showNoPkPage(activity);
                } else {
                    PkActivity.showPkHome(activity);
                }
            }

        }

    }
}
