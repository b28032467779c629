/*
 * Shows the friend ranking tab: the user's own rank summary above a paged list of friends' ranks.
 * Users who are not high-level get login and register buttons instead, and nothing is fetched. For
 * other users, loadMyRank and loadFriendPage start requests whose callbacks fill the views held
 * here. The package-visible fields are read and written by the listener, handler and callback
 * classes built with this fragment. A reload handler stays registered under key 4 in
 * HandlerRegistry for as long as the view exists.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.LoginActivity;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;
import cn.egame.terminal.snsforgame.internal.widgets.Footer;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;

/**
 * 操作面板－排行 好友列表界面
 * 
 */
public final class FriendFragment extends BaseFragment implements View.OnClickListener {

    LinearLayout addFriendLayout;
    
    private static int unusedCount = 0;
    
    LinearLayout showFriendLayout;
    
    RelativeLayout myRankLayout;
    
    private LinearLayout searchAddressBookLayout;

    LinearLayout inviteLayout;
    
    TextView statusText;
    
    TextView rankScoreText, daysAccountText;
    
    Button loginButton, registerButton;
    
    /**
     * Holds friend rows across pages; FriendReloadHandler clears it before a full reload.
     */
    RankListAdapter friendAdapter;
    
    ListView friendsList;
    
    Loading loading;
    
    Footer footer;
    
    String logTag = "FriendFragment";
    
    /**
     * Page number to request next; the load-more and retry listeners both read it when clicked.
     */
    int pageIndex = 0;

    private GameItem gameItem;
    
    private RelativeLayout rightTab;
    
    /**
     * Created together with the fragment, but registered under key 4 only from onCreateView until
     * onDestroyView.
     */
    private Handler reloadHandler = new FriendReloadHandler(this);
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.egame_friend_fragment, container, false);
        
        addFriendLayout = (LinearLayout) view.findViewById(R.id.ll_add_friend);
        showFriendLayout = (LinearLayout) view.findViewById(R.id.ll_show_friend);
        myRankLayout = (RelativeLayout) view.findViewById(R.id.rl_my_friend_rank);
        rankScoreText = (TextView) view.findViewById(R.id.tv_friend_rank_mScore);
        daysAccountText = (TextView) view.findViewById(R.id.tv_friend_days_account);

        addFriendLayout.setVisibility(View.GONE);
        
        
        searchAddressBookLayout = (LinearLayout) view.findViewById(R.id.ll_search_addressbook);
        inviteLayout = (LinearLayout) view.findViewById(R.id.ll_invite_friends);
        statusText = (TextView) view.findViewById(R.id.tv_my_status);
        loginButton = (Button) view.findViewById(R.id.tv_login);
        registerButton = (Button) view.findViewById(R.id.tv_register);
        friendsList = (ListView) view.findViewById(R.id.lv_friends);
        // Loading overlays rightTab and starts in the loading state; its reload action asks again
        // for the page at pageIndex.
        loading = new Loading(activity);
        rightTab = (RelativeLayout) view.findViewById(R.id.ll_right_tab);
        loading.attachTo(rightTab);
        loading.showLoadingState();
        loading.setReloadListener(new FriendReloadListener(this));

        // 加载更多
        footer = new Footer(EgameSnsApp.getApp());
        // The footer is added before setAdapter, an order that older Android versions require for
        // ListView footers.
        friendsList.addFooterView(footer);
        friendAdapter = new RankListAdapter(EgameSnsApp.getApp());
        friendsList.setAdapter(friendAdapter);
        footer.setLoadListener(new FriendLoadMoreListener(this));

        // Only high-level users see the ranking. Others get the login prompt, and the spinner is
        // hidden because no request is made.
        if (!UserPrefs.isHighLevel(EgameSnsApp.getApp())) {
            addFriendLayout.setVisibility(View.VISIBLE);
            showFriendLayout.setVisibility(View.GONE);
            statusText.setText(R.string.no_login_friend_rank);
            loginButton.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
            loading.hideLoading();
        } else {
            loadMyRank();
            // The new list starts again at page 0; FriendRankListCallback advances pageIndex after
            // each successful page.
            pageIndex = 0;
            loadFriendPage(pageIndex);
        }

        searchAddressBookLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        SnsUtils.logPageCode(EgameSnsApp.getApp(), 20003);
        // Registration lasts from view creation until onDestroyView, which unregisters the same
        // handler under the same key.
        HandlerRegistry.register(4, reloadHandler);
        return view;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        HandlerRegistry.unregister(4, reloadHandler);
    }

    /**
     * 
     * 获得自己的 信息
     */
    void loadMyRank() {
        // Requests the own-rank summary for friends only; FriendRankCallback shows it or hides
        // myRankLayout.
        String url = ServerUrls.markInfoUrl() + "&is_friend=1";
        AsyncHttpClient.getInstance().get(url, new FriendRankCallback(this, 31));

    }
    
    /**
     * 分页加载好友列表
     */
    void loadFriendPage(final int page) {
        // The page number is appended as a query parameter, so page 2 adds "&is_friend=1&page=2";
        // the rows go to FriendRankListCallback.
        String url = ServerUrls.rankUrl("&is_friend=1&page=" + page);
        Logger.debug(logTag, "--=url---:" + url);
        AsyncHttpClient.getInstance().get(url, new FriendRankListCallback(this, 6));
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Register and login each open their own activity; each click is logged with an action
        // code first.
        if (id == R.id.tv_register) {
            SnsUtils.logActionCode(21017, false, null);
            Intent intent = new Intent(EgameSnsApp.getApp(), RegisterActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_login) {
            SnsUtils.logAction(EgameSnsApp.getApp(), 21016);
            Intent intent = new Intent(EgameSnsApp.getApp(), LoginActivity.class);
            startActivity(intent);
        }  else if (id == R.id.ll_invite_friends) {
            // Invite shares the current game: its name, icon and download URL are read from
            // AppPrefs and handed to SharePicDownloadTask.
            gameItem = new GameItem();
            String downUrl = AppPrefs.getGameDownUrl();
            String gameName = AppPrefs.getGameName();
            String iconUrl = AppPrefs.getGameIconUrl();

            gameItem.setGameName(gameName);
            gameItem.setGameIconUrl(iconUrl);
            gameItem.setGameDownUrl(downUrl);
            if (gameItem != null) {
                new SharePicDownloadTask(activity, gameItem).execute(new String[0]);
                SnsUtils.logAction(EgameSnsApp.getApp(), 21035);
            }
        }
    }

}
