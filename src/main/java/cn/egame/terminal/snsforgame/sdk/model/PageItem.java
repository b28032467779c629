/*
 * Paging state read from JSON: the page count, total items, and click and visitor counters. isAll
 * tells a caller whether it has loaded everything.
 */
package cn.egame.terminal.snsforgame.sdk.model;

import org.json.JSONObject;

public class PageItem{
	
	public int page;
	public int total;
	private int countClick;
	private int countVisitor;

	public PageItem(JSONObject item) {
		this.page=item.optInt("page");
		this.total = item.optInt("total");
		this.countClick=item.optInt("count_click");
		this.countVisitor = item.optInt("count_visitor");
		// When page is missing but total is present, the page count comes from the pageCount key
		// instead.
		if (this.page == 0 && this.total != 0) {
			this.page = item.optInt("pageCount");
		}
	}

	public PageItem() {
	}

	public int getTotal() {
		return total;
	}

	/**
	 * An empty total, a single page or a count at least equal to total all mean everything is
	 * loaded. Example: total 50 and page 3 give false for count 20 and true for count 50.
	 */
	public boolean isAll(int count) {
		if (total == 0)
			return true;

		if (page <= 1 || count >= total) {
			return true;
		}

		return false;
	}
	public int getCount_visitor() {
		return countVisitor;
	}
	public int getCount_click() {
		return countClick;
	}
	
	public void setCount_click(JSONObject item){
		this.countClick = item.optInt("count_click");
	}
	
	public void setTotal(JSONObject item){
		this.total = item.optInt("total");
	}
	
}
