package cn.egame.terminal.snsforgame.internal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.FormRequestTask;
import cn.egame.terminal.snsforgame.net.AsyncHttpClient;
import cn.egame.terminal.snsforgame.net.NickNameClickListener;
import cn.egame.terminal.snsforgame.net.NickNameDialogCancelListener;
import cn.egame.terminal.snsforgame.net.NickNameDialogConfirmListener;
import cn.egame.terminal.snsforgame.net.NickNameBackClickListener;
import cn.egame.terminal.snsforgame.net.NickNameUploadCallback;
import cn.egame.terminal.snsforgame.net.PopupDialogBuilder;
import cn.egame.terminal.snsforgame.net.ServerUrls;
import cn.egame.terminal.snsforgame.net.SnsUtils;
import cn.egame.terminal.snsforgame.net.ToastUtil;

/**
 * Nickname editor, opened from the profile with the current nickname in "nick_name". A saved
 * nickname comes back as "nick_edited" (NickNameUploadCallback).
 */
public class EditNickNameActivity extends BaseActivity {
	private EditText nickNameInput;
	private String oldNickName;

	public static EditText getNickNameInput(EditNickNameActivity activity) {
		return activity.nickNameInput;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater.inflate(R.layout.egame_edit_nick_name, contentLayout);
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		if (titleView != null) {
			titleView.setText(getString(R.string.nick_edit_title));
		}
		setBackVisible(true);
		setBackListener(new NickNameBackClickListener(this));

		oldNickName = getIntent().getStringExtra("nick_name");
		if (oldNickName == null) {
			oldNickName = "";
		}
		nickNameInput = (EditText) findViewById(R.id.nickedit);
		nickNameInput.setText(oldNickName);
		nickNameInput.setSelection(oldNickName.length());
		findViewById(R.id.editnickok).setOnClickListener(new NickNameClickListener(this));
	}

	/**
	 * An empty name, one outside 2 to 16 GBK bytes or one with characters other than Chinese,
	 * letters, digits and "_" is refused with a toast; otherwise the name is posted as the
	 * "nickname" field of the profile update.
	 */
	public static void saveNickName(EditNickNameActivity activity) {
		String nickName = activity.nickNameInput.getText().toString().trim();
		if (TextUtils.isEmpty(nickName)) {
			ToastUtil.showShortRes(R.string.toast_nick_empty);
		} else if (!SnsUtils.isValidName(nickName, 2, 16)) {
			ToastUtil.showShortRes(R.string.toast_nick_format);
		} else if (!nickName.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]+")) {
			ToastUtil.showShortRes(R.string.toast_nick_filter_error);
		} else {
			FormRequestTask task = new NickNameUploadCallback(activity, "nickname", nickName);
			AsyncHttpClient.getInstance().post(ServerUrls.updateInfoUrl(), task.request, task);
		}
	}

	/**
	 * Leaving with an unchanged name just closes; with a changed one a dialog asks whether to save
	 * it first or to drop it.
	 */
	public static void handleBack(EditNickNameActivity activity) {
		if (activity.nickNameInput.getText().toString().trim().equals(activity.oldNickName)) {
			activity.finish();
		} else {
			PopupDialogBuilder builder = new PopupDialogBuilder(activity);
			builder.title = activity.getString(R.string.notice);
			builder.message = activity.getString(R.string.nick_save);
			builder.positiveListener = new NickNameDialogConfirmListener(activity);
			builder.negativeListener = new NickNameDialogCancelListener(activity);
			builder.createDialog().show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
