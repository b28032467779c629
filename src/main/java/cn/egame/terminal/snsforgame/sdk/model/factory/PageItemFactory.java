/*
 * Reads paging counters from a response, with pageCount going to page and total to total, each 0
 * when absent; null input gives null.
 */
package cn.egame.terminal.snsforgame.sdk.model.factory;

import cn.egame.terminal.snsforgame.sdk.model.PageItem;

import org.json.JSONObject;

public class PageItemFactory {
	public static PageItem createPageItem(JSONObject json) {
		if (json == null)
			return null;
		PageItem pageItem = new PageItem();
		pageItem.page = json.optInt("pageCount");
		pageItem.total = json.optInt("total");
		return pageItem;
	}
}
