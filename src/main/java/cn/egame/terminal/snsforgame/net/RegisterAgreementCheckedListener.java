/*
 * Ties the register OK button to the agreement checkbox. Checking the box makes the button
 * clickable and enabled, and unchecking it turns both off.
 */
package cn.egame.terminal.snsforgame.net;

import android.widget.CompoundButton;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public final class RegisterAgreementCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	private RegisterActivity activity;
	
	public RegisterAgreementCheckedListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		RegisterActivity.getOkButton(activity).setClickable(isChecked);
		RegisterActivity.getOkButton(activity).setEnabled(isChecked);
	}
	
}
