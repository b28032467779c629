/*
 * Lets the user sign in with a username and password. Input is checked locally, and then an
 * OAuthClient login runs behind a modal progress dialog. A saved account name is filled in and
 * focus moves to the password field. The register and forgot-password links open their screens and
 * close this one.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.LoginScreenCallback;
import cn.egame.terminal.snsforgame.net.LoginRememberCheckListener;
import cn.egame.terminal.snsforgame.net.OAuthClient;
import cn.egame.terminal.snsforgame.net.SnsUtils;
import cn.egame.terminal.snsforgame.net.ToastUtil;
import cn.egame.terminal.snsforgame.net.UserPrefs;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private ToggleButton passwordToggle = null;
	private EditText usernameInput = null;
	private EditText passwordInput = null;
	private Button okButton = null;

	private TextView registerLink = null;
	private TextView forgotPasswordLink = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater.inflate(R.layout.egame_login, contentLayout);

		String title = getString(R.string.login_titlebar_text);
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		if (titleView != null) {
			titleView.setText(title);
		}
		setBackVisible(true);

		passwordToggle = (ToggleButton) findViewById(R.id.login_password_chk);
		usernameInput = (EditText) findViewById(R.id.login_username);
		passwordInput = (EditText) findViewById(R.id.login_password);
		okButton = (Button) findViewById(R.id.login_ok);

		registerLink = (TextView) findViewById(R.id.login_to_register);
		// Wraps the label in HTML <u> tags so the link text is underlined.
		registerLink.setText(Html.fromHtml("<u>"
				+ getString(R.string.login_to_register) + "</u>"));

		forgotPasswordLink = (TextView) findViewById(R.id.forgot_pwd);
		forgotPasswordLink.setText(Html.fromHtml("<u>"
				+ getString(R.string.forgot_pwd) + "</u>"));

		// Prefills the saved account name and moves focus to the password field.
		if (!TextUtils.isEmpty(UserPrefs.getAccountName(this))) {
			usernameInput.setText(UserPrefs.getAccountName(this));
			passwordInput.requestFocus();
			passwordInput.beginBatchEdit();
			passwordInput.endBatchEdit();
		}

		passwordToggle.setOnCheckedChangeListener(new LoginRememberCheckListener(this));

		okButton.setOnClickListener(this);
		registerLink.setOnClickListener(this);
		forgotPasswordLink.setOnClickListener(this);
	}

	/**
	 * Switches the password field between visible and masked text input. The selection start is
	 * read first and restored afterwards, so the cursor keeps its place across the input-type
	 * change. A toast names the new state.
	 */
	public static void setPasswordVisible(LoginActivity activity, boolean visible) {
		int pos = activity.passwordInput.getSelectionStart();
		activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
						: InputType.TYPE_TEXT_VARIATION_PASSWORD));
		activity.passwordInput.setSelection(pos);
		if (visible) {
			ToastUtil.showShortRes(R.string.show_password_tips);
		} else {
			ToastUtil.showShortRes(R.string.hide_password_tips);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.login_ok) {
			// Logged before validation, so invalid attempts are counted too.
			SnsUtils.logActionCode(21018, false, null);
			boolean isAllRead = true;
			// The username is checked first, and the password only when the username is present,
			// so at most one error toast appears. The trimmed password must be 6 to 20 characters
			// long: a 5-character password fails and a 20-character one passes.
			if (TextUtils.isEmpty(usernameInput.getText().toString().trim())) {
				isAllRead = false;
				ToastUtil.showShortRes(R.string.login_toast_username_wrong);
			} else {
				String pwd = passwordInput.getText().toString().trim();
				if (TextUtils.isEmpty(pwd) || pwd.length() < 6
						|| pwd.length() > 20) {
					isAllRead = false;
					ToastUtil.showShortRes(R.string.register_toast_password_wrong);
				}
			}

			if (isAllRead) {
				String username = usernameInput.getText().toString().trim();
				String pwd = passwordInput.getText().toString().trim();
				
				// Indeterminate and not cancelable, since both the show argument and setCancelable
				// are false. The dialog is handed to the login callback along with the activity.
				ProgressDialog progress = ProgressDialog.show(this, "",
						getString(R.string.login_processing), true, false);
				progress.setCancelable(false);
				
				// The numeric client id becomes a string by concatenation, and the trimmed
				// credentials are passed as entered.
				OAuthClient loginRequest = new OAuthClient(
						getApplicationContext(), 
						EgameSnsApp.getClientId()+"", 
						EgameSnsApp.getClientSecret(),
						username, 
						pwd, 
						"10120102");
				LoginScreenCallback loginRequestCallback = new LoginScreenCallback(this, progress);
				loginRequest.login(loginRequestCallback);
			}
		} else if (id == R.id.login_to_register) {
			// Each link logs its own action code, starts the target screen and then finishes this
			// activity, so going back does not return here.
			SnsUtils.logAction(this, 21021);
			startActivity(new Intent(this, RegisterActivity.class));
			finish();
		} else if (id == R.id.forgot_pwd) {
			SnsUtils.logAction(this, 21020);
			startActivity(new Intent(this, ForgotPasswordActivity.class));
			finish();
		}
	}
}
