/*
 * Click handler for choosing a city. If a location is already selected, its city id goes straight
 * to GamePlayersActivity. Otherwise it logs an action code and opens SelectCityActivity for a
 * result.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;
import cn.egame.terminal.snsforgame.internal.activity.SelectCityActivity;

/**
 * 城市选择点击事件处理类. <br/>
 */
public final class SelectCityClickListener implements View.OnClickListener {
	private GamePlayersActivity activity;
	
	public SelectCityClickListener(GamePlayersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (AppPrefs.isLocationSelected()) {
			GamePlayersActivity.setCityId(activity, AppPrefs.getSelectedCity().getId());
		} else {
			SnsUtils.logActionCode(21031, false, null);
			Intent intent = new Intent(activity, SelectCityActivity.class);
			intent.putExtra("context_from", 3);
			// The picker gets context_from 3, and its result comes back to GamePlayersActivity
			// under request code 104.
			activity.startActivityForResult(intent, 104);
		}
	}
}
