/*
 * On every checkbox change, passes the checked state straight to the activity's
 * togglePasswordVisibility helper for the set-password field.
 */
package cn.egame.terminal.snsforgame.net;

import android.widget.CompoundButton;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public final class RegisterCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	private RegisterActivity activity;

	public RegisterCheckedListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		RegisterActivity.togglePasswordVisibility(activity, RegisterActivity.getSetPasswordField(activity), isChecked);
	}
	
}
