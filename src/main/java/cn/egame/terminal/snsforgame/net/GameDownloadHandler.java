/*
 * Updates GameInfoDetailActivity's download state from messages posted to this Handler. Most cases
 * first check that the message is about the game on screen, whose id is in arg1 or arg2 depending
 * on the case, then set the state and call updateDownloadState. Only case 3 leaves the switch with
 * break and reaches the failure toast below; every other case returns.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.GameInfoDetailActivity;

/**
 * 游戏下载状态处理类. <br/>
 */
public final class GameDownloadHandler extends Handler {
    private GameInfoDetailActivity activity;
    
    public GameDownloadHandler(GameInfoDetailActivity gameDetail) {
        activity = gameDetail;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Download start: arg1 holds the game id, and the state becomes 2.
            case 1: {
                if (msg.arg1 != GameInfoDetailActivity.getGameId(activity)) {
                    return;
                }
                
                Logger.info("devuser", "start download");
                GameInfoDetailActivity.setDownloadState(activity,2);
                GameInfoDetailActivity.updateDownloadState(activity,GameInfoDetailActivity.getDownloadState(activity));
                return;
            }
            
            // Reads the state again from the shown game's package name and gid, with no id check
            // on the message.
            case 100: {
            	GameInfoDetailActivity.setDownloadState(activity,
            			NetworkUtil.getGameStatus(activity, GameInfoDetailActivity.getGameItem(activity).getPackageName(), GameInfoDetailActivity.getGameItem(activity).gid));
                GameInfoDetailActivity.updateDownloadState(activity,GameInfoDetailActivity.getDownloadState(activity));
                return;
            }
            
            // Progress: arg2 holds the game id and arg1 the progress. It is only logged; the state
            // does not change.
            case 2: {
                if (msg.arg2 != GameInfoDetailActivity.getGameId(activity)) {
                    return;
                }

                Logger.info("devuser", "downloading id --> " + msg.arg2 + " -- progress -->" + msg.arg1);
                return;
            }
            
            // Finish: arg2 holds the game id. An arg1 of 0 sets state 3, and any other value sets
            // state 1.
            case 3: {
                int msgGid = msg.arg2;
                int gid = GameInfoDetailActivity.getGameId(activity);
                if (msgGid != gid) {
                	// A mismatched id still breaks to the toast check below rather than returning.
                	break;
                }
                
                if (msg.arg1 == 0) {
                	GameInfoDetailActivity.setDownloadState(activity,3);
                } else {
                	GameInfoDetailActivity.setDownloadState(activity,1);
                }
                
                GameInfoDetailActivity.updateDownloadState(activity,GameInfoDetailActivity.getDownloadState(activity));
                
                break;
            }
            
            // Same refresh as case 100, but only when arg1 matches the shown game's id.
            case 101: {
                if (msg.arg1 != GameInfoDetailActivity.getGameId(activity)) {
                    return;
                }
                
                GameInfoDetailActivity.setDownloadState(activity,
                		NetworkUtil.getGameStatus(activity, GameInfoDetailActivity.getGameItem(activity).getPackageName(), GameInfoDetailActivity.getGameItem(activity).gid));
                GameInfoDetailActivity.updateDownloadState(activity,GameInfoDetailActivity.getDownloadState(activity));
                return;
            }
            
            default:
                return;
        }
        
        // 下载结束消息, 失败时提示
        if(msg.arg1 == -1) {
            // msg.obj goes into the message through String.valueOf, so a null obj shows as "null".
            ToastUtil.showShortText(String.format(activity.getString(R.string.game_download_fail), String.valueOf(msg.obj)));
        }
    }
}
