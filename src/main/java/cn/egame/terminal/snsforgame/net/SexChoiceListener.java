package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserInfoActivity;

public final class SexChoiceListener implements OnSexChosenListener {

	private UserInfoActivity activity;
	private final SexChooseDialog dialog;

	public SexChoiceListener(UserInfoActivity userInfoActivity,
			SexChooseDialog sexChooseDialog) {
		activity = userInfoActivity;
		dialog = sexChooseDialog;
	}

	@Override
	public void onSexChosen(int sex) {
		// 0 means no choice was made; the dialog stays open until a non-zero value is submitted.
		if (sex == 0) {
			ToastUtil.showShortText(activity.getString(R.string.toast_choose_sex));
		} else {
			activity.submitProfileField("sex", String.valueOf(sex));
			dialog.dismiss();
		}
	}
}
