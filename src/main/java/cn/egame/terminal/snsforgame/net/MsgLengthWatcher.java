/*
 * Caps the message input at 100 characters. When an edit pushes the text past the limit, the input
 * is cut to its first 100 characters, the cursor moves to the end and a toast is shown.
 */
package cn.egame.terminal.snsforgame.net;

import android.text.Editable;
import android.text.TextWatcher;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;

// Text监听器 字数限制
public class MsgLengthWatcher implements TextWatcher {

    private MsgDetailActivity activity;

    public MsgLengthWatcher(MsgDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() > 100) {
            // setText fires this watcher again, but the new text is exactly 100 characters, so the
            // check stops there.
            MsgDetailActivity.getInputText(activity).setText(s.subSequence(0, 100));
            MsgDetailActivity.getInputText(activity).setSelection(MsgDetailActivity.getInputText(activity).getText().length());
            ToastUtil.showShortRes(R.string.limitcharcount);
        }
    }

}
