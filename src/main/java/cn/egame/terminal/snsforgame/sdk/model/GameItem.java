/*
 * Game description built from JSON, from a gid, name and icon, or empty and then filled through
 * setters and public fields. Missing or literal-"null" URLs become null and tag text is stripped
 * of JSON array punctuation. The getters give "" for an unusable package or fee name. getSizeStr
 * turns the stored kilobyte size into readable text. The fee, picture, introduction and scoreItem
 * fields are never set by these constructors, only by direct assignment.
 */
package cn.egame.terminal.snsforgame.sdk.model;

import android.text.TextUtils;
import android.text.format.Formatter;

import cn.egame.terminal.snsforgame.EgameSnsApp;

import org.json.JSONObject;

public class GameItem {
	public  int gid;
	public  String name;
	public String iconUrl;
	public String provider;
	public  String downloadUrl;
	public String feeName;
	public int countUser;
	public int size;
	public String tag;
	public String packageName;
	public String gameTitlePicPath;
	public String[] gameShotsPicPath;
	public String introduction;
	public ScoreItem scoreItem;
	public GameItem(JSONObject item){
		this.gid=item.optInt("gid");
		this.name=item.optString("name");
		this.iconUrl = item.optString("icon_url");
		// Both "null" and "" become null so callers can test the URL with a single null check; the
		// check is case-sensitive.
		if("null".equals(iconUrl) || "".equals(iconUrl)){
			iconUrl = null;
		}
		this.downloadUrl = item.optString("download_url");
		if("null".equals(downloadUrl) || "".equals(downloadUrl)){
			downloadUrl = null;
		}
		this.tag = item.optString("tag");
		// Strips square brackets and then double quotes, turning JSON-array text into a comma
		// list. Example: ["rpg","card"] becomes rpg,card.
		if(!TextUtils.isEmpty(tag)){
			tag = tag.replaceAll("[\\[\\]]", "").replaceAll("\"", "");
		}
		this.size = item.optInt("size");
		this.countUser = item.optInt("count_user");
		this.packageName = item.optString("package_name");
		this.provider = item.optString("provider");
	}
	public void setGid(int gid){
		this.gid = gid;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	/**
	 * Null, "", or "null" in any case all give "", so callers never get null.
	 */
	public String getPackageName() {
		return packageName == null || "".equals(packageName) || "null".equalsIgnoreCase(packageName)? "" : packageName;
	}

	public GameItem() {
	}
	public void setGameName(String name){
		this.name = name;
	}
	public void setGameDownUrl(String url){
		this.downloadUrl = url;
	}
	public void setGameIconUrl(String url){
		this.iconUrl = url;
	}
	public GameItem(int gid,String name,String iconUrl) {
		super();
		this.gid = gid;
		this.name = name;
		this.iconUrl = iconUrl;
	}
	/**
	 * size is treated as kilobytes and multiplied by 1024 to get bytes for Formatter. Example:
	 * 2048 gives 2097152 bytes, shown as about 2 MB, with the exact text set by the locale.
	 */
	public String getSizeStr(){
		return Formatter.formatFileSize(EgameSnsApp.getApp(), size * 1024);
	}
	/**
	 * feeName is not read from JSON; it stays null unless the public field is assigned, so this
	 * usually returns "".
	 */
	public String getFeeName() {
		return feeName == null || "".equals(feeName) || "null".equalsIgnoreCase(feeName) ? "" : feeName;
	}
}
