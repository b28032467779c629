package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.content.SharedPreferences;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.sdk.model.CityItem;

/**
 * Game-side preferences of the SDK (dialog times, the chosen city, players filter, game info,
 * online time, push timestamps), kept in one private preferences file of the Application.
 */
public final class AppPrefs {
	private static final String FILE = "egame_sns_app";
	/** The login dialog and the network settings dialog each show at most once a day. */
	private static final long DAY = 24L * 60L * 60L * 1000L;

	/** The chosen city; a city saved with skipRecord is kept here for this run only. */
	private static CityItem selectedCity = null;

	private static SharedPreferences prefs() {
		return EgameSnsApp.getApp().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static boolean isLoginDue() {
		return System.currentTimeMillis() - prefs().getLong("login_shown", 0L) >= DAY;
	}

	public static void saveLoginShown() {
		prefs().edit().putLong("login_shown", System.currentTimeMillis()).commit();
	}

	public static boolean isNetworkCheckDue() {
		return System.currentTimeMillis() - prefs().getLong("net_check", 0L) >= DAY;
	}

	public static void saveNetworkCheckTime() {
		prefs().edit().putLong("net_check", System.currentTimeMillis()).commit();
	}

	/** A city counts as chosen once it has an id; a located name alone (id 0) does not. */
	public static boolean isLocationSelected() {
		return getSelectedCity().getId() != 0;
	}

	/** Never null; without a saved city the item has id 0 and an empty name. */
	public static CityItem getSelectedCity() {
		if (selectedCity == null) {
			SharedPreferences sp = prefs();
			CityItem city = new CityItem();
			city.setId(sp.getInt("city_id", 0));
			city.setParentId(sp.getInt("city_type", 0));
			city.setCityName(sp.getString("city_name", ""));
			selectedCity = city;
		}
		return selectedCity;
	}

	/**
	 * cityType is the parent (province) id of the city, 0 for a province. With skipRecord the
	 * city is used for this run but not written to the file.
	 */
	public static void saveLocation(boolean skipRecord, String cityName, String cityCode, int cityId, int cityType) {
		CityItem city = new CityItem();
		city.setId(cityId);
		city.setParentId(cityType);
		city.setCityName(cityName);
		selectedCity = city;
		if (!skipRecord) {
			prefs().edit().putString("city_name", cityName).putString("city_code", cityCode)
					.putInt("city_id", cityId).putInt("city_type", cityType).commit();
		}
	}

	public static boolean isLocationDialogPoped() {
		return prefs().getBoolean("loc_dialog", false);
	}

	public static void markLocationDialogPoped(boolean poped) {
		prefs().edit().putBoolean("loc_dialog", poped).commit();
	}

	/** Players filter sex: 0 all, 1 male, 2 female. */
	public static int getSex() {
		return prefs().getInt("sex", 0);
	}

	public static void setSex(int sex) {
		prefs().edit().putInt("sex", sex).commit();
	}

	/** Players filter range: 1 all players, 2 same city. */
	public static int getCity() {
		return prefs().getInt("range", 1);
	}

	public static void setCity(int range) {
		prefs().edit().putInt("range", range).commit();
	}

	public static String getGameName() {
		return prefs().getString("game_name", "");
	}

	public static void setGameName(String name) {
		prefs().edit().putString("game_name", name).commit();
	}

	/** null until the game detail has been loaded once. */
	public static String getGameDownUrl() {
		return prefs().getString("game_down_url", null);
	}

	public static void setGameDownUrl(String url) {
		prefs().edit().putString("game_down_url", url).commit();
	}

	public static String getGameIconUrl() {
		return prefs().getString("game_icon_url", null);
	}

	public static void setGameIconUrl(String url) {
		prefs().edit().putString("game_icon_url", url).commit();
	}

	public static synchronized void addOnlineTime(long time) {
		prefs().edit().putLong("online_time", getOnlineTime() + time).commit();
	}

	public static long getOnlineTime() {
		return prefs().getLong("online_time", 0L);
	}

	public static synchronized void resetOnlineTime(long time) {
		prefs().edit().putLong("online_time", time).commit();
	}

	/** -1 when no push timestamp was saved for the game. */
	public static long getPushTimestamp(int gid) {
		return prefs().getLong("push_ts_" + gid, -1L);
	}

	public static void savePushTimestamp(int gid, long timestamp) {
		prefs().edit().putLong("push_ts_" + gid, timestamp).commit();
	}
}
