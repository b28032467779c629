/*
 * Shows the user's conversation list. onCreateView registers ConversationMessageHandler under key
 * 3, sets up the Loading overlay and the list, and calls loadConversations, whose
 * ConversationLoadCallback fills adapter. onDestroyView removes the handler again. The
 * package-visible fields are shared with that handler, that callback and
 * ConversationRetryListener.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;

/**
 * 好友 消息列表
 */
public final class MessageFragment extends BaseFragment {

    /**
     * Store handed to each new ConversationAdapter; it is set in onCreateView.
     */
    SnsDataStore messageManager = null;

    ConversationAdapter adapter = null;

    ListView conversationList;
    
    private Handler handler = new ConversationMessageHandler(this);

    private RelativeLayout container;

    Loading loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        HandlerRegistry.register(3, handler);
        messageManager = SnsDataStore.getInstance(EgameSnsApp.getApp());
        View rootView = inflater.inflate(R.layout.egame_friends_msg_fragment, container, false);
        this.container = (RelativeLayout) rootView.findViewById(R.id.conversationre);
        // The overlay attaches to the container found in the inflated layout, not to the list
        // itself.
        loading = new Loading(EgameSnsApp.getApp());
        loading.attachTo(this.container);
        conversationList = (ListView) rootView.findViewById(R.id.friendsmsglistView);
        // A view made again when the tab comes back takes the adapter kept from the first load.
        conversationList.setAdapter(adapter);
        loading.setReloadListener(new ConversationRetryListener(this));
        loadConversations();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HandlerRegistry.unregister(3, handler);
    }

    /**
     * 获取会话列表
     */
    void loadConversations() {
        // loading is set only in onCreateView, so calls made before the view exists do nothing.
        if (loading != null) {
            loading.showLoadingState();
            if (adapter != null) {
                // Old rows are cleared before the request, so the list stays empty while loading.
                adapter.clearItems();
            }
            String url = ServerUrls.messageListUrl();
            AsyncHttpClient.getInstance().getSimple(url, new ConversationLoadCallback(this));
        }
    }
}
