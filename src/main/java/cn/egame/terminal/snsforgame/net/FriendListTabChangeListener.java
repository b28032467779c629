/*
 * Switches the friend-list screen between its message and contact tabs by swapping fragments in
 * one transaction. The chosen tab's fragment is added or reattached, the other is detached, and
 * the tab highlight follows. The tab id is recorded in the activity first.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;
import android.widget.TabHost;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.FriendListActivity;

public final class FriendListTabChangeListener implements TabHost.OnTabChangeListener {
	
	private FriendListActivity activity;

	public FriendListTabChangeListener(FriendListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTabChanged(String tabId) {
		FriendListActivity.setCurrentTab(activity, tabId);
		final FragmentFactory factory = activity.getFragmentFactory();
        // Fragments are looked up by tag. A null result means a new fragment is added under that
        // same tag, so later switches reattach it.
        MessageFragment chatFrag = (MessageFragment) factory.createFragment("msg");
        ContactFragment contactFrag = (ContactFragment) factory.createFragment("contact");
        FragmentTransaction transaction = factory.beginTransaction();
        // Any id other than "msg", compared ignoring case, takes the contact branch.
        if (tabId.equalsIgnoreCase("msg")) {
            if (chatFrag == null) {
                transaction.add(R.id.realtabcontent, new MessageFragment(), "msg");
            } else {
                transaction.attach(chatFrag);
            }
            FriendListActivity.detachFragment(activity, transaction, contactFrag);
            FriendListActivity.highlightMsgTab(activity);
        } else {
            if (contactFrag == null) {
                transaction.add(R.id.realtabcontent, new ContactFragment(), "contact");
            } else {
                transaction.attach(contactFrag);
            }
            FriendListActivity.detachFragment(activity, transaction, chatFrag);
            FriendListActivity.highlightContactTab(activity);
            // Opening the contact tab also hides the contact unread icon.
            FriendListActivity.getContactUnreadIcon(activity).setVisibility(View.GONE);
        }
        transaction.commit();
	}

}
