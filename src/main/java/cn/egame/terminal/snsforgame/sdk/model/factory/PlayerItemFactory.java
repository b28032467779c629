/*
 * Builds PlayerItem objects for a game's player list, taking each id and last login time from
 * ext.main.content and each avatar from ext.ref_users.
 */
package cn.egame.terminal.snsforgame.sdk.model.factory;

import cn.egame.terminal.snsforgame.sdk.model.PlayerItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerItemFactory {
	public static List createFromGamePlayers(JSONObject json) {

		List players = new ArrayList();

		JSONObject ext = json.optJSONObject("ext");
		JSONObject refUsers = ext.optJSONObject("ref_users");
		JSONObject main = ext.optJSONObject("main");
		JSONArray playerArr = main.optJSONArray("content");

		for (int i = 0; i < playerArr.length(); i++) {
			// Each content entry is itself an array whose first element holds the player; its uid
			// keys the ref_users lookup as u_ plus uid.
			JSONArray playerArray = playerArr.optJSONArray(i);
			JSONObject playerObj = playerArray.optJSONObject(0);
			PlayerItem player = new PlayerItem();
			// Integer.valueOf throws NumberFormatException when uid is absent or not numeric.
			player.setId(Integer.valueOf(playerObj.optString("uid")));
			player.setLastLoginTime(playerObj.optLong("lastTime"));
			JSONObject user = refUsers.optJSONObject("u_"
					+ playerObj.optString("uid"));
			player.setHead_url(user.optString("head_url"));
			players.add(player);
		}
		return players;
	}

}
