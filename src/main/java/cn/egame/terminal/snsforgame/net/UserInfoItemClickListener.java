package cn.egame.terminal.snsforgame.net;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.EditNickNameActivity;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;
import cn.egame.terminal.snsforgame.internal.activity.SelectCityActivity;
import cn.egame.terminal.snsforgame.internal.activity.UserInfoActivity;
import cn.egame.terminal.snsforgame.server.service.GameService;

/**
 * Rows of the profile screen. The request codes are the ones UserInfoActivity.onActivityResult
 * handles: 104 city, 105 nickname, 106 account.
 */
public final class UserInfoItemClickListener implements View.OnClickListener {

	private UserInfoActivity activity;

	public UserInfoItemClickListener(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.account) {
			// The row only takes clicks while the account has no phone; registering binds one.
			activity.startActivityForResult(new Intent(activity, RegisterActivity.class), 106);
		} else if (id == R.id.headicon) {
			UserInfoActivity.showPopupDialog(activity);
		} else if (id == R.id.nickname) {
			// The editor starts from the shown nickname, or empty while the row shows the prompt.
			Intent intent = new Intent(activity, EditNickNameActivity.class);
			String nickName = UserInfoActivity.getNicknameText(activity).getText().toString();
			if (!nickName.equals(activity.getString(R.string.fill_in))) {
				intent.putExtra("nick_name", nickName);
			}
			activity.startActivityForResult(intent, 105);
		} else if (id == R.id.enablecontacts) {
			GameService.uploadPim();
		} else if (id == R.id.sex) {
			UserInfoActivity.showGenderDialog(activity);
		} else if (id == R.id.birthday) {
			// The shown birthday is "year-month-day"; anything else opens the picker on its defaults.
			String[] date = UserInfoActivity.getBirthdayText(activity).getText().toString().split("-");
			if (date.length == 3) {
				activity.showDatePicker(date[0], date[1], date[2]);
			} else {
				activity.showDatePicker("", "", "");
			}
		} else if (id == R.id.area) {
			activity.startActivityForResult(new Intent(activity, SelectCityActivity.class), 104);
		}
	}
}
