/*
 * One page of game results: paging info, the game list and the page's index.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.sdk.model.PageItem;

import java.util.List;

/**
 * One page of games.
 */
public class DevMoreGamesResult {
    public PageItem pageItem;
    public List games;
    public int pageIndex;
}
