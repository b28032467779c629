/*
 * Records the chosen tab on RankListActivity, then looks up both rank fragments by tag. It builds
 * one transaction that shows the chosen fragment and detaches the other, updates the tab highlight
 * and commits.
 */
package cn.egame.terminal.snsforgame.net;

import android.widget.TabHost;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.RankListActivity;

/**
 * Tab switching of the rank list: "local" shows LocalRankFragment for the selected city, "friend"
 * shows FriendFragment. The selected tab's fragment is added the first time and attached later;
 * the other one is detached in the same transaction.
 */
public final class TabChangeListener implements TabHost.OnTabChangeListener {

    private RankListActivity activity;

    public TabChangeListener(RankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabChanged(String tabId) {
        RankListActivity.setCurrentTab(activity, tabId);
        FragmentFactory factory = activity.getFragmentFactory();
        // A null result means no fragment with this tag has been added yet; the branches below use
        // that to choose between add and attach.
        LocalRankFragment localFrag = (LocalRankFragment) factory.createFragment("local");
        FriendFragment friendFrag = (FriendFragment) factory.createFragment("friend");
        FragmentTransaction transaction = factory.beginTransaction();
        // The match ignores case, and any tabId other than "local" is handled as the friend tab.
        if (tabId.equalsIgnoreCase("local")) {
            if (localFrag == null) {
                LocalRankFragment fragment = new LocalRankFragment();
                // The city id is set only when the fragment is first created. A later switch
                // reattaches the existing fragment with the id it already has.
                fragment.setCityId(RankListActivity.getCityId(activity));
                transaction.add(R.id.realtabcontent, fragment, "local");
            } else {
                RankListActivity.attachFragment(activity, transaction, localFrag);
            }
            if (friendFrag != null) {
                transaction.detach(friendFrag);
            }
            RankListActivity.selectLeftTab(activity);
        } else {
            if (friendFrag == null) {
                transaction.add(R.id.realtabcontent, new FriendFragment(), "friend");
            } else {
                RankListActivity.attachFragment(activity, transaction, friendFrag);
            }
            if (localFrag != null) {
                transaction.detach(localFrag);
            }
            RankListActivity.highlightRightTab(activity);
        }
        // None of the add, attach or detach steps takes effect until this commit, so both changes
        // are applied together.
        transaction.commit();
    }
}
