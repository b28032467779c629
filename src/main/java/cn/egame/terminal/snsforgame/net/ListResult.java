package cn.egame.terminal.snsforgame.net;

import java.util.ArrayList;

import cn.egame.terminal.snsforgame.sdk.model.PageItem;

/**
 * list请求结果：返回码、条目和分页信息。
 */
public final class ListResult {

	/**
	 * 服务器返回码，0为成功
	 */
	public int code;

	/**
	 * 列表
	 */
	public ArrayList items;

	/**
	 * 分页信息，无分页时为null
	 */
	public PageItem page;

}
