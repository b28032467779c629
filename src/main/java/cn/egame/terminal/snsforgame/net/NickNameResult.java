/*
 * Plain data holder with no logic: a result code and a nickname item.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.sdk.model.NickNameItem;

/**
 * 游戏登录结果：返回码和用户昵称信息（返回码为0时才有）。
 */
public final class NickNameResult {
	public int code;
	public NickNameItem nickNameItem;
}
