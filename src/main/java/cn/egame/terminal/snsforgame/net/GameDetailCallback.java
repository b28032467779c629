package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.sdk.model.factory.GameItemFactory;

import org.json.JSONObject;

/**
 * 解析游戏详情(detailinfo.json)，得到GameDetailResult；游戏由GameItemFactory.createFromGameDetail从ext读出。
 */
public abstract class GameDetailCallback implements JsonTaskCallback {

	@Override
	public Object doInBackground(Object object) {
		JSONObject json = (JSONObject) object;
		GameDetailResult result = new GameDetailResult();
		result.code = json.optInt("code", -1000);
		if (result.code == 0) {
			result.game = GameItemFactory.createFromGameDetail(json);
		}
		return result;
	}
}
