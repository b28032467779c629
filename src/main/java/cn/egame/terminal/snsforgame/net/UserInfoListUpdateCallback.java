package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserInfoActivity;

import java.util.List;

/**
 * 更新提交用户信息
 *
 */
public final class UserInfoListUpdateCallback extends FormRequestTask {
	
	private UserInfoActivity activity;
	private final List cityPairs;
	
	/**
	 * The form pairs are passed to the superclass; only cityPairs is kept, and it reaches applyCity
	 * only after a successful result.
	 */
	public UserInfoListUpdateCallback(UserInfoActivity activity, final List pairs, final List cityPairs) {
		super(pairs);
		this.activity = activity;
		this.cityPairs = cityPairs;
	}
	
	@Override
	public void handleResult(Object result) {
		Logger.info("snsdev", activity.getString(R.string.upload_success));
		HandlerRegistry.sendEmptyMessage(1, 1);
		UserInfoActivity.applyCity(activity, cityPairs);
	}
	
	@Override
	public void onFailed(ApiException error) {
		Logger.info("snsdev", "update error");
	}
	
}
