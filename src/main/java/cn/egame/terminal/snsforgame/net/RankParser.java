/*
 * Parses a rank response into a RankResult. The code comes from "code", defaulting to -1000, and
 * the RankItem comes from the required ext object. A failed request passes a RankResult with code
 * -1000 and no rank to handleResult.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.sdk.model.RankItem;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RankParser implements JsonTaskCallback {
	@Override
	public Object doInBackground(Object object) throws JSONException {
		JSONObject json = (JSONObject) object;

		RankResult result = new RankResult();
		result.code = json.optInt("code", -1000);
		result.rank = new RankItem(json.getJSONObject("ext"));
		return result;
	}

	@Override
	public void onFailed(ApiException exception) {
		RankResult result = new RankResult();
		result.code = -1000;
		handleResult(result);
	}
}
