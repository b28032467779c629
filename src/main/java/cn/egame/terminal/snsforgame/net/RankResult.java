/*
 * Result of a rank request: the status code and the parsed rank, which stays null until set.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.sdk.model.RankItem;

public final class RankResult {
    public RankItem rank = null;
    public int code;
}
