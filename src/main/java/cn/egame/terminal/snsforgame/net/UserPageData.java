package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.sdk.model.PageItem;

import java.util.List;

/**
 * Holds one loaded home page.
 */
public final class UserPageData {

	public int code;
	public List items;
	public PageItem page;

}
