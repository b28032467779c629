/*
 * Passes a toggle's checked state to the login activity's password-visibility setting, so checking
 * it makes the password visible.
 */
package cn.egame.terminal.snsforgame.net;

import android.widget.CompoundButton;

import cn.egame.terminal.snsforgame.internal.activity.LoginActivity;

public class LoginRememberCheckListener implements CompoundButton.OnCheckedChangeListener {
    private LoginActivity activity;

    public LoginRememberCheckListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        LoginActivity.setPasswordVisible(activity, isChecked);
    }
}
