/*
 * Handles the reply for the current player's rank. doInBackground keeps the reply's code and
 * builds a RankItem from "ext" only when that code is 0. handleResult then reports either success
 * with the item or failure with the stored code, and request failures pass on the exception
 * message.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.sdk.listener.impl.MyRankInfoReqListener;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人排行榜回调
 *
 */
public final class MyRankInfoCallback implements JsonTaskCallback
{

    private final MyRankInfoReqListener listener;
    
    /**
     * Becomes -1000 when the reply has no "code", and stays 0 if doInBackground never ran.
     */
    private int code;
    
    public MyRankInfoCallback(MyRankInfoReqListener listener)
    {
        super();
        this.listener = listener;
    }
    
    @Override
    public final void handleResult(Object result)
    {
    	
    	RankItem rankItem=(RankItem) result;
    	
    	
        if (rankItem==null)
        { 
            // For example, a reply with code -5 yields "Fetch data failed. code: -5".
            listener.onFailed("Fetch data failed. code: " + code);
        } 
        else
        {
      
            listener.onSuccess(rankItem);
        }
    }

    @Override
    public final Object doInBackground(Object result) throws JSONException
    {
        JSONObject  object= (JSONObject)result;
        //先取出code
        code=object.optInt("code", -1000);
        //如果返回成功
        if(code==0)
        {
           
        	// A code-0 reply without an "ext" object makes getJSONObject throw JSONException out
        	// of doInBackground.
        	return new RankItem(object.getJSONObject("ext"));
        }
        else
        {
        	return null;
        }
        
    }
    
    @Override
    public final void onFailed(ApiException e)
    {
        listener.onFailed(e.getLocalizedMessage());
    }
}
