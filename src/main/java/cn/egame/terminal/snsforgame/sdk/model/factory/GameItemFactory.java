/*
 * Builds GameItem objects from three response shapes: a single game detail, a developer's
 * more-games list and a user home page that pairs games with scores. Every field is read with opt*
 * defaults. The detail parser normalises the download URL and the package name. The user-home
 * parser attaches a ScoreItem when ref_score holds a matching g_ entry.
 */
package cn.egame.terminal.snsforgame.sdk.model.factory;

import cn.egame.terminal.snsforgame.sdk.model.GameItem;
import cn.egame.terminal.snsforgame.sdk.model.ScoreItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameItemFactory {
	public static GameItem createFromGameDetail(JSONObject json) {
		if (json == null)
			return null;

		JSONObject ext = json.optJSONObject("ext");
		GameItem game = new GameItem(ext.optInt("gameId"),
				ext.optString("gameName"), ext.optString("gameHeadPicPath"));
		String downloadUrl = ext.optString("downloadPath");

		// downloadUrl is left unset when the value is empty or the exact text "null".
		if (downloadUrl != null && !downloadUrl.equals("")) {
			if (!downloadUrl.equals("null"))
				game.downloadUrl = downloadUrl;
		}

		game.tag = ext.optString("label");
		game.size = ext.optInt("fileSize");
		game.countUser = ext.optInt("play_users");
		game.introduction = ext.optString("introduction", "");
		String packageName = ext.optString("packageName");
		// Prefers packageName and falls back to apkname when it is empty or "null" in any case.
		if (packageName != null && !packageName.equals("")
				&& !packageName.equalsIgnoreCase("null")) {
			
			game.packageName = packageName ;
		} else {
			game.packageName = ext.optString("apkname");
		}
			
		game.feeName = ext.optString("feeName");
		game.provider = ext.optString("provider");

		// gameShortPicPath must be present as an array; the screenshots keep the server's order.
		JSONArray shotArray = ext.optJSONArray("gameShortPicPath");
		int l = shotArray.length();
		String[] shots = new String[l];
		for (int i = 0; i < l; i++) {
			shots[i] = shotArray.optString(i);
		}
		game.gameShotsPicPath = shots;
		game.gameTitlePicPath = ext.optString("gameBackGroudPicPath");
		return game;
	}

	public static List createFromDevMoreGame(JSONObject json) {
		if (json == null)
			return null;
		List gameList = new ArrayList();
		JSONObject ext = json.optJSONObject("ext");
		JSONArray gamesCon = ext.optJSONArray("content");
		int l = gamesCon.length();
		for (int i = 0; i < l; i++) {
			// Entries that are not objects become null elements, because createOneGameItem returns
			// null for null input.
			gameList.add(createOneGameItem(gamesCon.optJSONObject(i), i % 5));
		}

		return gameList;
	}

	public static GameItem createOneGameItem(JSONObject json, int index) {
		if (json == null)
			return null;
		GameItem item = new GameItem(json.optInt("gid"),
				json.optString("name"), json.optString("icon_url"));
		item.downloadUrl = json.optString("download_url");
		item.size = json.optInt("size");
		// Only the first tag is kept; tag must be present as an array.
		item.tag = json.optJSONArray("tag").optString(0);
		item.packageName = json.optString("package_name");
		return item;
	}

	public static List createGameItemsFromUserHome(JSONObject json) {
		JSONObject refScore = json.optJSONObject("ref_score");
		JSONObject main = json.optJSONObject("main");
		List gameList = new ArrayList();
		JSONArray games = main.optJSONArray("content");
		int l = games.length();
		for (int i = 0; i < l; i++) {
			GameItem game = new GameItem(games.optJSONObject(i));
			// Score entries are keyed by g_ plus the game id, so gid 42 looks up g_42; games with
			// no entry keep no scoreItem.
			JSONObject scoreObj = refScore.optJSONObject("g_" + game.gid);
			if (scoreObj != null)
				game.scoreItem = new ScoreItem(scoreObj.optInt("rankScore"),
						String.valueOf(scoreObj.optInt("rankModelId")));
			gameList.add(game);
		}

		return gameList;
	}
}
