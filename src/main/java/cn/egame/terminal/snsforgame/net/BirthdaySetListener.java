package cn.egame.terminal.snsforgame.net;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserInfoActivity;

import java.util.Calendar;

public final class BirthdaySetListener implements
		DatePickerDialog.OnDateSetListener {

	private UserInfoActivity activity;

	public BirthdaySetListener(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The new calendar keeps the current time of day, so today's date is not treated as
		// future.
		UserInfoActivity.setCalendar(activity, Calendar.getInstance());
		UserInfoActivity.getCalendar(activity).set(Calendar.YEAR, year);
		UserInfoActivity.getCalendar(activity).set(Calendar.MONTH, monthOfYear);
		UserInfoActivity.getCalendar(activity).set(Calendar.DAY_OF_MONTH,
				dayOfMonth);
		if (System.currentTimeMillis() < UserInfoActivity.getCalendar(activity).getTimeInMillis()) {
			ToastUtil.showShortRes(R.string.toast_date);
		} else {
			// Picker months start at 0, so March 5, 1990 gives "1990-3-5", with no zero padding.
			UserInfoActivity.setPendingBirthday(activity, year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
			activity.submitProfileField("birthday", UserInfoActivity.getPendingBirthday(activity));
		}
	}
}
