/*
 * Holds a list request's items together with its PageItem paging data.
 */
package cn.egame.terminal.snsforgame.net;

import java.util.ArrayList;

import cn.egame.terminal.snsforgame.sdk.model.PageItem;

/**
 * list请求结果。
 */
public final class ListResult2 {

	/**
	 * 列表
	 */
	public ArrayList items;

	public PageItem data;

}
