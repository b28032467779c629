package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;
import cn.egame.terminal.snsforgame.sdk.model.PageItem;

import java.util.List;

/**
 * Holds one loaded home page. The constructor argument is unused.
 */
public final class UserPageData {

	public int pageNo;
	public List items;
	public PageItem page;

	@SuppressWarnings("unused")
	public UserPageData(UserHomeActivity a) {
		super();
	}

}
