/*
 * Immutable record of another game a user also plays: its id, its icon URL and a time. It is built
 * from JSON or from explicit values.
 */
package cn.egame.terminal.snsforgame.sdk.model;

import org.json.JSONObject;

public class AlsoPlayItem {

	private String otherGameId;
	private String otherGameUrl;
	private long otherGameTime;

	/**
	 * Reads the keys gid, icon_url and lastTime; a missing key gives "" for the strings and 0 for
	 * the time.
	 */
	public AlsoPlayItem(JSONObject item) {
		otherGameId = item.optString("gid");
		otherGameUrl = item.optString("icon_url");
		otherGameTime = item.optLong("lastTime");
	}

	public AlsoPlayItem(String otherGameId, String otherGameUrl, long otherGameTime) {
		super();
		this.otherGameId = otherGameId;
		this.otherGameUrl = otherGameUrl;
		this.otherGameTime = otherGameTime;
	}

	public String getOtherGameId() {
		return otherGameId;
	}

	public String getOtherGameurl() {
		return otherGameUrl;
	}
	public long getOtherGameTime(){
		return otherGameTime;
	}

}
