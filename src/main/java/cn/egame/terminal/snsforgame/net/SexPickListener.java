package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

/**
 * 挑选性别监听器
 */
public final class SexPickListener implements OnSexChosenListener {

    private final SexChooseDialog dialog;
    private GamePlayersActivity activity;

    public SexPickListener(GamePlayersActivity activity, SexChooseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /** 性别选择回调 sex 1男 2女 */
    @Override
    public void onSexChosen(int sex) {
        // 0 means nothing was chosen. The dialog stays open and only a hint toast is shown.
        if (sex == 0) {// 不选择
            ToastUtil.showShortText(activity.getString(R.string.toast_choose_sex));
        } else {// 性别合法
            // The chosen sex (1 or 2) is uploaded before the dialog closes.
            activity.uploadUserInfo("sex", sex);
            GamePlayersActivity.setOwnSex(activity, sex);
            dialog.dismiss();
        }

    }
}
