package cn.egame.terminal.snsforgame.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SdkTestCase;
import cn.egame.terminal.snsforgame.internal.activity.FriendListActivity;
import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;
import cn.egame.terminal.snsforgame.internal.activity.NewFriendActivity;
import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;
import cn.egame.terminal.snsforgame.net.NetworkUtil;
import cn.egame.terminal.snsforgame.net.SnsDataStore;
import cn.egame.terminal.snsforgame.rank.RankScreensTest;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;
import cn.egame.terminal.snsforgame.server.service.GameService;
import standin.server.FriendEndpoints;
import standin.server.Request;

/**
 * B10 the friends screen (message and contact tabs), B13 new friends, B14 a conversation and C4 the
 * phone-book upload, against the stand-in. The tab screens run on the real TabHost (framework.md §3).
 */
@Config(shadows = { RankScreensTest.RealTabHost.class, RankScreensTest.RealTabSpec.class })
public class FriendsTest extends SdkTestCase {

    private EgameSnsApp app;
    private int me;
    private int bob;
    private int carol;

    @Before
    public void players() {
        app = app();
        me = server.data.addAccount("13900000001", "secret1", "Me");
        bob = server.data.addAccount("13900000002", "secret2", "Bob");
        carol = server.data.addAccount("13900000003", "secret3", "Carol");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** Presses the positive button of the dialog on screen. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.positive).performClick();
    }

    private static Request last(List<Request> requests) {
        return requests.get(requests.size() - 1);
    }

    /** Taps a tab of the friends screen; returns its page once shown (the only one in the container). */
    private static View tab(FriendListActivity friends, int index) {
        TabHost tabs = (TabHost) friends.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(index).performClick();
        ViewGroup container = (ViewGroup) friends.findViewById(R.id.realtabcontent);
        int page = index == 0 ? R.id.conversationre : R.id.ll_left_tab;
        idleUntil(() -> container.getChildCount() == 1 && container.getChildAt(0).getId() == page);
        return container.getChildAt(0);
    }

    private FriendListActivity openFriends() {
        return Robolectric.buildActivity(FriendListActivity.class).setup().get();
    }

    // ---- B10 friends screen ----

    @Test
    public void messageTabListsConversationsOpensThemAndDeletesAfterConfirm() {
        FriendEndpoints.message(server.data, 0, me, 402, "金冠");
        FriendEndpoints.message(server.data, bob, me, 303, "hi Me");
        FriendEndpoints.message(server.data, 9999, me, 303, "from no player"); // no user entry: left out
        logIn(me);
        MessageItem local = new MessageItem();
        local.friendId = 0;
        local.textContent = "stored";
        SnsDataStore.getInstance(app).insertMessage(local);

        FriendListActivity friends = openFriends();
        ListView list = (ListView) friends.findViewById(R.id.friendsmsglistView);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View bobRow = row(list, 0);
        assertEquals("Bob", text(bobRow, R.id.conversationnickname));
        assertEquals("hi Me", text(bobRow, R.id.conversationlastmsg));
        assertEquals("1", text(bobRow, R.id.conversationunreadflag));
        View adminRow = row(list, 1);
        assertEquals(app.getString(R.string.admin), text(adminRow, R.id.conversationnickname));
        assertEquals(app.getString(R.string.msgsys), text(adminRow, R.id.conversationlastmsg));
        assertFalse(adminRow.findViewById(R.id.conversationheadimg).isEnabled());

        bobRow.performClick();
        Intent open = shadowOf(friends).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(bob, open.getIntExtra("uid", 0));
        assertEquals("Bob", open.getStringExtra("nick_name"));
        assertTrue(open.getBooleanExtra("new_msg", false));
        assertTrue(open.getIntExtra("thread_id", 0) > 0);
        bobRow.findViewById(R.id.conversationheadimg).performClick();
        Intent home = shadowOf(friends).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(bob, home.getIntExtra("uid", 0));

        // Long press on the administrator's conversation: deleted after the confirm, on the server and here.
        adminRow.performLongClick();
        assertEquals(String.format(app.getString(R.string.del_conv), app.getString(R.string.admin)),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));
        confirm();
        assertEquals(1, list.getAdapter().getCount());
        idleUntil(() -> !server.received("/api/v2/sns/msg/delete/info.json").isEmpty());
        Request delete = server.received("/api/v2/sns/msg/delete/info.json").get(0);
        assertEquals("0", delete.param("uid"));
        idleUntil(() -> SnsDataStore.getInstance(app).queryMessages(0).isEmpty());

        // Deleting the other one too: back on the tab after the contact tab, the list is empty.
        row(list, 0).performLongClick();
        confirm();
        idleUntil(() -> server.received("/api/v2/sns/msg/delete/info.json").size() == 2);
        tab(friends, 1);
        View tab = tab(friends, 0);
        idleUntil(() -> shown(tab, R.id.nodatarelative));
        assertEquals(app.getString(R.string.no_friend_msg), text(tab, R.id.textViewnodata));
    }

    @Test
    public void contactTabShowsTheRequestBadgeAndFriendsAddsAnAcceptedOneAndDeletesAfterConfirm() {
        synchronized (server.data) {
            server.data.user(me).friends.add(carol);
            server.data.user(carol).friends.add(me);
        }
        FriendEndpoints.request(server.data, bob, me);
        FriendEndpoints.message(server.data, carol, me, 303, "hello");
        logIn(me);
        FriendListActivity friends = openFriends();
        View unread = friends.findViewById(R.id.iv_contact_unread);
        idleUntil(() -> unread.getVisibility() == View.VISIBLE);
        ListView contacts = (ListView) tab(friends, 1).findViewById(R.id.lv_contact);
        assertEquals(View.GONE, unread.getVisibility());
        idleUntil(() -> contacts.getAdapter().getCount() == 2); // the "new friend" header and Carol
        assertEquals("Carol", text(row(contacts, 1), R.id.name));
        View badge = friends.findViewById(R.id.tv_newfriend_count);
        assertTrue(badge.getVisibility() == View.VISIBLE && "1".equals(((TextView) badge).getText().toString()));
        assertEquals(null, friends.findViewById(R.id.friendsmsglistView));

        // Back on the message tab its list shows again, and the contact tab then loads its own again.
        ListView conversations = (ListView) tab(friends, 0).findViewById(R.id.friendsmsglistView);
        idleUntil(() -> conversations.getAdapter() != null && conversations.getAdapter().getCount() == 1);
        assertEquals("hello", text(row(conversations, 0), R.id.conversationlastmsg));
        assertEquals(null, friends.findViewById(R.id.lv_contact));
        ListView contactsAgain = (ListView) tab(friends, 1).findViewById(R.id.lv_contact);
        idleUntil(() -> contactsAgain.getAdapter().getCount() == 2);

        friends.findViewById(R.id.rl_new_friend).performClick();
        assertEquals(View.GONE, friends.findViewById(R.id.tv_newfriend_count).getVisibility());
        Intent newFriends = shadowOf(friends).getNextStartedActivity();
        assertEquals(NewFriendActivity.class.getName(), newFriends.getComponent().getClassName());
        // Bob's request accepted there: the friend list below reloads with him.
        NewFriendActivity requests = Robolectric.buildActivity(NewFriendActivity.class, newFriends).setup().get();
        ListView asks = (ListView) requests.findViewById(R.id.lv_new_friend);
        idleUntil(() -> asks.getAdapter() != null && asks.getAdapter().getCount() == 1);
        row(asks, 0).findViewById(R.id.bt_add).performClick();
        idleUntil(() -> contactsAgain.getAdapter().getCount() == 3);
        assertEquals("Bob", text(row(contactsAgain, 1), R.id.name));

        row(contactsAgain, 2).performLongClick();
        assertEquals("确认删除？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title));
        confirm();
        idleUntil(() -> contactsAgain.getAdapter().getCount() == 2);
        assertEquals("Bob", text(row(contactsAgain, 1), R.id.name));
        assertEquals(String.valueOf(carol),
                server.received("/api/v2/sns/user/friendship/delete.json").get(0).param("friend_id"));
        assertFalse(FriendEndpoints.friends(server.data, me, carol));
    }

    @Test
    public void deletingTheOnlyFriendFromTheirHomeEmptiesTheContactList() {
        synchronized (server.data) {
            server.data.user(me).friends.add(carol);
            server.data.user(carol).friends.add(me);
        }
        logIn(me);
        ListView contacts = (ListView) tab(openFriends(), 1).findViewById(R.id.lv_contact);
        idleUntil(() -> contacts.getAdapter().getCount() == 2); // the "new friend" header and Carol
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class,
                new Intent().putExtra("uid", carol)).setup().get();
        View del = UserHomeActivity.getDelFriendBtn(home);
        idleUntil(() -> del.getVisibility() == View.VISIBLE);
        del.performClick();
        confirm();
        idleUntil(() -> contacts.getAdapter().getCount() == 1);
        assertFalse(FriendEndpoints.friends(server.data, me, carol));
    }

    // ---- B13 new friends ----

    @Test
    public void newFriendsAcceptsARequestAndDeletesOneAfterConfirm() {
        int bobAsks = FriendEndpoints.request(server.data, bob, me);
        int carolAsks = FriendEndpoints.request(server.data, carol, me);
        logIn(me);
        NewFriendActivity requests = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        ListView list = (ListView) requests.findViewById(R.id.lv_new_friend);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View carolRow = row(list, 0); // newest first
        View bobRow = row(list, 1);
        assertEquals("Bob", text(bobRow, R.id.tv_name));
        assertEquals("Bob请求加你为好友", text(bobRow, R.id.tv_text));
        assertTrue(shown(bobRow, R.id.bt_add));
        assertFalse(shown(bobRow, R.id.tv_add_status));

        bobRow.findViewById(R.id.bt_add).performClick();
        idleUntil(() -> shown(bobRow, R.id.tv_add_status));
        assertEquals("已添加", text(bobRow, R.id.tv_add_status));
        assertFalse(shown(bobRow, R.id.bt_add));
        Request accept = server.received("/api/v2/sns/user/friendship/confirm.json").get(0);
        assertEquals(String.valueOf(bob), accept.param("friend_id"));
        assertEquals(String.valueOf(bobAsks), accept.param("msg_id"));
        assertTrue(FriendEndpoints.friends(server.data, me, bob));

        carolRow.performLongClick();
        confirm();
        idleUntil(() -> list.getAdapter().getCount() == 1);
        Request delete = server.received("/api/v2/sns/msg/delete/info.json").get(0);
        assertEquals("401", delete.param("content_type"));
        assertEquals(String.valueOf(carolAsks), delete.param("msg_id"));

        // Opened again: the accepted request keeps its state, the deleted one is gone.
        NewFriendActivity again = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        ListView list2 = (ListView) again.findViewById(R.id.lv_new_friend);
        idleUntil(() -> list2.getAdapter() != null);
        assertEquals(1, list2.getAdapter().getCount());
        assertEquals("已添加", text(row(list2, 0), R.id.tv_add_status));
        assertFalse(shown(row(list2, 0), R.id.bt_add));
    }

    @Test
    public void newFriendsRowsShowTheirOwnRequestAfterScrolling() {
        for (int i = 0; i < 20; i++) {
            FriendEndpoints.request(server.data, server.data.addAccount("1390000" + (1100 + i), "s" + i, "P" + i), me);
        }
        logIn(me);
        NewFriendActivity requests = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        ListView list = (ListView) requests.findViewById(R.id.lv_new_friend);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20 && list.getChildCount() > 0);
        int accepted = list.getChildCount();
        for (int i = 0; i < accepted; i++) {
            list.getChildAt(i).findViewById(R.id.bt_add).performClick();
        }
        idleUntil(() -> server.received("/api/v2/sns/user/friendship/confirm.json").size() == accepted);
        idleUntil(() -> shown(list.getChildAt(accepted - 1), R.id.tv_add_status));

        // Scrolled down, the rows that showed accepted requests show pending ones; back up, accepted again.
        for (int step : new int[] { 100, -100 }) {
            for (int n = 0; n < 20; n++) {
                list.smoothScrollBy(step, 50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                for (int i = 0; i < list.getChildCount(); i++) {
                    boolean pending = list.getFirstVisiblePosition() + i >= accepted;
                    assertEquals(pending, shown(list.getChildAt(i), R.id.bt_add));
                    assertEquals(!pending, shown(list.getChildAt(i), R.id.tv_add_status));
                }
            }
        }
    }

    @Test
    public void newFriendsShowsOfflineErrorAndEmptyStates() {
        logIn(me);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        NetworkUtil.checkNetwork();
        View offline = Robolectric.buildActivity(NewFriendActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(shown(offline, R.id.nodatarelative));
        assertEquals(app.getString(R.string.no_internet), text(offline, R.id.textViewnodata));
        assertTrue(server.received("/api/v2/sns/user/friendship/list.json").isEmpty());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkUtil.checkNetwork();
        server.data.unavailable.add("/api/v2/sns/user/friendship/list.json");
        View screen = Robolectric.buildActivity(NewFriendActivity.class).setup().get().getWindow().getDecorView();
        View reload = screen.findViewById(R.id.reloadrelative);
        idleUntil(() -> reload.getVisibility() == View.VISIBLE);

        // A tap on the error view loads again: no requests, the empty state.
        server.data.unavailable.clear();
        ((View) reload.getParent().getParent()).performClick();
        idleUntil(() -> shown(screen, R.id.nodatarelative));
        assertEquals(app.getString(R.string.get_no_data), text(screen, R.id.textViewnodata));
        assertEquals(2, server.received("/api/v2/sns/user/friendship/list.json").size());
    }

    // ---- B14 conversation ----

    @Test
    public void conversationShowsHistoryAndNewMessagesAndSendsToTheOtherSide() {
        FriendEndpoints.message(server.data, bob, me, 303, "new from Bob");
        logIn(me);
        ActivityController<FriendListActivity> screen = Robolectric.buildActivity(FriendListActivity.class).setup();
        FriendListActivity friends = screen.get();
        ListView conversations = (ListView) friends.findViewById(R.id.friendsmsglistView);
        idleUntil(() -> conversations.getAdapter() != null && conversations.getAdapter().getCount() == 1);
        row(conversations, 0).performClick();
        Intent open = shadowOf(friends).getNextStartedActivity();
        screen.pause().stop(); // covered by the conversation
        MessageItem earlier = new MessageItem();
        earlier.friendId = bob;
        earlier.textContent = "earlier";
        earlier.msgTime = 1000;
        earlier.threadId = open.getIntExtra("thread_id", 0);
        SnsDataStore.getInstance(app).insertMessage(earlier);

        // The stored history, then the unread message from the server, which is stored too.
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, open).setup().get();
        ListView messages = (ListView) detail.findViewById(R.id.msglistview);
        idleUntil(() -> messages.getAdapter().getCount() == 2);
        assertEquals("earlier", text(row(messages, 0), R.id.msgdetailmsgtxt));
        assertEquals("new from Bob", text(row(messages, 1), R.id.msgdetailmsgtxt));
        assertEquals(String.valueOf(bob), server.received("/api/v2/sns/msg/detail.json").get(0).param("uid"));
        assertEquals(2, SnsDataStore.getInstance(app).queryMessages(bob).size());
        // ... and the conversation list behind no longer counts it unread.
        assertFalse(shown(row(conversations, 0), R.id.conversationunreadflag));

        ((TextView) detail.findViewById(R.id.msgedittext)).setText("hi Bob & 你好");
        detail.findViewById(R.id.sendbtn).performClick();
        assertEquals("", text(detail.getWindow().getDecorView(), R.id.msgedittext));
        idleUntil(() -> ((MessageItem) messages.getAdapter().getItem(2)).status == MessageItem.MSG_STATUS_SENDED);
        assertEquals(String.valueOf(bob), server.received("/api/v2/sns/msg/send.json").get(0).param("friend_id"));
        assertEquals("hi Bob & 你好", text(row(conversations, 0), R.id.conversationlastmsg));

        // Bob sees it in his conversation with me, and in the conversation itself.
        logIn(bob);
        FriendListActivity bobs = openFriends();
        ListView bobsList = (ListView) bobs.findViewById(R.id.friendsmsglistView);
        idleUntil(() -> bobsList.getAdapter() != null && bobsList.getAdapter().getCount() == 1);
        assertEquals("Me", text(row(bobsList, 0), R.id.conversationnickname));
        assertEquals("hi Bob & 你好", text(row(bobsList, 0), R.id.conversationlastmsg));
        row(bobsList, 0).performClick();
        MsgDetailActivity bobsDetail = Robolectric
                .buildActivity(MsgDetailActivity.class, shadowOf(bobs).getNextStartedActivity()).setup().get();
        ListView bobsMessages = (ListView) bobsDetail.findViewById(R.id.msglistview);
        idleUntil(() -> bobsMessages.getAdapter().getCount() == 1);
        assertEquals("hi Bob & 你好", text(row(bobsMessages, 0), R.id.msgdetailmsgtxt));
    }

    @Test
    public void sendingRefusesEmptyTextCutsLongTextFlagsAFailureResendsItAndCopies() {
        logIn(me);
        Intent open = new Intent(app, MsgDetailActivity.class).putExtra("uid", bob).putExtra("nick_name", "Bob");
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, open).setup().get();
        ListView messages = (ListView) detail.findViewById(R.id.msglistview);
        TextView input = (TextView) detail.findViewById(R.id.msgedittext);
        idleUntil(() -> ReflectionHelpers.getField(messages.getAdapter(), "items") != null); // history read

        input.setText("   ");
        detail.findViewById(R.id.sendbtn).performClick();
        assertEquals(app.getString(R.string.emptytext), toast());
        assertEquals(0, messages.getAdapter().getCount());

        String text = new String(new char[101]).replace('\0', 'x');
        input.setText(text);
        assertEquals(text.substring(0, 100), input.getText().toString());
        assertEquals(app.getString(R.string.limitcharcount), toast());

        // Sending fails: the message is flagged; a tap on the flag sends it again.
        server.data.unavailable.add("/api/v2/sns/msg/send.json");
        detail.findViewById(R.id.sendbtn).performClick();
        MessageItem sent = (MessageItem) messages.getAdapter().getItem(0);
        idleUntil(() -> sent.status == MessageItem.MSG_STATUS_FAILED);
        View failed = row(messages, 0).findViewById(R.id.sendfail);
        assertTrue(failed.getVisibility() == View.VISIBLE);
        server.data.unavailable.clear();
        failed.performClick();
        assertEquals(app.getString(R.string.sendretry), toast());
        idleUntil(() -> sent.status == MessageItem.MSG_STATUS_SENDED);
        assertEquals(text.substring(0, 100), last(server.received("/api/v2/sns/msg/send.json")).param("msg"));
        assertEquals(MessageItem.MSG_STATUS_SENDED,
                ((MessageItem) SnsDataStore.getInstance(app).queryMessages(bob).get(0)).status);

        // A long press on the bubble offers to copy its text.
        shadowOf(Looper.getMainLooper()).idle();
        messages.getChildAt(0).findViewById(R.id.msgdetailmsg).performLongClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.msg_copy_pop_txt).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text.substring(0, 100), clipboard.getText().toString());
        assertFalse(popup.isShowing());
    }

    // ---- C4 phone-book upload ----

    @Test
    public void uploadCommandSendsThePhoneBook() {
        logIn(me);
        RoboCursor phones = new RoboCursor();
        phones.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        phones.setResults(new Object[][] { { "Ann", "13800000001" }, { "Ben \"B\"", "13800000002" } });
        shadowOf(app.getContentResolver()).setCursor(Phone.CONTENT_URI, phones);

        GameService.uploadPim();
        Robolectric.buildService(GameService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idleUntil(() -> !server.received("/api/v2/sns/user/contact/upload.json").isEmpty());
        assertEquals("POST", server.received("/api/v2/sns/user/contact/upload.json").get(0).method);
        Map<String, String> contacts = server.data.user(me).contacts;
        assertEquals(2, contacts.size());
        assertEquals("Ann", contacts.get("13800000001"));
        assertEquals("Ben \"B\"", contacts.get("13800000002"));
    }
}
