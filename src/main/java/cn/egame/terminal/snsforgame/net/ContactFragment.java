/*
 * Contact tab fragment that builds a friend list with a "new friend" header row and a loading
 * overlay, then requests the friendship counts if the network is up. Results come back through
 * NewFriendCountCallback and ContactListCallback, which both get this fragment as their first
 * argument; the adapter, loading and newFriendCount fields are package-visible. RefreshHandler
 * stays registered in HandlerRegistry from onCreateView until onDestroyView. Tapping the header
 * hides its count badge and opens NewFriendActivity.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.NewFriendActivity;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;

public final class ContactFragment extends BaseFragment implements View.OnClickListener {

    static String TAG = "ContactFragment";

    private ListView contactList;
    ContactAdapter adapter;
    Loading loading;
    int pendingCount;
    TextView newFriendCount;
    private RelativeLayout newFriendLayout;

    private View newFriendHeader;

    /**
     * Created once per fragment, so the same instance is both registered and unregistered.
     */
    private Handler handler = new RefreshHandler(this);

    private RelativeLayout leftTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // inflate layout view
        View view = inflater.inflate(R.layout.egame_contact_fagment, container, false);

        // Inflated from the application context with no parent; the ListView gives it layout
        // params when it is added as a header.
        newFriendHeader = LayoutInflater.from(EgameSnsApp.getApp()).inflate(R.layout.egame_contact_new_friend, null);
        newFriendCount = (TextView) newFriendHeader.findViewById(R.id.tv_newfriend_count);
        newFriendLayout = (RelativeLayout) newFriendHeader.findViewById(R.id.rl_new_friend);
        newFriendLayout.setOnClickListener(this);

        // init list view
        contactList = (ListView) view.findViewById(R.id.lv_contact);
        this.adapter = new ContactAdapter(activity);
        // The header is added before setAdapter because ListView on older Android releases rejects
        // addHeaderView once an adapter is set.
        this.contactList.addHeaderView(this.newFriendHeader);
        this.contactList.setAdapter(this.adapter);

        // init and attach loading
        loading = new Loading(EgameSnsApp.getApp());
        leftTab = (RelativeLayout) view.findViewById(R.id.ll_left_tab);
        // The overlay sits on the left tab container and starts in its loading state; its reload
        // listener receives this fragment.
        loading.attachTo(leftTab);
        loading.showLoadingState();
        loading.setReloadListener(new ReloadClickListener(ContactFragment.this));

        // load data 
        if (NetworkUtil.isNetworkConnected()) {
            loadFriends();
        } else {
            // When offline, no request is sent and the overlay shows the no-internet text, but the
            // handler below is still registered.
            loading.showNoData(getActivity().getString(R.string.no_internet));
        }

        // Registered under key 5. The unregister call in onDestroyView() must use the same key.
        HandlerRegistry.register(5, this.handler);

        return view;
    }

    final void loadFriends() {
        String url = ServerUrls.friendshipCountsUrl();
        Logger.debug(TAG, "------url------" + url);
        // Asynchronous request; 34 is handed to NewFriendCountCallback unchanged along with this
        // fragment.
        AsyncHttpClient.getInstance().get(url, new NewFriendCountCallback(this, 34));
    }

    // 加载好友列表(最多500条)
    final void loadFriendList() {
        String url = ServerUrls.friendsUrl("page=0&page_size=500");
        Logger.debug(TAG, "--=url---:" + url);
        // The raw query asks for page 0 only, so friends beyond the first 500 are not fetched by
        // this call; ContactListCallback receives this fragment and 33.
        AsyncHttpClient.getInstance().get(url, new ContactListCallback(this, 33));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so the handler is registered only while
        // the fragment's view exists.
        HandlerRegistry.unregister(5, this.handler);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_new_friend) {
            // The badge is hidden before NewFriendActivity starts and stays hidden until something
            // makes it visible again.
            newFriendCount.setVisibility(View.GONE);
            Intent i = new Intent(EgameSnsApp.getApp(), NewFriendActivity.class);
            startActivity(i);
        }

    }

}
