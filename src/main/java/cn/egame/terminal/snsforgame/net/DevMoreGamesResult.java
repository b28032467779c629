package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.internal.activity.DevMoreGameActivity;
import cn.egame.terminal.snsforgame.sdk.model.PageItem;

import java.util.List;

/**
 * One page of games. The activity argument is unused.
 */
public class DevMoreGamesResult {
    public PageItem pageItem;
    public List games;
    public int pageIndex;

    public DevMoreGamesResult(DevMoreGameActivity activity) {
    }
}
