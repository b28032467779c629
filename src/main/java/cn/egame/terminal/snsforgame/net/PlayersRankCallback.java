/*
 * Rank-list callback built on SnsResponseCallback, constructed with the value 6. It reports to the
 * listener based on the parsed list's code: 0 gives success with the items, and any other code
 * gives failure.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.sdk.listener.impl.PlayersRankReqListener;

/**
 * 玩家排行榜回调
 *
 */
public final class PlayersRankCallback extends SnsResponseCallback
{
    private final PlayersRankReqListener listener;
    
    public PlayersRankCallback(int requestMethod, PlayersRankReqListener listener)
    {
    	super(6);
        this.listener = listener;
    }

    @Override
    public final void handleResult(Object result)
    {
        ListResult listResult = (ListResult) result;
        if (listResult.code != 0)
        {
            // For example, code -3 reports "Fetch data failed. code: -3"; only code 0 counts as
            // success.
            listener.onFailed("Fetch data failed. code: " + listResult.code);
        }
        else
        {
            listener.onSuccess((Object) listResult.items);
        }
    }

}
