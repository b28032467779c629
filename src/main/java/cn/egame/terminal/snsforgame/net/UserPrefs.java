/*
 * Keeps account data in one SharedPreferences file, with a static in-memory copy of each value.
 * Getters read the file only while their cache holds the empty value ("" or -1), so a value that
 * is really empty in the file is read again on every call. Setters update the cache and write with
 * commit, which blocks until the write is done. The caches are static, so every Context and thread
 * shares them.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 帐户管理类. <br/>
 * 提供手机号，登录，认证及Token存取等方法
 */
public final class UserPrefs {
	private static final String FILE = "cn_egame_openapi_opt";
	private static final String KEY_IMSI = "i";
	private static final String KEY_AUTH_STATE = "as";
	private static final String KEY_UID = "uid";
	private static final String KEY_PHONE_NUMBER = "apn";
	private static final String KEY_NICKNAME = "nn";
	private static final String KEY_ACCOUNT_NAME = "aun";
	private static final String KEY_HIGH_LEVEL = "hi_lv";
	
	/**
	 * Cached token. While it is null, getAccount builds a new one from the stored keys on each
	 * call.
	 */
	private static AccessToken account = null;
	private static String subscriberId = "";
	private static String deviceId = "";
	private static String accountName = "";
	private static String apn = "";
	private static String uid = "";
	private static String nickName = "";
	/**
	 * -1 means not loaded yet. The stored default is also -1, so an unset state is read from the
	 * file every time.
	 */
	private static int authState = -1;
	
	/**
	 * A null token clears the stored token and timestamp but keeps the stored uid. A non-null
	 * token is persisted before it is cached. Needs the SDK started (the request config set).
	 */
	public static void saveAccount(Context context, AccessToken token) {
		if (token == null) {
			account = token;
			SnsUtils.saveToken(context, "");
			SnsUtils.saveTimestamp(context, 0L);
		} else {
			SnsUtils.saveToken(context, token.accessToken);
			SnsUtils.saveTimestamp(context, token.expiresAt);
			SnsUtils.saveUid(context, token.uid);
			account = token;
		}
		// Later requests carry the new token in their "param" header.
		AsyncHttpClient.getInstance().addParam("param", (String) SnsUtils.buildRequestParams(context).get("param"));
	}
	
	public static AccessToken getAccount(Context context) {
		AccessToken token;
		
		// getAccount never returns null. Without a cached token it returns a fresh AccessToken
		// built from the file, and it does not cache that result.
		if (account != null) {
			token = account;
		} else {
			String t = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
					.getString("t", "");
			long tv = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getLong("tv", 0);
			String uid = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("uid", "");
			token = new AccessToken(t, tv, uid);
		}
		
		return token;
	}
	
	public static String getToken(Context context) {
		AccessToken token = getAccount(context);
		return token.accessToken;
	}
	
	/**
	 * 获取IMSI
	 */
	public static String getSubscriberIdCached(Context context) {
		// Lookup order: the cache, then the stored KEY_IMSI value, then TelephonyManager. A system
		// value is stored only when it is not empty, so a missing IMSI is requested again on the
		// next call.
		if (TextUtils.isEmpty(subscriberId)) {
			subscriberId = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY_IMSI, "");
			if (TextUtils.isEmpty(subscriberId)) {
				subscriberId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
						.getSubscriberId();
				saveImsi(context, subscriberId);
			}
		}
		
		return subscriberId;
	}

	/**
	 * Unlike getSubscriberIdCached, this reads the system value every time and stores nothing.
	 */
	public static String readSubscriberId(Context context) {
		return ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE))
				.getSubscriberId();
	}
	
	/**
	 * 获取设备号, 取不到时使用默认值.
	 */
	public static String getDeviceId(Context context) {
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			// An empty or null device id is replaced with a fixed fallback, so callers always get
			// a non-empty string.
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = "201311285211314";
			}
		}
		
		return deviceId;
	}
	
	/**
	 * 保存IMSI.
	 */
	private static void saveImsi(Context context, String value) {
		subscriberId = value;
		// An empty value only resets the cache and leaves the stored IMSI in place, so clear does
		// not erase it from the file.
		if (!TextUtils.isEmpty(value)) {
			context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
					.edit().putString(KEY_IMSI, value).commit();
		}
	}
	
	/**
	 * 获取当前手机号
	 */
	public static String getApn(Context context) {
		if (TextUtils.isEmpty(apn)) {
			apn = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY_PHONE_NUMBER, "");
		}
		
		return apn;
	}
	
	/**
	 * 保存手机号.
	 */
	public static void saveApn(Context context, String value) {
		apn = value;
		Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_PHONE_NUMBER, value);
		editor.commit();
		
		// Clearing the phone also drops an authorized state (2) to 0; any other state stays as it
		// is.
		if (TextUtils.isEmpty(value)) {
			boolean hasAuth = getAuthState(context) == 2;
			if (hasAuth) {
				saveAuthState(context, 0);
			}
		}
	}
	
	/**
	 * 获取当前授权信息
	 */
	public static int getAuthState(Context context) {
		if (authState == -1) {
			authState = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt(
					KEY_AUTH_STATE, -1);
		}
		
		return authState;
	}
	
	/**
	 * 保存认证状态
	 * @param value
	 *            新的认证状态
	 */
	public static void saveAuthState(Context context, int value) {
		authState = value;
		Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
		editor.putInt(KEY_AUTH_STATE, value);
		editor.commit();
	}
	
	/**
	 * 获取当前是否需要认证的状态
	 */
	public static boolean needAuth(Context context) {
		// Auth is needed only when no state was ever stored and the token is not valid.
		return getAuthState(context) == -1 && !getAccount(context).isValid();
	}
	
	/**
	 * 是否已认证
	 */
	public static boolean isAuthorized(Context context) {
		return getAuthState(context) == 2;
	}
	
	/**
	 * 获取当前帐户名字
	 */
	public static String getAccountName(Context context) {
		// The phone number key is tried first, and the account name key only when that is empty,
		// so a stored phone takes precedence over a saved account name.
		if (TextUtils.isEmpty(accountName)) {
			accountName = context.getSharedPreferences(FILE,
					Context.MODE_PRIVATE).getString(KEY_PHONE_NUMBER, "");
		}
		
		if (TextUtils.isEmpty(accountName)) {
			accountName = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(
					KEY_ACCOUNT_NAME, "");
		}
		
		return accountName;
	}
	
	/**
	 * 设置当前帐户名字
	 */
	public static void saveAccountName(Context context, String value) {
		accountName = value;
		Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
				.edit();
		editor.putString(KEY_ACCOUNT_NAME, value);
		editor.commit();
	}
	
	/**
	 * 获取当前uid
	 */
	public static String getUid(Context context) {
		if (TextUtils.isEmpty(uid)) {
			uid = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY_UID, "");
		}
		
		return uid;
	}
	
	/**
	 * 设置当前uid
	 */
	public static void saveUid(Context context, String value) {
		// This sets only the cache; the write itself is done by SnsUtils.saveUid.
		uid = value;
		SnsUtils.saveUid(context, value);
	}
	
	/**
	 * 获取当前帐户昵称
	 */
	public static String getNickName(Context context) {
		if (TextUtils.isEmpty(nickName)) {
			nickName = context.getSharedPreferences(FILE,
					Context.MODE_PRIVATE).getString(KEY_NICKNAME, "");
		}
		
		return nickName;
	}
	
	/**
	 * 设置当前帐户昵称
	 */
	public static void saveNickName(Context context, String value) {
		nickName = value;
		Editor editor = context.getSharedPreferences(FILE,
				Context.MODE_PRIVATE).edit();
		editor.putString(KEY_NICKNAME, value);
		editor.commit();
	}
	
	/**
	 * 保存高级标志.
	 */
	public static void saveHighLevel(Context context, boolean hasMobile) {
		Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_HIGH_LEVEL, hasMobile);
		editor.commit();
	}
	
	/**
	 * 读取高级标志.
	 */
	public static boolean isHighLevel(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(KEY_HIGH_LEVEL, false);
	}
	
	/**
	 * 清除所有用户数据
	 */
	public static void clear(Context context) {
		// Auth state is set to -1 before saveApn(""), so saveApn's demotion from 2 has nothing to
		// act on. saveAccount(null) runs last, clearing the token and refreshing the request
		// header.
		saveAuthState(context, -1);
		saveHighLevel(context, false);
		saveImsi(context, "");
		saveApn(context, "");
		saveAccount(context, null);
	}
	
	public static String maskPhone(String mobile) {
		// Only strings of at least 11 characters are masked, and each run of 3+4+4 digits is
		// changed: "12345678901" becomes "123****8901". Null or empty input gives "", and shorter
		// strings pass through unchanged.
		int min_valid_len = 11;
		
		if (TextUtils.isEmpty(mobile)) {
			mobile = "";
		} else if (mobile.length() >= min_valid_len) {
			mobile = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
		}
		
		return mobile;
	}

}
