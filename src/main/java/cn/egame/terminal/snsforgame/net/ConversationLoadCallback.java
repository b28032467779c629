/*
 * Loads the conversation list for MessageFragment in two stages. doInBackground turns the response
 * JSON into a ConversationListResult. handleResult then fills or refreshes the fragment's adapter,
 * or switches its Loading view to the no-data or retry state. onFailed also falls back to the
 * retry state.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.sdk.model.factory.ConversationItemFactory;

import org.json.JSONObject;

import java.util.List;

/**
 * 消息列表返回回调
 * 
 */
final class ConversationLoadCallback implements JsonTaskCallback {

    private MessageFragment owner;

    ConversationLoadCallback(MessageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleResult(Object result) {
        ConversationListResult res = (ConversationListResult) result;
        // A result that arrives after the fragment has lost its activity or been detached is
        // dropped, so no views are touched.
        if (owner != null && owner.activity != null && owner.attached) {
            if (res != null && res.code == 0 && res.conversations != null) {
                if (res.conversations.isEmpty()) {
                    owner.loading.showNoData(owner.getActivity().getString(R.string.no_friend_msg));
                } else {
                    owner.loading.hideLoading();
                    List items = res.conversations;
                    // The adapter is created on the first non-empty load and reused after that;
                    // later loads only replace its items.
                    if (owner.adapter == null) {
                        owner.adapter = new ConversationAdapter(EgameSnsApp.getApp(), owner.activity,
                                items, owner.messageManager);
                        owner.conversationList.setAdapter(owner.adapter);
                    } else {
                        owner.adapter.setItems(items);
                    }
                }
            } else {
                Logger.info("snsdev", owner.getActivity().getString(R.string.server_error));
                owner.loading.showReloadState();
            }
        }
    }

    @Override
    public Object doInBackground(Object data) {
        JSONObject json = (JSONObject) data;
        ConversationListResult result = new ConversationListResult();
        // optInt gives 0 when "code" is missing or not a number, so such a response is treated as
        // success.
        result.code = json.optInt("code");
        result.conversations = ConversationItemFactory.createConversationItems(json);
        return result;
    }

    @Override
    public void onFailed(ApiException error) {
        Logger.info("snsdev", "onfail to get conversation list");
        owner.loading.showReloadState();
    }
}
