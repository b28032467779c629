package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.sdk.model.GameItem;

/**
 * 游戏详情结果：返回码和游戏（返回码为0时才有）。
 */
public final class GameDetailResult {
	public int code;
	public GameItem game;
}
