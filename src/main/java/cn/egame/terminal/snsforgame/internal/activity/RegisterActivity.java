/*
 * Runs a registration screen in one of two modes, chosen by isDownMode. In down mode the user
 * enters a phone number, the server sends an SMS verify code, the code is checked and the user
 * then sets a password. In up mode the user enters only a password and registers directly with the
 * cached subscriber id. Callbacks and listeners from the net package reach the private views
 * through the static accessors, and they move the flow between panels with showVerifyStep,
 * showSetPasswordStep and showCompleteStep, each of which slides one panel out and the next one
 * in. The controller built on the down-mode OK click carries the account fields through the later
 * verify, resend and set-password clicks, and the countdown timer and SMS observer are released in
 * onDestroy.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.TokenApiClient;
import cn.egame.terminal.snsforgame.net.AuthCallback;
import cn.egame.terminal.snsforgame.net.CheckCodeCallback;
import cn.egame.terminal.snsforgame.net.HttpRequests;
import cn.egame.terminal.snsforgame.net.LoginRequest;
import cn.egame.terminal.snsforgame.net.ParamBuilder;
import cn.egame.terminal.snsforgame.net.PasswordToggleListener;
import cn.egame.terminal.snsforgame.net.RegisterAgreementCheckedListener;
import cn.egame.terminal.snsforgame.net.RegisterCallback;
import cn.egame.terminal.snsforgame.net.RegisterCodeCheckCallback;
import cn.egame.terminal.snsforgame.net.RegisterCheckedListener;
import cn.egame.terminal.snsforgame.net.RegisterCompleteCallback;
import cn.egame.terminal.snsforgame.net.RegisterCountdownTimerTask;
import cn.egame.terminal.snsforgame.net.RegisterVerifyAnimationListener;
import cn.egame.terminal.snsforgame.net.RegisterSetPasswordAnimationListener;
import cn.egame.terminal.snsforgame.net.RegisterPasswordWatcher;
import cn.egame.terminal.snsforgame.net.RegisterRequest;
import cn.egame.terminal.snsforgame.net.RegisterResendCallback;
import cn.egame.terminal.snsforgame.net.RegisterSmsListener;
import cn.egame.terminal.snsforgame.net.RegisterCompleteAnimationListener;
import cn.egame.terminal.snsforgame.net.RegisterSubmitCallback;
import cn.egame.terminal.snsforgame.net.RegisterVerifyCallback;
import cn.egame.terminal.snsforgame.net.RequestParamsBuilder;
import cn.egame.terminal.snsforgame.net.SlideOutToCompleteListener;
import cn.egame.terminal.snsforgame.net.SlideOutToVerifyListener;
import cn.egame.terminal.snsforgame.net.SlideOutVerifySuccessListener;
import cn.egame.terminal.snsforgame.net.SmsObserverRegistrar;
import cn.egame.terminal.snsforgame.net.SnsUtils;
import cn.egame.terminal.snsforgame.net.ToastUtil;
import cn.egame.terminal.snsforgame.net.UserPrefs;
import cn.egame.terminal.snsforgame.net.VerifyCodeCallback;
import cn.egame.terminal.snsforgame.server.service.GameService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private ToggleButton passwordToggle = null;
	private ToggleButton setPasswordToggle = null;
	private ToggleButton contactToggle = null;
	private ToggleButton agreementToggle = null;

	private EditText passwordField = null;
	private EditText setPasswordField = null;
	private EditText phoneField = null;
	private EditText verifyCodeField = null;

	private Button okButton = null;
	private Button verifyButton = null;
	private Button resendButton = null;

	private View doingView = null;
	private View completeView = null;
	private View verifyView = null;

	private View setPasswordLayout = null;

	/**
	 * Chosen once in onCreate and used by onClick to decide which validation and request path the
	 * OK button takes.
	 */
	private boolean isDownMode = false;
	private String phoneNumber = null;

	/**
	 * Stays null until a down-mode OK click passes validation. The resend and set-password
	 * handlers check for null, and the verify handler relies on that click having already
	 * happened.
	 */
	private LoginRequest controller = null;

	/**
	 * Reset to 60 by each startCountdown call; the timer task reads and changes it through the
	 * static accessors.
	 */
	private int countdownSeconds = 60;

	/**
	 * One Timer serves every countdown. Once onDestroy cancels it, any further schedule call would
	 * throw IllegalStateException.
	 */
	private Timer countdownTimer = new Timer();
	private TimerTask countdownTask = null;

	/**
	 * Created only by a down-mode OK click, so listenForSmsCode does nothing before that click.
	 */
	private SmsObserverRegistrar smsObserver = null;

	public static EditText getPasswordField(RegisterActivity activity) {
		return activity.passwordField;
	}

	public static EditText getSetPasswordField(RegisterActivity activity) {
		return activity.setPasswordField;
	}

	public static EditText getVerifyCodeField(RegisterActivity activity) {
		return activity.verifyCodeField;
	}

	public static Button getOkButton(RegisterActivity activity) {
		return activity.okButton;
	}

	public static Button getVerifyButton(RegisterActivity activity) {
		return activity.verifyButton;
	}

	public static Button getResendButton(RegisterActivity activity) {
		return activity.resendButton;
	}

	public static View getDoingView(RegisterActivity activity) {
		return activity.doingView;
	}

	public static View getCompleteView(RegisterActivity activity) {
		return activity.completeView;
	}

	public static View getVerifyView(RegisterActivity activity) {
		return activity.verifyView;
	}

	public static View getSetPasswordLayout(RegisterActivity activity) {
		return activity.setPasswordLayout;
	}

	public static String getPhoneNumber(RegisterActivity activity) {
		return activity.phoneNumber;
	}

	public static void setCountdownSeconds(RegisterActivity activity, int seconds) {
		activity.countdownSeconds = seconds;
	}

	public static int getCountdownSeconds(RegisterActivity activity) {
		return activity.countdownSeconds;
	}

	public static SmsObserverRegistrar getSmsObserver(RegisterActivity activity) {
		return activity.smsObserver;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater.inflate(R.layout.egame_register, contentLayout);
		// An explicit "register_method" extra wins; without one, down mode is used when UserPrefs
		// reports that auth is needed or already granted.
		isDownMode = getIntent().getBooleanExtra("register_method",
				(UserPrefs.needAuth(this) || UserPrefs.isAuthorized(this)));
		if (isDownMode) {
			String titleStr = getString(R.string.register_down_titlebar_text);
			TextView title = (TextView) findViewById(R.id.tv_title);
			if (title != null) {
				title.setText(titleStr);
			}
		} else {
			String titleStr = getString(R.string.register_up_titlebar_text);
			TextView title = (TextView) findViewById(R.id.tv_title);
			if (title != null) {
				title.setText(titleStr);
			}
		}
		setBackVisible(true);

		phoneField = (EditText) findViewById(R.id.register_username);
		passwordToggle = (ToggleButton) findViewById(R.id.register_password_chk);
		setPasswordToggle = (ToggleButton) findViewById(R.id.register_set_password_chk);

		passwordField = (EditText) findViewById(R.id.register_password);
		// Both password fields start in visible-text mode until a toggle changes them.
		passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				| InputType.TYPE_CLASS_TEXT);
		setPasswordField = (EditText) findViewById(R.id.register_set_password);
		setPasswordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				| InputType.TYPE_CLASS_TEXT);

		verifyCodeField = (EditText) findViewById(R.id.register_vc);
		contactToggle = (ToggleButton) findViewById(R.id.register_chk_contact);
		agreementToggle = (ToggleButton) findViewById(R.id.register_chk_agreement);

		okButton = (Button) findViewById(R.id.register_ok);
		verifyButton = (Button) findViewById(R.id.register_vc_go_to_verify);
		resendButton = (Button) findViewById(R.id.register_vc_resend);

		completeView = findViewById(R.id.register_complete);
		doingView = findViewById(R.id.register_doing);
		verifyView = findViewById(R.id.register_verify);

		setPasswordLayout = findViewById(R.id.register_set_password_layout);

		TextView agreementTv = (TextView) findViewById(R.id.register_agreement);
		agreementTv
				.setText(Html
						.fromHtml("<a href=\"http://203.0.113.8:8080/agreements.html\">蚂蚁屋协议</a>"));
		agreementTv.setMovementMethod(LinkMovementMethod.getInstance());

		TextView registerTitle = (TextView) findViewById(R.id.register_title);

		// Down mode keeps the phone field and hides the password block and tips, so the OK button
		// reads as a verify action.
		if (isDownMode) {
			registerTitle.setText(R.string.register_title2);
			okButton.setText(R.string.register_verify);

			phoneField.setVisibility(View.VISIBLE);
			findViewById(R.id.register_password_layout).setVisibility(
					View.GONE);
			findViewById(R.id.register_tips).setVisibility(View.GONE);

			// 埋码
			SnsUtils.logPageCode(this, 20014);
		} else {
			// The nickname title is used only when a nickname exists; otherwise the title from the
			// layout stays.
			if (!TextUtils.isEmpty(EgameSnsApp.getNickName())) {
				registerTitle.setText(getString(R.string.register_title2_with_nick,
						EgameSnsApp.getNickName()));
			}

			// 埋码
			SnsUtils.logPageCode(this, 20013);
		}

		passwordToggle.setOnCheckedChangeListener(new PasswordToggleListener(
				this));
		setPasswordToggle
				.setOnCheckedChangeListener(new RegisterCheckedListener(this));
		agreementToggle
				.setOnCheckedChangeListener(new RegisterAgreementCheckedListener(
						this));

		verifyCodeField.addTextChangedListener(new RegisterPasswordWatcher(this));

		okButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);
		findViewById(R.id.register_go_to_info).setOnClickListener(this);
		findViewById(R.id.register_vc_go_to_verify).setOnClickListener(this);
		findViewById(R.id.register_set_password_set).setOnClickListener(this);
	}

	/**
	 * Swapping the input type can move the caret, so its position is saved first and restored
	 * afterwards; a caret at position 4 stays at 4.
	 */
	public static void togglePasswordVisibility(RegisterActivity activity,
			EditText passwordField, boolean isChecked) {
		int pos = passwordField.getSelectionStart();

		int type = InputType.TYPE_TEXT_VARIATION_PASSWORD;
		if (isChecked) {
			type = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
		}
		// A text variation counts only when it is combined with TYPE_CLASS_TEXT, so the class flag
		// is always added.
		type |= InputType.TYPE_CLASS_TEXT;
		passwordField.setInputType(type);
		passwordField.setSelection(pos);

		if (isChecked) {
			ToastUtil.showShortRes(R.string.show_password_tips);
		} else {
			ToastUtil.showShortRes(R.string.hide_password_tips);
		}
	}

	public static void listenForSmsCode(RegisterActivity activity) {
		if (activity.smsObserver != null) {
			activity.smsObserver.register(new RegisterSmsListener(activity));
		}
	}

	/**
	 * Slides the given view out to the left and the complete panel in from the right, then swaps
	 * the back button for cancel. Contacts are uploaded only when the contact-sync toggle is
	 * checked.
	 */
	public static void showCompleteStep(RegisterActivity activity, View view) {
		Animation slideFormOut = AnimationUtils.loadAnimation(activity,
				R.anim.egame_slide_left_out);
		slideFormOut
				.setAnimationListener(new SlideOutToCompleteListener(activity, view));

		Animation slidePanelIn = AnimationUtils.loadAnimation(activity,
				R.anim.egame_slide_right_in);
		slidePanelIn
				.setAnimationListener(new RegisterCompleteAnimationListener(activity));

		view.startAnimation(slideFormOut);
		activity.completeView.startAnimation(slidePanelIn);

		activity.setBackVisible(false);
		activity.setCancelVisible(true);

		// 如果选择了通讯录同步
		if (activity.contactToggle.isChecked()) {
			GameService.uploadPim();
		}
	}

	/**
	 * Moves from the input panel to the verify-code panel using the same left-out and right-in
	 * animation pair.
	 */
	public static void showVerifyStep(RegisterActivity activity) {
		Animation slideFormOut = AnimationUtils.loadAnimation(activity,
				R.anim.egame_slide_left_out);
		slideFormOut
				.setAnimationListener(new SlideOutToVerifyListener(activity));

		Animation slidePanelIn = AnimationUtils.loadAnimation(activity,
				R.anim.egame_slide_right_in);
		slidePanelIn
				.setAnimationListener(new RegisterVerifyAnimationListener(activity));

		activity.doingView.startAnimation(slideFormOut);
		activity.verifyView.startAnimation(slidePanelIn);
	}

	/**
	 * Shows the masked phone number in the success text before sliding the verify panel out and
	 * the set-password panel in.
	 */
	public static void showSetPasswordStep(RegisterActivity activity) {
		TextView vcSuccessView = (TextView) activity.findViewById(R.id.register_vc_success);
		vcSuccessView.setText(activity.getString(R.string.register_vc_success, UserPrefs
		.maskPhone(activity.phoneNumber)));

		Animation slideFormOut = AnimationUtils.loadAnimation(activity,
				R.anim.egame_slide_left_out);
		slideFormOut
				.setAnimationListener(new SlideOutVerifySuccessListener(activity));

		Animation slidePanelIn = AnimationUtils.loadAnimation(activity,
				R.anim.egame_slide_right_in);
		slidePanelIn
				.setAnimationListener(new RegisterSetPasswordAnimationListener(activity));

		activity.verifyView.startAnimation(slideFormOut);
		activity.setPasswordLayout.startAnimation(slidePanelIn);
	}

	public static void startCountdownFor(RegisterActivity activity) {
		activity.startCountdown();
	}

	/**
	 * Disables resend while the countdown runs. Any earlier task is cancelled first, so only one
	 * task is ever ticking.
	 */
	private void startCountdown() {
		resendButton.setClickable(false);
		resendButton.setEnabled(false);

		if (countdownTask != null) {
			countdownTask.cancel();
		}

		countdownTask = new RegisterCountdownTimerTask(this);
		countdownSeconds = 60;
		// Zero delay with a 1000 ms period, so the first tick runs at once and then one runs every
		// second.
		countdownTimer.schedule(countdownTask, 0, 1000);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Down mode requires a non-empty phone number that PhoneNumberUtils accepts as global. Up
		// mode requires a trimmed password of 6 to 20 characters, so "abc12" (5) is rejected and
		// "abc123" (6) passes.
		if (id == R.id.register_ok) {
			boolean isPass = false;

			// 自己去检测格式
			if (isDownMode) {
				String username = phoneField.getText().toString().trim();
				if (TextUtils.isEmpty(username)
						|| !PhoneNumberUtils.isGlobalPhoneNumber(username)) {
					ToastUtil.showShortRes(R.string.register_toast_phone_wrong);
				} else {
					isPass = true;
				}
			} else {
				String password = passwordField.getText().toString().trim();
				if (TextUtils.isEmpty(password)
						|| password.length() < 6 || password.length() > 20) {
					ToastUtil
							.showShortRes(R.string.register_toast_password_wrong);
				} else {
					isPass = true;
				}
			}

			// 通过
			if (isPass) {
				// 收起键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Hides the keyboard using the window token of whichever field was just validated.
				imm.hideSoftInputFromWindow(
						isDownMode ? phoneField.getWindowToken()
								: passwordField.getWindowToken(),
						0);

				if (isDownMode) {
					// 埋码
					SnsUtils.logActionCode(21023, false,
							null);

					smsObserver = new SmsObserverRegistrar();

					// Keeps the trimmed number so the later steps and getPhoneNumber use exactly
					// what was validated.
					phoneNumber = phoneField.getText().toString().trim();
					TextView vcPhoneView = (TextView) findViewById(R.id.register_vc_to_phone);
					vcPhoneView.setText(getString(R.string.register_vc_to_phone, UserPrefs
							.maskPhone(phoneNumber)));

					// From here on, the later clicks read username, clientId, checkCode, password,
					// imsi and fromer from controller.account.
					controller = new LoginRequest(this,
							String.valueOf(EgameSnsApp.getClientId()),
							phoneNumber, null, "2",
							"10120102");

					ProgressDialog pd = ProgressDialog.show(this, "",
							getString(R.string.normal_waiting), true, false);
					pd.setCancelable(false);

					// 请求发送验证码
					AuthCallback callback = new RegisterVerifyCallback(this, pd);
					// An empty client id fails at once with code -5 through the same callback, and
					// no request is sent.
					if (TextUtils.isEmpty(controller.account.clientId)) {
						callback.onFailure(-5, "The ClientId is null or empty.");
					} else {
						HttpRequests.requestVerifyCode(controller.account.username,
								controller.context,
								new VerifyCodeCallback(controller, callback));
					}
				} else {
					// 埋码
					SnsUtils.logAction(this, 21007);

					String password = passwordField.getText().toString().trim();
					RegisterRequest task = new RegisterRequest(this,
							String.valueOf(EgameSnsApp.getClientId()), password,
							UserPrefs.getSubscriberIdCached(this),
							"10120102");

					ProgressDialog pd = ProgressDialog.show(this, "",
							getString(R.string.register_processing), true,
							false);
					pd.setCancelable(false);

					// The progress dialog is handed to the callback, and nothing in this method
					// dismisses it.
					task.execute(new RegisterCompleteCallback(this, pd));
				}
			}
		} else if (id == R.id.register_go_to_info) {
			// Leaves registration for the user-info screen and finishes this activity, so back
			// does not return here.
			Intent data = new Intent(this, UserInfoActivity.class);
			startActivity(data);
			finish();
		} else if (id == R.id.register_vc_go_to_verify) {
			String vc = verifyCodeField.getText().toString().trim();

			ProgressDialog pd = ProgressDialog.show(this, "",
					getString(R.string.register_processing), true, false);
			pd.setCancelable(false);

			// 去验证验证码
			RegisterCodeCheckCallback callback = new RegisterCodeCheckCallback(this, pd);
			// The code is stored on the account before the request, because the later register
			// submit sends it as check_code.
			controller.account.checkCode = vc;
			HttpRequests.checkVerifyCode(controller.account.username,
					controller.context, controller.account.checkCode,
					new CheckCodeCallback(controller, callback));
		} else if (id == R.id.register_vc_resend) {
			// 设置定时任务
			startCountdown();

			if (controller != null) {
				AuthCallback callback = new RegisterResendCallback(this);
				// Without a username the resend fails locally with -5 and no request is sent.
				if (TextUtils.isEmpty(controller.account.username)) {
					callback.onFailure(-5, "The phone is null or empty.");
				} else {
					HttpRequests.resendVerifyCode(controller.account.username,
							controller.context,
							new VerifyCodeCallback(controller, callback));
				}
			}
		} else if (id == R.id.register_set_password_set) {
			if (controller != null) {
				String psw = setPasswordField.getText().toString().trim();
				// Applies the same 6 to 20 character rule as the up-mode password.
				if (TextUtils.isEmpty(psw) || psw.length() < 6
						|| psw.length() > 20) {
					ToastUtil
							.showShortRes(R.string.register_toast_password_wrong);
				} else {
					ProgressDialog pd = ProgressDialog.show(this, "",
							getString(R.string.register_processing), true,
							false);
					pd.setCancelable(false);

					AuthCallback callback = new RegisterSubmitCallback(this, psw, pd);
					// This branch cannot run, because the length check above has already rejected
					// an empty password.
					if (TextUtils.isEmpty(psw)) {
						callback.onFailure(-5, "The password is null or empty.");
					} else {
						controller.account.password = psw;
						// Username, client_id, imsi, fromer and check_code go into the query
						// string in that order.
						ParamBuilder params = new ParamBuilder();
						params.append("username", controller.account.username);
						// The password goes in the POST body, not the address.
						List pairs = new ArrayList();
						pairs.add(new BasicNameValuePair("password", controller.account.password));
						params.append("client_id", controller.account.clientId);
						params.append("imsi", controller.account.imsi);
						params.append("fromer", controller.account.fromer);
						params.append("check_code", controller.account.checkCode);
						// The URL is the HTTPS base from TokenApiClient, followed by the register
						// path ending in "?" and then the encoded query parameters.
						String url = (!TextUtils.isEmpty(null) ? null
								: TokenApiClient.getHttpsUrl() + "/api/v1/user/register.json?")
								+ params.toString();
						// The password pairs are sent as a UTF-8 form entity, and RegisterCallback
						// passes the result to the submit callback.
						HttpRequests.enqueueWithParams(url,
								new RequestParamsBuilder().setFormEntity(pairs, "UTF-8").build(),
								new RegisterCallback(controller, callback));
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further countdown ticks once the activity is gone.
		countdownTimer.cancel();

		if (smsObserver != null) {
			// The observer is unregistered and cleared, so it stops listening for SMS after the
			// screen closes.
			smsObserver.unregister();
			smsObserver = null;
		}
	}
}
