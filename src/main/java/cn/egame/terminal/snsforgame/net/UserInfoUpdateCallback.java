package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserInfoActivity;

/**
 * 更新提交用户信息
 *
 */
public final class UserInfoUpdateCallback extends FormRequestTask {
	
	private UserInfoActivity activity;
	private final String nickName;
	private final String sign;
	
	/**
	 * s and s2 are passed to the superclass; s3 and s4 are kept as nickname and sign and applied
	 * to the activity only on success.
	 */
	public UserInfoUpdateCallback(UserInfoActivity activity, String s, String s2, String s3, String s4) {
		super(s, s2);
		this.activity = activity;
		this.nickName = s3;
		this.sign = s4;
	}
	
	@Override
	public void handleResult(Object result) {
		Logger.info("snsdev", activity.getString(R.string.upload_success));
		HandlerRegistry.sendEmptyMessage(1, 1);
		UserInfoActivity.applyFieldValue(activity, nickName, sign);
	}
	
	@Override
	public void onFailed(ApiException error) {
		Logger.info("snsdev", "update error");
	}
	
}
