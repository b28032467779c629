/*
 * Holds a user-info response's status code and the parsed UserItem, which may be null.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.sdk.model.UserItem;

public final class UserInfoResult {
	public int code;
	public UserItem user;
	
}
