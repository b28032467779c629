/*
 * Walks a user through resetting a forgotten password using three panels of one screen: phone
 * entry, SMS code entry and new-password entry, switched by showStep. startPhoneVerification
 * builds the RequestInfo session held in findPwdSession and asks the server to check the phone.
 * verifySmsCode stores the entered code in that session, and submitNewPassword sends the phone,
 * code and new password from the same session, so these calls must run in that order. Watchers,
 * click listeners and network callbacks built with this activity reach its private state through
 * the public static methods. A 60-second countdown gates resending the code.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.ApiClient;
import cn.egame.terminal.snsforgame.net.TokenApiClient;
import cn.egame.terminal.snsforgame.net.AuthCallback;
import cn.egame.terminal.snsforgame.net.ForgotPasswordActionClickListener;
import cn.egame.terminal.snsforgame.net.ForgotPasswordBackClickListener;
import cn.egame.terminal.snsforgame.net.ForgotPasswordCancelClickListener;
import cn.egame.terminal.snsforgame.net.ForgotPasswordCodeWatcher;
import cn.egame.terminal.snsforgame.net.ForgotPasswordDismissListener;
import cn.egame.terminal.snsforgame.net.ForgotPasswordGiveUpListener;
import cn.egame.terminal.snsforgame.net.ForgotPasswordInputWatcher;
import cn.egame.terminal.snsforgame.net.ForgotPasswordPhoneWatcher;
import cn.egame.terminal.snsforgame.net.ForgotPasswordResendCallback;
import cn.egame.terminal.snsforgame.net.ForgotPasswordSendCodeCallback;
import cn.egame.terminal.snsforgame.net.ForgotPasswordResetCallback;
import cn.egame.terminal.snsforgame.net.ForgotPasswordSmsListener;
import cn.egame.terminal.snsforgame.net.ForgotPasswordTextWatcher;
import cn.egame.terminal.snsforgame.net.ForgotPasswordTimerTask;
import cn.egame.terminal.snsforgame.net.ForgotPasswordVerifyCallback;
import cn.egame.terminal.snsforgame.net.HttpRequests;
import cn.egame.terminal.snsforgame.net.ParamBuilder;
import cn.egame.terminal.snsforgame.net.PopupDialogBuilder;
import cn.egame.terminal.snsforgame.net.RequestInfo;
import cn.egame.terminal.snsforgame.net.ResetPasswordCallback;
import cn.egame.terminal.snsforgame.net.SmsObserverRegistrar;
import cn.egame.terminal.snsforgame.net.SnsUtils;
import cn.egame.terminal.snsforgame.net.ToastUtil;
import cn.egame.terminal.snsforgame.net.UserPrefs;
import cn.egame.terminal.snsforgame.net.ValidateCodeCallback;
import cn.egame.terminal.snsforgame.net.ResetCodeCheckCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

public class ForgotPasswordActivity extends BaseActivity {
    private LinearLayout obtainVerifyLayout;
    private LinearLayout telNotExistLayout;
    private LinearLayout resetPwdLayout;
    private TextView pwdSendText;
    private EditText smsCodeEdit;
    private Button resendVerifyCodeButton;
    private Button verifyNowButton;
    private EditText telEditText;
    private Button obtainSmsCodeButton;
    private TextView verifySuccessText;
    private EditText pwdEdit;
    private EditText resetTwiceEdit;
    private Button verifySuccessOkButton;
    private ForgotPasswordActionClickListener clickListener;
    /**
     * Created by startPhoneVerification only when still null, so it is kept across attempts.
     * listenForSmsCode does nothing while it is null, and onDestroy unregisters and clears it.
     */
    private SmsObserverRegistrar smsObserver = null;
    /**
     * One timer serves the whole activity; each startCountdown schedules a fresh task on it
     * instead of creating a new timer.
     */
    private Timer countdownTimer = new Timer();
    /**
     * Seconds left before a resend is allowed. startCountdown resets it to 60, and other classes
     * read and write it through getCountdown and setCountdown.
     */
    private int countdown = 60;
    /**
     * The task currently scheduled on countdownTimer, kept so that a restart can cancel it rather
     * than leave two tasks ticking at once.
     */
    private TimerTask countdownTask = null;
    /**
     * Session for one reset attempt, replaced on each startPhoneVerification. It carries the
     * account, code type, checked code and new password between steps.
     */
    private RequestInfo findPwdSession;
    /**
     * Phone shown masked on panels 0 and 2 and restored into the phone field when going back; it
     * is set from outside through setPhone.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout goes into the content area provided by BaseActivity, and every findViewById
        // below depends on it being inflated first.
        inflater.inflate(R.layout.egame_forgot_password, contentLayout);
        obtainVerifyLayout = (LinearLayout) findViewById(R.id.obtain_verify_lin);
        telNotExistLayout = (LinearLayout) findViewById(R.id.tel_not_exist_lin);
        resetPwdLayout = (LinearLayout) findViewById(R.id.reset_pwd_lin);
        pwdSendText = (TextView) findViewById(R.id.pwd_send_txt);
        smsCodeEdit = (EditText) findViewById(R.id.edit_sms_code);
        resendVerifyCodeButton = (Button) findViewById(R.id.resend_verify_code_btn);
        verifyNowButton = (Button) findViewById(R.id.verify_now_btn);
        telEditText = (EditText) findViewById(R.id.tel_edittext);
        obtainSmsCodeButton = (Button) findViewById(R.id.obtain_sms_code_btn);
        verifySuccessText = (TextView) findViewById(R.id.verify_success_txt);
        pwdEdit = (EditText) findViewById(R.id.edit_pwd_edittext);
        resetTwiceEdit = (EditText) findViewById(R.id.reset_twice_edittext);
        verifySuccessOkButton = (Button) findViewById(R.id.verify_success_ok_btn);

        // Must follow the view lookups because showStep writes to these fields; the screen opens
        // on the phone entry panel.
        showStep(1);

        // add textWatcher
        smsCodeEdit.addTextChangedListener(new ForgotPasswordTextWatcher(this));
        telEditText.addTextChangedListener(new ForgotPasswordPhoneWatcher(this));
        pwdEdit.addTextChangedListener(new ForgotPasswordInputWatcher(this));
        resetTwiceEdit.addTextChangedListener(new ForgotPasswordCodeWatcher(this));
        // One listener instance is shared by all four buttons, so it has to tell them apart by the
        // clicked view.
        clickListener = new ForgotPasswordActionClickListener(this);
        resendVerifyCodeButton.setOnClickListener(clickListener);
        verifyNowButton.setOnClickListener(clickListener);
        obtainSmsCodeButton.setOnClickListener(clickListener);
        verifySuccessOkButton.setOnClickListener(clickListener);
        setBackListener(new ForgotPasswordBackClickListener(this));
        setCancelListener(new ForgotPasswordCancelClickListener(this));
        SnsUtils.logPageCode(this, 20015);
    }

    /**
     * Asks before abandoning the reset. The positive button gets a ForgotPasswordGiveUpListener
     * bound to this activity, and the negative one gets a ForgotPasswordDismissListener.
     */
    public final void showConfirmDialog(Context context, String text) {
        PopupDialogBuilder dialog = new PopupDialogBuilder(context);
        dialog.message = text;
        dialog.positiveListener = new ForgotPasswordGiveUpListener(this);
        dialog.negativeListener = new ForgotPasswordDismissListener();
        dialog.createDialog().show();
    }

    /**
     * Enables the confirm button only while the trimmed entries pass isPasswordValid. For example,
     * "abc123" and "abc124" enable it because only lengths are compared there, and
     * submitNewPassword then rejects the mismatch.
     */
    public static void updateSubmitState(ForgotPasswordActivity activity) {
        String pwdInfo = activity.pwdEdit.getText().toString().trim();
        String pwdTextTwiceInfo = activity.resetTwiceEdit.getText().toString().trim();
        if (isPasswordValid(pwdInfo, pwdTextTwiceInfo)) {
            activity.verifySuccessOkButton.setEnabled(true);
        } else {
            activity.verifySuccessOkButton.setEnabled(false);
        }
    }

    /**
     * Accepts a first entry of 6 to 20 characters whose second entry has the same length; equality
     * of content is not tested here. An empty first entry fails on isEmpty before any length is
     * read: "" and "" gives false, while "abcdef" and "uvwxyz" gives true.
     */
    private static boolean isPasswordValid(String pwd, String pwdAgain) {
        boolean valid = true;
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 20 || pwd.length() != pwdAgain.length()) {
            valid = false;
        }

        return valid;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, and what it does depends on the visible panel; if no panel
        // is visible, nothing happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // From the code panel, return to phone entry. showStep(1) fills in the saved account
            // name, which the next line replaces with the phone the code was sent to, and the
            // cursor is then placed at its end.
            if (this.obtainVerifyLayout.getVisibility() == View.VISIBLE) {
                showStep(1);
                telEditText.setText(phone);
                Editable etext = telEditText.getText();
                if (etext instanceof Spannable) {
                    Selection.setSelection((Spannable) etext, etext.length());
                }
            } else if (this.telNotExistLayout.getVisibility() == View.VISIBLE) {
                // From phone entry, leave the flow and open the login screen.
                finish();
                startActivity(new Intent(this, LoginActivity.class));
            } else if (this.resetPwdLayout.getVisibility() == View.VISIBLE) {
                // From the reset panel, ask for confirmation instead of leaving directly.
                showConfirmDialog(ForgotPasswordActivity.this, getString(R.string.confirm_give_up_set_pwd));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void showPhoneStep(ForgotPasswordActivity activity) {
        activity.showPhoneStep();
    }

    /**
     * Same return-to-phone-entry sequence as the back key on the code panel, offered to callers
     * outside the class.
     */
    private void showPhoneStep() {
        showStep(1);
        telEditText.setText(phone);
        Editable etext = telEditText.getText();
        if (etext instanceof Spannable) {
            Selection.setSelection((Spannable) etext, etext.length());
        }
    }

    /**
     * Validates both entries, then posts the new password with the verified code. The length check
     * runs first, so "abc12" and "abc12" show the wrong-password toast, while "abc123" and
     * "abc124" pass it and show the confirmation-mismatch toast.
     */
    public static void submitNewPassword(ForgotPasswordActivity activity) {
        String newPwd = activity.pwdEdit.getText().toString().trim();
        String twicePwd = activity.resetTwiceEdit.getText().toString().trim();
        boolean isOk = true;
        if (!isPasswordValid(newPwd, twicePwd)) {
            isOk = false;
            ToastUtil.showShortRes(R.string.register_toast_password_wrong);
        } else if (!newPwd.equals(twicePwd)) {
            isOk = false;
            ToastUtil.showShortRes(R.string.pwd_confirm_wrong);
        }

        if (isOk) {
            // The dialog is indeterminate and not cancelable. It is handed to
            // ForgotPasswordResetCallback below, which receives the request's outcome.
            ProgressDialog pd = ProgressDialog.show(activity, "", activity.getString(R.string.reset_pwd_processing),
                    true, false);
            pd.setCancelable(false);

            // 验证码已经通过验证了，现在提交新密码
            if (activity.findPwdSession != null) {
                // The client id and phone in this session were set by startPhoneVerification.
                RequestInfo requestInfo = activity.findPwdSession;
                AuthCallback callback = new ForgotPasswordResetCallback(activity, pd, newPwd);
                if (TextUtils.isEmpty(newPwd)) {
                    callback.onFailure(-5, "The password is null or empty.");
                } else {
                    // check_code is the code that verifySmsCode stored.
                    requestInfo.newPassword = newPwd;
                    // client_id, phone and check_code are encoded into the query string that is
                    // appended to the address below.
                    ParamBuilder param = new ParamBuilder();
                    param.append("client_id", requestInfo.clientId);
                    param.append("phone", requestInfo.account);
                    param.append("check_code", requestInfo.validateCode);
                    // The password goes in the POST body, not the address.
                    List pairs = new ArrayList();
                    pairs.add(new BasicNameValuePair("password", requestInfo.newPassword));

                    String url = null;
                    StringBuilder temp = new StringBuilder();
                    // url starts as null, so the base from TokenApiClient.getHttpsUrl() is always
                    // used: base + "/api/v1/user/info/find_password_by_phone.json?" + the encoded
                    // parameters.
                    url = temp.append(TextUtils.isEmpty(url) ? new StringBuilder(String.valueOf(TokenApiClient
                            .getHttpsUrl())).append("/api/v1/user/info/find_password_by_phone.json?").toString()
                            : url).append(param.toString()).toString();
                    // ResetPasswordCallback is given the session together with the activity's
                    // callback, so the outcome reaches ForgotPasswordResetCallback, which holds
                    // newPwd and the dialog.
                    HttpRequests.enqueue(url, pairs, new ResetPasswordCallback(requestInfo, callback));
                }
            }
        }
    }

    /**
     * Expects findPwdSession to have been created by startPhoneVerification. The check uses the
     * session's account and code type, and the outcome goes to ForgotPasswordVerifyCallback, which
     * also holds the waiting dialog.
     */
    public static void verifySmsCode(ForgotPasswordActivity activity, String code) {
        ProgressDialog pd = ProgressDialog.show(activity, "", activity.getString(R.string.normal_waiting), true, false);
        pd.setCancelable(false);

        RequestInfo requestInfo = activity.findPwdSession;
        ForgotPasswordVerifyCallback verifyCallback = new ForgotPasswordVerifyCallback(activity, pd);
        requestInfo.validateCode = code;
        ApiClient.verifyCode(requestInfo.account, requestInfo.codeType, requestInfo.validateCode,
                new ResetCodeCheckCallback(requestInfo, verifyCallback));
    }

    /**
     * Resends the code for the current session and does nothing if there is no session.
     * startPhoneVerification always builds sessions with code type 3, so the type test passes for
     * them. An empty account fails through the callback with -5 before any request is made.
     */
    public static void sendSmsCode(ForgotPasswordActivity activity) {
        if (activity.findPwdSession != null) {

            RequestInfo requestInfo = activity.findPwdSession;
            AuthCallback callback = new ForgotPasswordResendCallback(activity);
            if (requestInfo.codeType != 3 && requestInfo.codeType != 103) {
                callback.onFailure(-5, "The type is incorrect.");
            } else if (TextUtils.isEmpty(requestInfo.account)) {
                callback.onFailure(-5, "The phone is null or empty.");
            } else {
                ApiClient.sendCode(requestInfo.account, requestInfo.codeType, new ValidateCodeCallback(requestInfo,
                        callback));
            }
        }
    }

    /**
     * Starts a new attempt from the phone field. The trimmed text becomes the account of a fresh
     * session with code type 3, which replaces any earlier session, and the server is asked to
     * check the phone.
     */
    public static void startPhoneVerification(ForgotPasswordActivity activity) {
        // One registrar serves every attempt, so the one that onDestroy unregisters is the only
        // one.
        if (activity.smsObserver == null) {
            activity.smsObserver = new SmsObserverRegistrar();
        }
        ProgressDialog pd = ProgressDialog.show(activity, "", activity.getString(R.string.normal_waiting), true, false);
        pd.setCancelable(false);
        String phone = activity.telEditText.getText().toString().trim();

        activity.findPwdSession = new RequestInfo(activity.getApplicationContext(), String.valueOf(EgameSnsApp
                .getClientId()), phone, 3);
        RequestInfo requestInfo = activity.findPwdSession;
        AuthCallback callback = new ForgotPasswordSendCodeCallback(activity, pd, phone);

        // The type was fixed at 3 just above, so this test always takes the checkPhone branch.
        if (requestInfo.codeType != 3 && requestInfo.codeType != 103) {
            callback.onFailure(-5, "The type is incorrect.->" + requestInfo.codeType);
        } else {
            ApiClient.checkPhone(requestInfo.account, requestInfo.codeType, new ValidateCodeCallback(requestInfo,
                    callback));
        }

    }

    public static void startCountdown(ForgotPasswordActivity activity) {
        activity.startCountdown();
    }

    /**
     * Disables the resend button and runs ForgotPasswordTimerTask every 1000 ms, starting at once.
     * Cancelling the old task first means a second call restarts the wait from 60 instead of
     * running two tasks together.
     */
    private void startCountdown() {
        resendVerifyCodeButton.setClickable(false);
        resendVerifyCodeButton.setEnabled(false);
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        countdownTask = new ForgotPasswordTimerTask(this);
        countdown = 60;
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Registers only once startPhoneVerification has created the registrar; before that, the call
     * has no effect.
     */
    public static void listenForSmsCode(ForgotPasswordActivity activity) {
        if (activity.smsObserver != null) {
            activity.smsObserver.register(new ForgotPasswordSmsListener(activity));
        }
    }

    public static void showStep(ForgotPasswordActivity activity, int pos) {
        activity.showStep(pos);
    }

    /**
     * Panel 0 shows code entry and starts the countdown, 1 shows phone entry, and 2 shows the
     * new-password form; any other value changes nothing. Each case sets the title, chooses which
     * of back and cancel are shown, and makes exactly one panel visible.
     */
    private void showStep(int pos) {
        switch (pos) {
            case 0: {
                    String title = getString(R.string.forgot_pwd);
                    TextView tvTitle = (TextView) findViewById(R.id.tv_title);
                    if (tvTitle != null) {
                        tvTitle.setText(title);
                    }
                    setBackVisible(false);
                    setCancelVisible(false);
                    obtainVerifyLayout.setVisibility(View.VISIBLE);
                    telNotExistLayout.setVisibility(View.GONE);
                    resetPwdLayout.setVisibility(View.GONE);

                    // Entering the code panel restarts the 60-second resend wait every time.
                    startCountdown();
                    // Reads phone, so phone must be set before switching to this panel.
                    pwdSendText.setText(getString(R.string.pwd_send_to_me, UserPrefs.maskPhone(phone)));
                    break;
                }
            case 1: {
                    String title = getString(R.string.forgot_pwd);
                    TextView tvTitle = (TextView) findViewById(R.id.tv_title);
                    if (tvTitle != null) {
                        tvTitle.setText(title);
                    }
                    setBackVisible(true);
                    setCancelVisible(false);
                    obtainVerifyLayout.setVisibility(View.GONE);
                    telNotExistLayout.setVisibility(View.VISIBLE);
                    resetPwdLayout.setVisibility(View.GONE);
                    // Pre-fills the stored account name. The obtain button is enabled when that
                    // name is non-empty, but it is not disabled here when the name is empty.
                    telEditText.setText(UserPrefs.getAccountName(this));
                    if (telEditText.getText().length() > 0) {
                        obtainSmsCodeButton.setEnabled(true);
                    }
                    Editable etext = telEditText.getText();
                    if (etext instanceof Spannable) {
                        Selection.setSelection((Spannable) etext, etext.length());
                    }
                    break;
                }
            case 2: {
                    String title = getString(R.string.reset_pwd);
                    TextView tvTitle = (TextView) findViewById(R.id.tv_title);
                    if (tvTitle != null) {
                        tvTitle.setText(title);
                    }
                    setBackVisible(false);
                    setCancelVisible(true);
                    obtainVerifyLayout.setVisibility(View.GONE);
                    telNotExistLayout.setVisibility(View.GONE);
                    resetPwdLayout.setVisibility(View.VISIBLE);

                    // Shows the masked phone, which must already be set.
                    verifySuccessText.setText(getString(R.string.verify_success, UserPrefs.maskPhone(phone)));
                    break;
                }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the SMS observer when the activity is destroyed. Clearing the field
        // afterwards makes any later listenForSmsCode call a no-op.
        if (smsObserver != null) {
            smsObserver.unregister();
            smsObserver = null;
        }
    }

    /**
     * These public static accessors let the listener and callback classes built with this activity
     * reach its private views and state.
     */
    public static LinearLayout getObtainVerifyLayout(ForgotPasswordActivity forgotpasswordactivity) {
        return forgotpasswordactivity.obtainVerifyLayout;
    }

    public static LinearLayout getResetPwdLayout(ForgotPasswordActivity forgotpasswordactivity) {
        return forgotpasswordactivity.resetPwdLayout;
    }

    public static Button getObtainSmsCodeButton(ForgotPasswordActivity forgotpasswordactivity) {
        return forgotpasswordactivity.obtainSmsCodeButton;
    }

    public static EditText getSmsCodeEdit(ForgotPasswordActivity forgotpasswordactivity) {
        return forgotpasswordactivity.smsCodeEdit;
    }

    public static Button getResendVerifyCodeButton(ForgotPasswordActivity forgotpasswordactivity) {
        return forgotpasswordactivity.resendVerifyCodeButton;
    }

    public static Button getVerifyNowButton(ForgotPasswordActivity forgotpasswordactivity) {
        return forgotpasswordactivity.verifyNowButton;
    }

    public static SmsObserverRegistrar getSmsObserver(ForgotPasswordActivity forgotpasswordactivity) {
        return forgotpasswordactivity.smsObserver;
    }

    public static void setCountdown(ForgotPasswordActivity forgotpasswordactivity, int countdown) {
        forgotpasswordactivity.countdown = countdown;
    }

    public static int getCountdown(ForgotPasswordActivity forgotpasswordactivity) {
        return forgotpasswordactivity.countdown;
    }

    public static void setPhone(ForgotPasswordActivity forgotpasswordactivity, String phone) {
        forgotpasswordactivity.phone = phone;
    }

    public static String getPhone(ForgotPasswordActivity forgotpasswordactivity) {
        return forgotpasswordactivity.phone;
    }
}
