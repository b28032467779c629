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
	private final List list;
	
	/**
	 * The first list is passed to the superclass; only list2 is kept, and it reaches applyCity
	 * only after a successful result.
	 */
	public UserInfoListUpdateCallback(UserInfoActivity activity, final List list, final List list2) {
		super(list);
		this.activity = activity;
		this.list = list2;
	}
	
	@Override
	public void handleResult(Object result) {
		Logger.info("snsdev", activity.getString(R.string.upload_success));
		HandlerRegistry.sendEmptyMessage(1, 1);
		UserInfoActivity.applyCity(activity, list);
	}
	
	@Override
	public void onFailed(ApiException error) {
		Logger.info("snsdev", "update error");
	}
	
}
