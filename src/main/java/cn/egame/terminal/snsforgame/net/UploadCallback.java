/*
 * Form request that saves the user's sex. On success it logs and records the given sex as the
 * user's own in GamePlayersActivity; on failure it logs and checks the all-sex button.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

/**
 * 上传回调类. <br/>
 */
public final class UploadCallback extends FormRequestTask {
	private final int sex;
	private GamePlayersActivity activity;
	
	public UploadCallback(GamePlayersActivity activity, String name, String value, int sex) {
		super(name, value);
		
		this.activity = activity;
		this.sex = sex;
	}
	
	@Override
	public final void handleResult(Object o) {
		Logger.info("devuser", activity.getString(R.string.upload_success));
		GamePlayersActivity.setOwnSex(activity, sex);
	}

	@Override
	public final void onFailed(ApiException e) {
		Logger.info("devuser", activity.getString(R.string.upload_error));
		GamePlayersActivity.getAllSexButton(activity).setChecked(true);
	}
}
