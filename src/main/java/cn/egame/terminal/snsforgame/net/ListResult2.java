package cn.egame.terminal.snsforgame.net;

import java.util.ArrayList;

/**
 * list请求结果。
 */
public final class ListResult2 {

	/**
	 * 列表
	 */
	public ArrayList items;

	public PageInfo data;

}
