/*
 * Handles the upload reply for PkActivity. Code 0 returns to the PK home page, code -5 shows a
 * toast saying the text contains sensitive words, and any other code shows an upload-failed toast.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

public final class PkUploadRequest extends SnsResponseCallback {

    private PkActivity activity;

    public PkUploadRequest(PkActivity activity, int action) {
        super(26);
        this.activity = activity;
    }

    @Override
    public final void handleResult(Object result) {
        ListResult r = (ListResult) result;
        if (r.code == 0) {

            PkActivity.showPkHome(activity);
        } else if (r.code == -5) {
            ToastUtil.showShortText("你输入的内容含敏感词");
        } else {
            ToastUtil.showShortText("上传失败");
        }
    }
}
