package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserInfoActivity;

/**
 * 更新提交用户信息
 *
 */
public final class UserInfoUpdateCallback extends FormRequestTask {
	
	private UserInfoActivity activity;
	private final String fieldName;
	private final String fieldValue;
	
	/**
	 * name and value are passed to the superclass; fieldName and fieldValue are kept and applied
	 * to the activity only on success.
	 */
	public UserInfoUpdateCallback(UserInfoActivity activity, String name, String value, String fieldName, String fieldValue) {
		super(name, value);
		this.activity = activity;
		this.fieldName = fieldName;
		this.fieldValue = fieldValue;
	}
	
	@Override
	public void handleResult(Object result) {
		Logger.info("snsdev", activity.getString(R.string.upload_success));
		HandlerRegistry.sendEmptyMessage(1, 1);
		UserInfoActivity.applyFieldValue(activity, fieldName, fieldValue);
	}
	
	@Override
	public void onFailed(ApiException error) {
		Logger.info("snsdev", "update error");
	}
	
}
