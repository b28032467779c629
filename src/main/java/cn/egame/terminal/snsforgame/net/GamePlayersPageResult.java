/*
 * Parsed page of game players: the total, paging info, player items and the server's result code.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.sdk.model.PageItem;

import java.util.List;

public class GamePlayersPageResult {
    public int total;
    public PageItem pageItem;
    public List items;
    public int code;
}
