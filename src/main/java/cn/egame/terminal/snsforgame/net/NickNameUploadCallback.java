/*
 * Form request that uploads a nickname. On success it reads the trimmed nickname from the input,
 * returns it to the caller as the nick_edited extra with RESULT_OK, sends message 1 through the
 * handler registry, updates the app's stored nickname and closes the screen. On failure it only
 * shows an upload-error toast and leaves the screen open.
 */
package cn.egame.terminal.snsforgame.net;

import android.app.Activity;
import android.content.Intent;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.EditNickNameActivity;

public class NickNameUploadCallback extends FormRequestTask {

    private EditNickNameActivity activity;

    public NickNameUploadCallback(EditNickNameActivity activity, String name, String value) {
        super(name, value);
        this.activity = activity;
    }

    @Override
    public void handleResult(Object result) {
        Intent intent = new Intent();
        String nickName = EditNickNameActivity.getNickNameInput(activity).getText().toString().trim();
        intent.putExtra("nick_edited", nickName);
        activity.setResult(Activity.RESULT_OK, intent);
        HandlerRegistry.sendEmptyMessage(1, 1);
        EgameSnsApp.setNickName(nickName);
        activity.finish();
    }

    @Override
    public void onFailed(ApiException e) {
        ToastUtil.showShortText(activity.getString(R.string.upload_error));
    }
}
