/*
 * Public-field holder for a user's nickname, contact and avatar details; isNewUser starts false.
 */
package cn.egame.terminal.snsforgame.sdk.model;

public class NickNameItem {
	public int userId;
	public int status;
	public String nickName;
	public String phoneNumber;
	public String avatarUrl;
	public boolean isNewUser = false;
}
