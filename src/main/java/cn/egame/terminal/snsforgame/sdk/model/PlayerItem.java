/*
 * Player profile parsed from JSON, or built empty and filled through setters; its fields and rules
 * match the contact record. Province and city values that read "null" become null. getFormatName
 * chooses a display name with fallbacks. setOtherGame keeps only the most recent non-blank other
 * game by comparing against otherGameTime. gid, lastLoginTime and the other-game data are set only
 * through setters.
 */
package cn.egame.terminal.snsforgame.sdk.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class PlayerItem {
	private int id;
	private String name;
	private String headUrl;
	private String nickname;
	private String birthday;
	private int gender;
	private String address;
	private String city;
	private String phone;
	private long time;
	private String otherGame;
	private String otherGameId;
	private long otherGameTime;
	private long lastLoginTime;
	private String gid;

	public long getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	private int contactFlag;

	public int getContactFlag() {
		return contactFlag;
	}

	/**
	 * Missing keys give 0 or "" through the opt* readers; birthday defaults to "" explicitly.
	 */
	public PlayerItem(JSONObject item) {
		this.id = item.optInt("id");
		this.name = item.optString("name");
		this.headUrl = item.optString("head_url");
		this.nickname = item.optString("nickname");
		this.birthday = item.optString("birthday", "");
		this.gender = item.optInt("sex");
		this.address = item.optString("province");
		if ("null".equalsIgnoreCase(address)) {
			address = null;
		}
		// Literal "null" from a JSON null becomes null here.
		this.city = item.optString("city");
		if ("null".equalsIgnoreCase(city)) {
			city = null;
		}
		this.phone = item.optString("phone");
		this.time = item.optLong("time");
		this.contactFlag = item.optInt("contactFlag");
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setHead_url(String head_url) {
		this.headUrl = head_url;
	}

	public PlayerItem() {
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Tries the nickname, then the name, then the id as text; a value counts as empty when it is
	 * empty or exactly "null". Example: nickname "null", name "Li", id 7 gives "Li".
	 */
	public String getFormatName() {
		boolean isEmpty = TextUtils.isEmpty(nickname) || "null".equals(nickname);
		String result;
		if (isEmpty) {
			isEmpty = TextUtils.isEmpty(name) || "null".equals(name);
			result = isEmpty ? String.valueOf(id) : name;
		} else {
			result = nickname;
		}                                               
		return result;
	}

	public String getHead_url() {
		return headUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public String getBirthday() {
		return birthday;
	}

	public int getGender() {
		return gender;
	}

	/**
	 * Gives "" for an absent province; getProvince returns the same field without that fallback.
	 */
	public String getAddress() {
		return null == address ? "" : address;
	}

	public long getTime() {
		return time;
	}

	public String getOtherGame() {
		return otherGame;
	}

	public String getPhone() {
		return phone;
	}

	public String getProvince() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public void setOtherGameId(String otherGameId) {
		this.otherGameId = otherGameId;
	}

	public void setOtherGameTime(long otherGameTime) {
		this.otherGameTime = otherGameTime;
	}

	/**
	 * Blank or "null" game names are ignored. A stored time of 0 means unset, so the first valid
	 * game is accepted, and later ones need a strictly larger time. Example: stored 200 with time
	 * 200 keeps the old game.
	 */
	public void setOtherGame(String otherGameId, String otherGame, long time) {
		if (otherGame != null && !"".equals(otherGame.trim()) && !"null".equals(otherGame.trim())) {
			if (otherGameTime == 0 || time > otherGameTime) {
				otherGameTime = time;
				this.otherGame = otherGame;
				this.otherGameId = otherGameId;
			}
		}
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getOtherGameId() {
		return otherGameId;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	/**
	 * Gives the same value as getHead_url, so both names read headUrl.
	 */
	public String getIconUrl() {
		return this.getHead_url();
	}
}
