/*
 * Part of the stand-in for the game server used by the tests and the example run (see StandInServer);
 * not a rebuild of any real server.
 */
package standin.server;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The stand-in's state (accounts, tokens, profiles, games, scores, pushed messages), one handler per
 * endpoint, and the helpers a test uses to seed or read that state. Every answer is HTTP 200 with
 * {"code": int, "ext": payload}; code 0 is success, -260 an unknown token / caller.
 * <p>
 * The caller of an endpoint on the main host is the user of the access_token query parameter, else of
 * the access_token inside the "param" header (the SDK renews it with each token it saves), else
 * log_uid inside the "req_log" header.
 */
public final class GameData {

    /** A player. Tests may read and set the fields (under the GameData lock when the SDK is running). */
    public static final class User {
        public final int id;
        public String nickname = "";
        public String phone = "";
        public String password;
        public String headUrl = "";
        public String declaration = "";
        public int sex;
        public int cityId;
        /** 2 = account with a bound phone, 0 = anonymous account. */
        public int status;
        public int win;
        public int fail;
        public int draw;
        public final Set<Integer> friends = new HashSet<Integer>();
        /** Logins per game id (login.json). */
        public final Map<Integer, Integer> logins = new HashMap<Integer, Integer>();
        /** Games logged in to and not logged out of. */
        public final Set<Integer> online = new HashSet<Integer>();
        /** Submitted online time in ms per game id. */
        public final Map<Integer, Long> onlineTime = new HashMap<Integer, Long>();
        /** The uploaded phone book, phone to name (contact/upload.json). */
        public final Map<String, String> contacts = new LinkedHashMap<String, String>();
        /** Time (ms) of the last login per game id (login.json). */
        public final Map<Integer, Long> lastLogin = new HashMap<Integer, Long>();
        /** Profile fields set by update_info.json (birthday "yyyy-M-d", province and city names). */
        public String birthday = "";
        public String province = "";
        public String city = "";

        User(int id) {
            this.id = id;
        }
    }

    /** A game's details (detailinfo.json). */
    public static final class Game {
        public final int gid;
        public String name;
        public String iconUrl = "";
        public String downloadUrl = "";
        public String introduction = "";
        public String packageName = "";
        public String label = "";
        public String provider = "";
        public String feeName = "";
        public String backgroundUrl = "";
        public String rankUnit;
        public int sizeKb;
        public final List<String> shots = new ArrayList<String>();

        Game(int gid, String name) {
            this.gid = gid;
            this.name = name;
        }
    }

    static final class Score {
        final int uid;
        int score;
        long time;

        Score(int uid) {
            this.uid = uid;
        }
    }

    private static final class Push {
        final int uid;
        final int type;
        final String content;
        final long stamp;

        Push(int uid, int type, String content, long stamp) {
            this.uid = uid;
            this.type = type;
            this.content = content;
            this.stamp = stamp;
        }
    }

    private int nextUid = 1001;
    final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    final Map<String, Integer> phones = new HashMap<String, Integer>();
    private final Map<String, Integer> anonymousByImsi = new HashMap<String, Integer>();
    final Map<String, Integer> tokens = new HashMap<String, Integer>();
    /** The SMS code last sent to each phone (validate_code endpoints, AccountEndpoints). */
    final Map<String, String> smsCodes = new HashMap<String, String>();
    final Map<Integer, Game> games = new HashMap<Integer, Game>();
    /** Best score per "gid/score_key" and user. */
    private final Map<String, Map<Integer, Score>> boards = new HashMap<String, Map<Integer, Score>>();
    private final List<Push> pushes = new ArrayList<Push>();
    /** Uploaded avatars by their path, /files/avatar/UID/TIME.EXT (HomeEndpoints.uploadImage). */
    final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
    /** Friend requests (msg_id = index + 1), messages and thread ids per "low uid/high uid" (FriendEndpoints). */
    final List<FriendEndpoints.Invitation> invitations = new ArrayList<FriendEndpoints.Invitation>();
    final List<FriendEndpoints.Letter> letters = new ArrayList<FriendEndpoints.Letter>();
    final Map<String, Integer> threads = new HashMap<String, Integer>();
    /** Paths answered with HTTP 404, as by a server that is down for them: tests add to it to see the SDK fail. */
    public final Set<String> unavailable = Collections.synchronizedSet(new HashSet<String>());
    private long lastStamp;

    // ---- helpers for tests and the example run ----

    /** A registered account (phone bound, status 2); returns its uid. */
    public synchronized int addAccount(String phone, String password, String nickname) {
        User u = newUser();
        u.phone = phone;
        u.password = password;
        u.nickname = nickname;
        u.status = 2;
        phones.put(phone, u.id);
        return u.id;
    }

    /** The SMS code the validate_code endpoints last sent to a phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Registers a game's details; set further fields on the returned object. */
    public synchronized Game addGame(int gid, String name) {
        Game g = new Game(gid, name);
        games.put(gid, g);
        return g;
    }

    public synchronized User user(int uid) {
        return users.get(uid);
    }

    /** The user an access token was issued to, or null. */
    public synchronized User userByToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** Records a score as score.json does (the best per user, game and key is kept). */
    public synchronized void submitScore(int uid, int gid, String scoreKey, int score) {
        Map<Integer, Score> board = board(gid, scoreKey);
        Score s = board.get(uid);
        if (s == null) {
            s = new Score(uid);
            board.put(uid, s);
        } else if (score <= s.score) {
            return;
        }
        s.score = score;
        s.time = System.currentTimeMillis();
    }

    /** The best score of a user, or null when none was submitted. */
    public synchronized Integer bestScore(int uid, int gid, String scoreKey) {
        Score s = board(gid, scoreKey).get(uid);
        return s == null ? null : s.score;
    }

    /** Queues a pushed message for one user (uid) or everybody (uid 0); msg_push.json delivers it. */
    public synchronized void push(int uid, int contentType, String content) {
        lastStamp = Math.max(lastStamp + 1, System.currentTimeMillis());
        pushes.add(new Push(uid, contentType, content, lastStamp));
    }

    // ---- endpoints ----

    /** The answer to one request, or null for a path the stand-in does not serve (HTTP 404). */
    synchronized String handle(Request r) {
        if (unavailable.contains(r.path)) {
            return null;
        }
        switch (r.path) {
        case "/oauth/access_token": return oauthToken(r);
        case "/api/v1/user/info.json": return authUserInfo(r);
        case "/api/v2/sns/game/user/login.json": return gameLogin(r);
        case "/api/v2/sns/game/user/logout.json": return gameLogout(r);
        case "/api/v2/sns/game/detailinfo.json": return gameDetail(r);
        case "/api/v2/sns/log/set.json": return logSet(r);
        case "/api/v2/sns/msg/msg_push.json": return msgPush(r);
        case "/api/v2/sns/game/user/submit_time.json": return submitTime(r);
        case "/api/v2/sns/game/score.json": return scoreSubmit(r);
        case "/api/v2/sns/game/rank.json": return rankList(r);
        case "/api/v2/sns/game/user/markinfo.json": return markInfo(r);
        case "/api/v2/sns/position/set.json": return RankEndpoints.setPosition(this, r);
        case "/api/v2/sns/game/rank/exit.json": return RankEndpoints.rankExit(this, r);
        case "/api/v2/sns/game/user.json": return PlayersEndpoints.gameUsers(this, r);
        case "/api/v1/user/update_info.json": return PlayersEndpoints.updateInfo(this, r);
        case "/api/v1/user/validate_code/phone_check.json": return AccountEndpoints.phoneCheck(this, r);
        case "/api/v1/user/validate_code/send.json": return AccountEndpoints.sendCode(this, r);
        case "/api/v1/user/validate_code/verify.json": return AccountEndpoints.verifyCode(this, r);
        case "/api/v1/user/register.json": return AccountEndpoints.register(this, r);
        case "/api/v1/user/info/set_password.json": return AccountEndpoints.setPassword(this, r);
        case "/api/v1/user/info/find_password_by_phone.json": return AccountEndpoints.resetPassword(this, r);
        case "/api/v2/sns/pk/declaration/get.json": return PkEndpoints.declarationGet(this, r);
        case "/api/v2/sns/pk/declaration/set.json": return PkEndpoints.declarationSet(this, r);
        case "/api/v2/sns/pk/start.json": return PkEndpoints.start(this, r);
        case "/api/v2/sns/pk/result.json": return PkEndpoints.result(this, r);
        case "/api/v2/sns/user/info.json": return GameEndpoints.userInfo(this, r);
        case "/api/v2/sns/score/score_info.json": return GameEndpoints.scoreCard(this, r);
        case "/api/v2/sns/medal/user/list.json": return GameEndpoints.medals(this, r);
        case "/api/v2/sns/user/dev/game.json": return GameEndpoints.devGames(this, r);
        case "/api/v2/sns/user/contact/upload.json": return StartEndpoints.contactUpload(this, r);
        case "/api/v2/sns/user/play/game.json": return HomeEndpoints.playedGames(this, r);
        case "/api/v2/sns/user/image/upload.json": return HomeEndpoints.uploadImage(this, r);
        case "/api/v2/sns/msg/send.json": return FriendEndpoints.send(this, r);
        case "/api/v2/sns/msg/total_count.json": return FriendEndpoints.unreadCount(this, r);
        case "/api/v2/sns/msg/list.json": return FriendEndpoints.list(this, r);
        case "/api/v2/sns/msg/detail.json": return FriendEndpoints.detail(this, r);
        case "/api/v2/sns/msg/delete/info.json": return FriendEndpoints.delete(this, r);
        case "/api/v2/sns/user/friendship/counts.json": return FriendEndpoints.counts(this, r);
        case "/api/v2/sns/user/friendship/list.json": return FriendEndpoints.requests(this, r);
        case "/api/v2/sns/user/friendship/set.json": return FriendEndpoints.set(this, r);
        case "/api/v2/sns/user/friendship/confirm.json": return FriendEndpoints.confirm(this, r);
        case "/api/v2/sns/user/friendship/delete.json": return FriendEndpoints.deleteFriend(this, r);
        case "/api/v2/sns/user/friendship/friends.json": return FriendEndpoints.friendList(this, r);
        default: return null;
        }
    }

    /** E39: password grant with username+password, else an anonymous account per IMSI. ext = the token. */
    private String oauthToken(Request r) {
        if (!"password".equals(r.param("grant_type")) || empty(r.param("client_id"))) {
            return reply(-5, null);
        }
        User u;
        String username = r.param("username");
        if (!empty(username)) {
            Integer id = phones.get(username);
            if (id == null) {
                return reply(-211, null);
            }
            u = users.get(id);
            if (!u.password.equals(r.param("password"))) {
                return reply(-219, null);
            }
        } else {
            String imsi = r.param("imsi");
            Integer id = empty(imsi) ? null : anonymousByImsi.get(imsi);
            u = id == null ? newUser() : users.get(id);
            if (!empty(imsi)) {
                anonymousByImsi.put(imsi, u.id);
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return reply(0, Json.obj("uid", String.valueOf(u.id), "access_token", token,
                "expires_in", "86400", "refresh_token", "r" + token));
    }

    /** E40: ext = [{id, nickname, status, phone}] of the access_token's user. */
    private String authUserInfo(Request r) {
        User u = userByToken(String.valueOf(r.param("access_token")));
        if (u == null) {
            return reply(-260, null);
        }
        return reply(0, Collections.singletonList(
                Json.obj("id", u.id, "nickname", u.nickname, "status", u.status, "phone", u.phone)));
    }

    /** E23: counts the login; ext = {id, nickname, status, phone, head_url, isNewUser (1 = first login to gid)}. */
    private String gameLogin(Request r) {
        User u = caller(r);
        if (u == null) {
            return reply(-260, null);
        }
        int gid = intParam(r, "gid", 0);
        Integer count = u.logins.get(gid);
        u.logins.put(gid, count == null ? 1 : count + 1);
        u.online.add(gid);
        u.lastLogin.put(gid, System.currentTimeMillis());
        return reply(0, Json.obj("id", u.id, "nickname", u.nickname, "status", u.status, "phone", u.phone,
                "head_url", u.headUrl, "isNewUser", count == null ? 1 : 0));
    }

    /** E24. */
    private String gameLogout(Request r) {
        User u = caller(r);
        if (u != null) {
            u.online.remove(intParam(r, "gid", 0));
        }
        return reply(0, null);
    }

    /** E7: ext = the game's details; code -1 for a game not added. */
    private String gameDetail(Request r) {
        Game g = games.get(intParam(r, "gid", 0));
        if (g == null) {
            return reply(-1, null);
        }
        int players = 0;
        for (User u : users.values()) {
            if (u.logins.containsKey(g.gid)) {
                players++;
            }
        }
        return reply(0, Json.obj("gameId", g.gid, "gameName", g.name, "gameHeadPicPath", g.iconUrl,
                "downloadPath", g.downloadUrl, "label", g.label, "fileSize", g.sizeKb, "play_users", players,
                "introduction", g.introduction, "packageName", g.packageName, "feeName", g.feeName,
                "provider", g.provider, "gameShortPicPath", g.shots, "gameBackGroudPicPath", g.backgroundUrl));
    }

    /** E21: the codes stay in the request record. */
    private String logSet(Request r) {
        return reply(0, null);
    }

    /** E22: ext = {timestamp: newest stamp delivered (or the one sent), main: [{contentType, content}]}. */
    private String msgPush(Request r) {
        User u = caller(r);
        long since = longParam(r, "timestamp", 0);
        long newest = since;
        List<Object> main = new ArrayList<Object>();
        for (Push p : pushes) {
            if (p.stamp > since && (p.uid == 0 || (u != null && p.uid == u.id))) {
                main.add(Json.obj("contentType", p.type, "content", p.content));
                newest = Math.max(newest, p.stamp);
            }
        }
        return reply(0, Json.obj("timestamp", newest, "main", main));
    }

    /** E26: adds online_time to the caller's total for gid; ext = {online_time: total}. */
    private String submitTime(Request r) {
        User u = caller(r);
        if (u == null) {
            return reply(-260, null);
        }
        int gid = intParam(r, "gid", 0);
        Long total = u.onlineTime.get(gid);
        total = (total == null ? 0 : total) + longParam(r, "online_time", 0);
        u.onlineTime.put(gid, total);
        return reply(0, Json.obj("online_time", total));
    }

    /** E25: keeps the best score per user, gid and score_key (absent = "mark"); ext = the caller's RankItem. */
    private String scoreSubmit(Request r) {
        User u = caller(r);
        if (u == null) {
            return reply(-260, null);
        }
        int score = intParam(r, "score", -1);
        if (score <= 0) {
            return reply(-5, null);
        }
        int gid = intParam(r, "gid", 0);
        String key = scoreKey(r);
        submitScore(u.id, gid, key, score);
        return reply(0, ownItem(ranked(gid, key, null), u, gid));
    }

    /** E20: ext.main = {pageCount, total, content: [RankItem]}; page from 0; is_friend=1 / is_city=1&city_id=C narrow it. */
    private String rankList(Request r) {
        User u = caller(r);
        if (u == null && "1".equals(r.param("is_friend"))) {
            return reply(-260, null);
        }
        int gid = intParam(r, "gid", 0);
        List<Score> ranked = ranked(gid, scoreKey(r), members(r, u));
        int size = Math.max(1, intParam(r, "page_size", 10));
        int from = Math.max(0, intParam(r, "page", 0)) * size;
        List<Object> content = new ArrayList<Object>();
        for (int i = from; i < Math.min(ranked.size(), from + size); i++) {
            content.add(rankItem(ranked, i, users.get(ranked.get(i).uid), gid));
        }
        return reply(0, Json.obj("main", Json.obj("pageCount", (ranked.size() + size - 1) / size,
                "total", ranked.size(), "content", content)));
    }

    /** E19: ext = the caller's RankItem (score and count_rank 0 without a score; count_all = ranked players; rank_type, remainDay). */
    private String markInfo(Request r) {
        User u = caller(r);
        if (u == null) {
            return reply(-260, null);
        }
        int gid = intParam(r, "gid", 0);
        Map<String, Object> item = ownItem(ranked(gid, scoreKey(r), members(r, u)), u, gid);
        // rank_type: 3 for a city ranking, 2 for the others (rank over total).
        item.put("rank_type", "1".equals(r.param("is_city")) ? 3 : 2);
        // remainDay: the ms left to the weekly settlement, next Monday at 00:00.
        LocalDateTime settlement = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).atStartOfDay();
        item.put("remainDay", Duration.between(LocalDateTime.now(), settlement).toMillis());
        return reply(0, item);
    }

    // ---- shared ----

    private User newUser() {
        User u = new User(nextUid++);
        users.put(u.id, u);
        return u;
    }

    User caller(Request r) {
        String token = r.param("access_token");
        Integer id = token == null ? null : tokens.get(token);
        if (id == null && r.headerParam("param", "access_token") != null) {
            id = tokens.get(r.headerParam("param", "access_token"));
        }
        if (id == null) {
            String uid = r.headerParam("req_log", "log_uid");
            id = uid != null && uid.matches("\\d+") && users.containsKey(Integer.valueOf(uid)) ? Integer.valueOf(uid) : null;
        }
        return id == null ? null : users.get(id);
    }

    private static String scoreKey(Request r) {
        String key = r.param("score_key");
        return empty(key) ? "mark" : key;
    }

    private Map<Integer, Score> board(int gid, String key) {
        Map<Integer, Score> board = boards.get(gid + "/" + key);
        if (board == null) {
            board = new HashMap<Integer, Score>();
            boards.put(gid + "/" + key, board);
        }
        return board;
    }

    /** The uids a rank request covers: the caller and friends (is_friend=1), a city (is_city=1), or all (null). */
    private Set<Integer> members(Request r, User caller) {
        if ("1".equals(r.param("is_friend"))) {
            Set<Integer> ids = new HashSet<Integer>(caller.friends);
            ids.add(caller.id);
            return ids;
        }
        if ("1".equals(r.param("is_city"))) {
            Set<Integer> ids = new HashSet<Integer>();
            int city = intParam(r, "city_id", 0);
            for (User u : users.values()) {
                if (u.cityId == city) {
                    ids.add(u.id);
                }
            }
            return ids;
        }
        return null;
    }

    /** Best scores, highest first (earlier first on a tie), of the given uids or of everybody. */
    List<Score> ranked(int gid, String key, Set<Integer> members) {
        List<Score> list = new ArrayList<Score>();
        for (Score s : board(gid, key).values()) {
            if (members == null || members.contains(s.uid)) {
                list.add(s);
            }
        }
        Collections.sort(list, new Comparator<Score>() {
            public int compare(Score a, Score b) {
                if (a.score != b.score) {
                    return a.score > b.score ? -1 : 1;
                }
                return a.time != b.time ? (a.time < b.time ? -1 : 1) : a.uid - b.uid;
            }
        });
        return list;
    }

    private Map<String, Object> ownItem(List<Score> ranked, User u, int gid) {
        for (int i = 0; i < ranked.size(); i++) {
            if (ranked.get(i).uid == u.id) {
                return rankItem(ranked, i, u, gid);
            }
        }
        return rankItem(ranked, -1, u, gid);
    }

    /** A RankItem for u at index (-1 = not ranked); pre_id/pre_nickname name the player ranked just above. */
    Map<String, Object> rankItem(List<Score> ranked, int index, User u, int gid) {
        Map<String, Object> item = Json.obj("id", u.id, "gid", gid, "nickname", u.nickname, "head_url", u.headUrl,
                "gender", u.sex, "phone", u.phone, "declaration", u.declaration,
                "score", index < 0 ? 0 : ranked.get(index).score, "count_rank", index + 1, "count_all", ranked.size(),
                "last_time", index < 0 ? 0 : ranked.get(index).time, "win", u.win, "fail", u.fail, "draw", u.draw);
        if (index > 0) {
            User pre = users.get(ranked.get(index - 1).uid);
            item.put("pre_id", pre.id);
            item.put("pre_nickname", pre.nickname);
        }
        Game g = games.get(gid);
        if (g != null && g.rankUnit != null) {
            item.put("rank_unit", g.rankUnit);
        }
        return item;
    }

    static String reply(int code, Object ext) {
        return ext == null ? Json.write(Json.obj("code", code)) : Json.write(Json.obj("code", code, "ext", ext));
    }

    static int intParam(Request r, String name, int fallback) {
        return (int) longParam(r, name, fallback);
    }

    private static long longParam(Request r, String name, long fallback) {
        try {
            return Long.parseLong(r.param(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
