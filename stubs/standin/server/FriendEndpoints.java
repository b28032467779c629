/*
 * Part of the stand-in for the game server used by the tests and the example run (see StandInServer);
 * not a rebuild of any real server.
 */
package standin.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The friends and messages endpoints (user/friendship/*, msg/* besides msg_push.json): friend requests,
 * friendships (User.friends, kept on both sides) and messages between two players or from the
 * administrator (uid 0), one thread per pair. Called from GameData.handle with its lock held; the public
 * helpers seed the same state for tests and take the lock themselves.
 */
public final class FriendEndpoints {

    /** A friend request (set.json): pending until its receiver accepts it; hidden once the receiver deletes it. */
    static final class Invitation {
        final int msgId;
        final int from;
        final int to;
        final String content;
        final long stamp;
        boolean accepted;
        boolean deleted;

        Invitation(int msgId, int from, int to, String content, long stamp) {
            this.msgId = msgId;
            this.from = from;
            this.to = to;
            this.content = content;
            this.stamp = stamp;
        }
    }

    /** A message (send.json, or seeded); sender 0 is the administrator. */
    static final class Letter {
        final int thread;
        final int sender;
        final int receiver;
        final int contentType;
        final String text;
        final long stamp;
        boolean read;
        /** The players who deleted the conversation since this message came. */
        final Set<Integer> hiddenFor = new HashSet<Integer>();

        Letter(int thread, int sender, int receiver, int contentType, String text, long stamp) {
            this.thread = thread;
            this.sender = sender;
            this.receiver = receiver;
            this.contentType = contentType;
            this.text = text;
            this.stamp = stamp;
        }

        int peerOf(int uid) {
            return sender == uid ? receiver : sender;
        }
    }

    private FriendEndpoints() {
    }

    // ---- helpers for tests and the example run ----

    /** A message as send.json stores it (from 0 = the administrator, content type 303 text, 402-409 system). */
    public static void message(GameData data, int from, int to, int contentType, String text) {
        synchronized (data) {
            letter(data, from, to, contentType, text);
        }
    }

    /** A friend request as set.json stores it; returns its msg_id. */
    public static int request(GameData data, int from, int to) {
        synchronized (data) {
            return invite(data, data.users.get(from), to).msgId;
        }
    }

    /** Whether a friend request from one player to another is pending (set.json, not yet accepted or deleted). */
    public static boolean pending(GameData data, int from, int to) {
        synchronized (data) {
            for (Invitation i : data.invitations) {
                if (i.from == from && i.to == to && !i.accepted && !i.deleted) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Whether a and b are friends (on both sides). */
    public static boolean friends(GameData data, int a, int b) {
        synchronized (data) {
            return data.users.get(a).friends.contains(b) && data.users.get(b).friends.contains(a);
        }
    }

    // ---- endpoints ----

    /** E9: stores msg (URL-encoded by the SDK) for friend_id and pushes it to them (301); ext = {thread_id, update_stamp}; thread_id 0 when refused. */
    static String send(GameData data, Request r) {
        GameData.User u = data.caller(r);
        if (u == null) {
            return GameData.reply(-260, null);
        }
        int to = GameData.intParam(r, "friend_id", 0);
        String text = decode(r.param("msg"));
        if (to == u.id || !data.users.containsKey(to) || text == null || text.trim().isEmpty()) {
            return GameData.reply(-5, Json.obj("thread_id", 0));
        }
        Letter l = letter(data, u.id, to, 303, text);
        data.push(to, 301, u.nickname + ": " + text);
        return GameData.reply(0, Json.obj("thread_id", l.thread, "update_stamp", l.stamp));
    }

    /** E10: ext.msg_count = the caller's unread messages. */
    static String unreadCount(GameData data, Request r) {
        GameData.User u = data.caller(r);
        if (u == null) {
            return GameData.reply(-260, null);
        }
        int count = 0;
        for (Letter l : data.letters) {
            if (unread(l, u.id)) {
                count++;
            }
        }
        return GameData.reply(0, Json.obj("msg_count", count));
    }

    /**
     * E11: the caller's conversations, newest first: ext.main[] = {content, content_type, thread_id, count
     * (unread), update_stamp, sender_id (the other side, 0 = administrator)}, ext.ref_user["u_<id>"] =
     * {id, nickname, head_url} of each other player.
     */
    static String list(GameData data, Request r) {
        GameData.User u = data.caller(r);
        if (u == null) {
            return GameData.reply(-260, null);
        }
        Map<Integer, Letter> last = new LinkedHashMap<Integer, Letter>();
        Map<Integer, Integer> unread = new LinkedHashMap<Integer, Integer>();
        for (Letter l : data.letters) {
            if (visible(l, u.id)) {
                last.put(l.thread, l);
                Integer n = unread.get(l.thread);
                unread.put(l.thread, (n == null ? 0 : n) + (unread(l, u.id) ? 1 : 0));
            }
        }
        List<Letter> newest = new ArrayList<Letter>(last.values());
        newest.sort((a, b) -> Long.compare(b.stamp, a.stamp));
        List<Object> main = new ArrayList<Object>();
        Map<String, Object> refUser = new LinkedHashMap<String, Object>();
        for (Letter l : newest) {
            int peer = l.peerOf(u.id);
            main.add(Json.obj("content", l.text, "content_type", l.contentType, "thread_id", l.thread,
                    "count", unread.get(l.thread), "update_stamp", l.stamp, "sender_id", peer));
            GameData.User p = data.users.get(peer);
            if (p != null) {
                refUser.put("u_" + peer, Json.obj("id", p.id, "nickname", p.nickname, "head_url", p.headUrl));
            }
        }
        return GameData.reply(0, Json.obj("main", main, "ref_user", refUser));
    }

    /**
     * E13: the caller's unread messages of thread_id, oldest first, which become read: ext.main[] =
     * {senderId, receiverId, contentType, appId, content (URL-encoded), updateStamp}.
     */
    static String detail(GameData data, Request r) {
        GameData.User u = data.caller(r);
        if (u == null) {
            return GameData.reply(-260, null);
        }
        int thread = GameData.intParam(r, "thread_id", 0);
        List<Object> main = new ArrayList<Object>();
        for (Letter l : data.letters) {
            if (l.thread == thread && unread(l, u.id)) {
                l.read = true;
                main.add(Json.obj("senderId", l.sender, "receiverId", l.receiver, "contentType", l.contentType,
                        "appId", 0, "content", encode(l.text), "updateStamp", l.stamp));
            }
        }
        return GameData.reply(0, Json.obj("main", main, "ref_games", Json.obj()));
    }

    /**
     * E12 and E31 (one path): thread_id hides that conversation from the caller; content_type=401 with
     * msg_id deletes that friend request to the caller. Code -1 when there is no such conversation or
     * request of the caller.
     */
    static String delete(GameData data, Request r) {
        GameData.User u = data.caller(r);
        if (u == null) {
            return GameData.reply(-260, null);
        }
        if ("401".equals(r.param("content_type"))) {
            Invitation i = invitation(data, GameData.intParam(r, "msg_id", 0));
            if (i == null || i.to != u.id || i.deleted) {
                return GameData.reply(-1, null);
            }
            i.deleted = true;
            return GameData.reply(0, null);
        }
        int thread = GameData.intParam(r, "thread_id", 0);
        boolean found = false;
        for (Letter l : data.letters) {
            if (l.thread == thread && visible(l, u.id)) {
                l.hiddenFor.add(u.id);
                found = true;
            }
        }
        return GameData.reply(found ? 0 : -1, null);
    }

    /** E14: ext.count = friend requests to the caller still pending. */
    static String counts(GameData data, Request r) {
        GameData.User u = data.caller(r);
        if (u == null) {
            return GameData.reply(-260, null);
        }
        int count = 0;
        for (Invitation i : data.invitations) {
            if (i.to == u.id && !i.deleted && !i.accepted) {
                count++;
            }
        }
        return GameData.reply(0, Json.obj("count", count));
    }

    /**
     * E15: the friend requests to the caller, newest first: ext.main = {pageCount, total, content[] =
     * {user_id, msg_id, head_url, nickname, update_stamp, content, status}}; status 0 pending, 1 accepted
     * and still friends, 2 accepted and deleted since.
     */
    static String requests(GameData data, Request r) {
        GameData.User u = data.caller(r);
        if (u == null) {
            return GameData.reply(-260, null);
        }
        List<Object> content = new ArrayList<Object>();
        for (int n = data.invitations.size() - 1; n >= 0; n--) {
            Invitation i = data.invitations.get(n);
            if (i.to == u.id && !i.deleted) {
                GameData.User from = data.users.get(i.from);
                int status = !i.accepted ? 0 : u.friends.contains(i.from) ? 1 : 2;
                content.add(Json.obj("user_id", from.id, "msg_id", i.msgId, "head_url", from.headUrl,
                        "nickname", from.nickname, "update_stamp", i.stamp, "content", i.content, "status", status));
            }
        }
        return GameData.reply(0, Json.obj("main", Json.obj("pageCount", content.isEmpty() ? 0 : 1,
                "total", content.size(), "content", content)));
    }

    /** E16: a friend request from the caller to friend_id (none when already friends or pending), pushed to them (401); -5 for self or an unknown user. */
    static String set(GameData data, Request r) {
        GameData.User u = data.caller(r);
        if (u == null) {
            return GameData.reply(-260, null);
        }
        int to = GameData.intParam(r, "friend_id", 0);
        if (to == u.id || !data.users.containsKey(to)) {
            return GameData.reply(-5, null);
        }
        if (!u.friends.contains(to)) {
            data.push(to, 401, invite(data, u, to).content);
        }
        return GameData.reply(0, null);
    }

    /**
     * E18: accepts the pending request msg_id of friend_id to the caller (isagree=0): both become friends.
     * -1 without such a request, -5 for another isagree.
     */
    static String confirm(GameData data, Request r) {
        GameData.User u = data.caller(r);
        if (u == null) {
            return GameData.reply(-260, null);
        }
        if (!"0".equals(r.param("isagree"))) {
            return GameData.reply(-5, null);
        }
        Invitation i = invitation(data, GameData.intParam(r, "msg_id", 0));
        if (i == null || i.to != u.id || i.from != GameData.intParam(r, "friend_id", 0) || i.deleted || i.accepted) {
            return GameData.reply(-1, null);
        }
        i.accepted = true;
        u.friends.add(i.from);
        data.users.get(i.from).friends.add(u.id);
        return GameData.reply(0, null);
    }

    /** E17: ends the friendship of the caller and friend_id on both sides; -1 when they are not friends. */
    static String deleteFriend(GameData data, Request r) {
        GameData.User u = data.caller(r);
        if (u == null) {
            return GameData.reply(-260, null);
        }
        int id = GameData.intParam(r, "friend_id", 0);
        if (!u.friends.remove(id)) {
            return GameData.reply(-1, null);
        }
        data.users.get(id).friends.remove(u.id);
        return GameData.reply(0, null);
    }

    /** E30: the caller's friends by uid, page (from 0) of page_size: ext.main = {pageCount, total, content[] = ContactItem}. */
    static String friendList(GameData data, Request r) {
        GameData.User u = data.caller(r);
        if (u == null) {
            return GameData.reply(-260, null);
        }
        List<Integer> ids = new ArrayList<Integer>(u.friends);
        ids.sort(null);
        int size = Math.max(1, GameData.intParam(r, "page_size", 20));
        int from = Math.max(0, GameData.intParam(r, "page", 0)) * size;
        List<Object> content = new ArrayList<Object>();
        for (int n = from; n < Math.min(ids.size(), from + size); n++) {
            GameData.User f = data.users.get(ids.get(n));
            content.add(Json.obj("id", f.id, "nickname", f.nickname, "head_url", f.headUrl, "sex", f.sex,
                    "phone", f.phone, "province", f.province, "city", f.city));
        }
        return GameData.reply(0, Json.obj("main", Json.obj("pageCount", (ids.size() + size - 1) / size,
                "total", ids.size(), "content", content)));
    }

    // ---- shared ----

    private static Letter letter(GameData data, int from, int to, int contentType, String text) {
        String pair = Math.min(from, to) + "/" + Math.max(from, to);
        Integer thread = data.threads.get(pair);
        if (thread == null) {
            thread = data.threads.size() + 1;
            data.threads.put(pair, thread);
        }
        Letter l = new Letter(thread, from, to, contentType, text, stamp(data));
        data.letters.add(l);
        return l;
    }

    private static Invitation invite(GameData data, GameData.User from, int to) {
        for (Invitation i : data.invitations) {
            if (i.from == from.id && i.to == to && !i.deleted && !i.accepted) {
                return i;
            }
        }
        Invitation i = new Invitation(data.invitations.size() + 1, from.id, to, from.nickname + "请求加你为好友",
                stamp(data));
        data.invitations.add(i);
        return i;
    }

    private static Invitation invitation(GameData data, int msgId) {
        return msgId >= 1 && msgId <= data.invitations.size() ? data.invitations.get(msgId - 1) : null;
    }

    /** Now in ms, later than every earlier message or request, so that the order of sending is kept. */
    private static long stamp(GameData data) {
        long last = 0;
        for (Letter l : data.letters) {
            last = Math.max(last, l.stamp);
        }
        for (Invitation i : data.invitations) {
            last = Math.max(last, i.stamp);
        }
        return Math.max(last + 1, System.currentTimeMillis());
    }

    private static boolean visible(Letter l, int uid) {
        return (l.sender == uid || l.receiver == uid) && !l.hiddenFor.contains(uid);
    }

    private static boolean unread(Letter l, int uid) {
        return l.receiver == uid && !l.read && !l.hiddenFor.contains(uid);
    }

    private static String decode(String s) {
        try {
            return s == null ? null : URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
