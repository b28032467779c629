/*
 * Contact record parsed from a JSON object, plus extra fields set later through setters (gid,
 * lastLoginTime, the other-game list and the other-game data). It turns JSON-null text into null
 * for the province and city, and it offers fallback display rules. setOtherGame keeps only the
 * most recent non-blank other game, comparing against the stored otherGameTime.
 */
package cn.egame.terminal.snsforgame.sdk.model;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

public class ContactItem{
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
	/**
	 * Read from the JSON key contactFlag; it has no setter.
	 */
	private int contactFlag;
	private List otherListGameId;
	public List getOtherListGameId() {
		return otherListGameId;
	}
	public void setOtherListGameId(List otherListGameId) {
		this.otherListGameId = otherListGameId;
	}
	public int getContactFlag() {
		return contactFlag;
	}
	/**
	 * optInt and optLong give 0 and optString gives "" for missing keys, so a sparse object still
	 * builds; gid, lastLoginTime and the other-game fields stay unset here.
	 */
	public ContactItem(JSONObject item) {
		this.id = item.optInt("id");
		this.name = item.optString("name");
		this.headUrl = item.optString("head_url");
		this.nickname = item.optString("nickname");
		this.birthday = item.optString("birthday", "");
		this.gender = item.optInt("sex");
		this.address = item.optString("province");
		if("null".equalsIgnoreCase(address)){
			address = null;
		}
		// A JSON null reads back as the text "null"; it is stored as null.
		this.city = item.optString("city");
		if("null".equalsIgnoreCase(city)){
			city = null;
		}
		this.phone = item.optString("phone");
		this.time = item.optLong("time");
		this.contactFlag = item.optInt("contactFlag");
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	/**
	 * Chooses the nickname, then the name, then the id as text, skipping values that are empty or
	 * exactly "null" (case-sensitive). Example: nickname "", name "null", id 42 gives "42".
	 */
	public String getFormatName() {
		boolean isEmpty = TextUtils.isEmpty(nickname) || "null".equals(nickname);
		String result;
		if(isEmpty) {
			isEmpty = TextUtils.isEmpty(name) || "null".equals(name);
			result = isEmpty ? String.valueOf(id) : name;
		}else {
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
	 * Returns "" when the province was absent or JSON null, while getProvince returns the raw
	 * value, which may be null.
	 */
	public String getAddress() {
		return null == address ? "" :  address;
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

	public String getProvince(){
		return address;
	}
	
	public String getCity(){
		return city;
	}


	public void setOtherGameId(String otherGameId){
		this.otherGameId = otherGameId;
	}

	/**
	 * Writing otherGameTime directly changes how setOtherGame judges later updates; setting it to
	 * 0 makes the next non-blank game win.
	 */
	public void setOtherGameTime(long otherGameTime){
		this.otherGameTime = otherGameTime;
	}

	/**
	 * Ignores game names that are null, blank or "null" after trimming. Otherwise it accepts the
	 * game when no time is stored yet (0) or the new time is strictly later. Example: stored 100,
	 * time 90 is ignored; time 150 replaces the game, its id and its time together.
	 */
	public void setOtherGame(String otherGameId, String otherGame, long time){
		if(otherGame != null && !"".equals(otherGame.trim()) && !"null".equals(otherGame.trim())){
			if(otherGameTime == 0 || time > otherGameTime){
				otherGameTime = time;
				this.otherGame = otherGame;
				this.otherGameId = otherGameId;
			}
		}
	}

	public void setTime(long time){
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
}
