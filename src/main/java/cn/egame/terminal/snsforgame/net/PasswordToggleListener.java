/*
 * Links a check box on the register screen to its password field. Each change of the checked state
 * is passed with the field to RegisterActivity's static helper, which shows or hides the text.
 */
package cn.egame.terminal.snsforgame.net;

import android.widget.CompoundButton;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public final class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {

	private RegisterActivity activity;

	public PasswordToggleListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Shows or hides the password of the "up" form.
		RegisterActivity.togglePasswordVisibility(activity, RegisterActivity.getPasswordField(activity), isChecked);
	}

}
