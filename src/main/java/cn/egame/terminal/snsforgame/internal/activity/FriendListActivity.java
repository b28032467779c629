/*
 * Shows a friends screen with two tabs, messages and contacts, each with a custom indicator view
 * whose background and text colours mark the active tab. onCreate builds both tabs, requests
 * friendship counts through FriendListCallback, and attaches touch handling to the indicators.
 * FriendListTabChangeListener and FriendListCallback, both given this activity, reach its private
 * fields through the static accessors. onTouch paints a pressed background only on the tab that is
 * not currently selected, using currentTab.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.BaseFragment;
import cn.egame.terminal.snsforgame.net.FriendListCallback;
import cn.egame.terminal.snsforgame.net.FriendListTabChangeListener;
import cn.egame.terminal.snsforgame.net.AsyncHttpClient;
import cn.egame.terminal.snsforgame.net.FragmentTransaction;
import cn.egame.terminal.snsforgame.net.ServerUrls;
import cn.egame.terminal.snsforgame.net.SnsUtils;
import cn.egame.terminal.snsforgame.net.TabViewFactory;

public class FriendListActivity extends BaseFragmentActivity implements View.OnTouchListener {
    private LinearLayout msgTabLayout;
    private RelativeLayout contactTabLayout;
    private TabHost tabHost;
    private int tabIndex;
    private View msgTabView;
    private View contactTabView;
    private TextView msgTabText;
    private TextView contactTabText;
    private ImageView contactUnreadIcon;
    /**
     * Tag of the selected tab, "msg" or "contact". Only setCurrentTab writes it and onTouch reads
     * it, so it must be set before the first touch.
     */
    private String currentTab;

    public static ImageView getContactUnreadIcon(FriendListActivity friendlistactivity) {
        return friendlistactivity.contactUnreadIcon;
    }

    public static void setCurrentTab(FriendListActivity friendlistactivity, String currentTab) {
        friendlistactivity.currentTab = currentTab;
    }

    public static void setTabIndex(FriendListActivity friendlistactivity, int tabIndex) {
        friendlistactivity.tabIndex = tabIndex;
    }

    public static int getTabIndex(FriendListActivity friendlistactivity) {
        return friendlistactivity.tabIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater.inflate(R.layout.egame_rank_list, contentLayout);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText("好友");
        }
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        if (ivClose != null) {
            ivClose.setVisibility(View.INVISIBLE);
        }

        tabHost = (TabHost) findViewById(android.R.id.tabhost);

        // setup() is required before adding tabs when the TabHost is obtained through
        // findViewById.
        tabHost.setup();
        msgTabView = LayoutInflater.from(this).inflate(R.layout.egame_left_tab, null);
        msgTabLayout = (LinearLayout) msgTabView.findViewById(R.id.ll_left_tab);
        msgTabText = (TextView) msgTabView.findViewById(R.id.tv_location);
        msgTabText.setText("消息");

        contactTabView = LayoutInflater.from(this).inflate(R.layout.egame_right_tab_contact, null);
        contactTabLayout = (RelativeLayout) contactTabView.findViewById(R.id.ll_right_tab_contacat);
        contactTabText = (TextView) contactTabView.findViewById(R.id.tv_contact);
        contactTabText.setText("通讯录");
        contactUnreadIcon = (ImageView) contactTabView.findViewById(R.id.iv_contact_unread);

        // Messages is styled as active before any tab is added, which matches the first tab added
        // below.
        highlightMsgTab();

        tabHost.setOnTabChangedListener(new FriendListTabChangeListener(this));
        TabHost.TabSpec tabspec = tabHost.newTabSpec("msg");
        tabspec.setIndicator(msgTabView);
        tabspec.setContent(new TabViewFactory(getBaseContext()));
        tabHost.addTab(tabspec);

        TabHost.TabSpec contactTabSpec = tabHost.newTabSpec("contact");
        contactTabSpec.setIndicator(contactTabView);
        contactTabSpec.setContent(new TabViewFactory(getBaseContext()));
        tabHost.addTab(contactTabSpec);

        String url = ServerUrls.friendshipCountsUrl();
        AsyncHttpClient.getInstance().get(url, new FriendListCallback(this, 34));

        SnsUtils.logPageCode(this, 20010);
        // Called last because it looks up tab views 0 and 1, and those exist only after both
        // addTab calls.
        initTabWidget();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public static void detachFragment(FriendListActivity friendlistactivity, FragmentTransaction transaction,
            BaseFragment fragment) {
        // A null fragment is skipped, so the transaction is only asked to detach a real fragment.
        if (fragment != null)
            transaction.detach(fragment);
    }

    @Override
    protected final void initTabWidget() {

        super.initTabWidget();
        // Touch listeners on both indicators only add pressed styling; see onTouch.
        tabHost.getTabWidget().getChildTabViewAt(0).setOnTouchListener(this);
        tabHost.getTabWidget().getChildTabViewAt(1).setOnTouchListener(this);
    }

    public static void highlightMsgTab(FriendListActivity friendlistactivity) {
        friendlistactivity.highlightMsgTab();
    }

    private void highlightMsgTab() {
        msgTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.egame_tab_actived));
        contactTabLayout.setBackgroundDrawable(null);

        msgTabText.setTextColor(getResources().getColor(R.color.cream_color));
        contactTabText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Mirror of highlightMsgTab: the active background and cream text move to contacts, and
     * messages gets no background and white text.
     */
    public static void highlightContactTab(FriendListActivity friendlistactivity) {
        friendlistactivity.contactTabLayout
                .setBackgroundDrawable(friendlistactivity.getResources().getDrawable(R.drawable.egame_tab_actived));
        friendlistactivity.msgTabLayout.setBackgroundDrawable(null);

        friendlistactivity.contactTabText.setTextColor(friendlistactivity.getResources().getColor(R.color.cream_color));
        friendlistactivity.msgTabText.setTextColor(friendlistactivity.getResources().getColor(R.color.white));
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // Only ACTION_DOWN changes anything; every other action falls through untouched.
        switch (motionevent.getAction()) {
        case MotionEvent.ACTION_DOWN:

            // Any view other than indicator 0 is treated as the contact indicator. Pressing the
            // tab that is already selected keeps its active background.
            if (view == tabHost.getTabWidget().getChildTabViewAt(0)) {
                if (!currentTab.equalsIgnoreCase("msg")) {
                    msgTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.egame_tab_press));
                }

            } else {
                if (!currentTab.equalsIgnoreCase("contact")) {
                    contactTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.egame_tab_press));
                }
            }
            break;

        default:
            break;
        }
        // Returning false leaves the event unconsumed, so the TabHost still handles the touch and
        // switches tabs.
        return false;
    }
}
