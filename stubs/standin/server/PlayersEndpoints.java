/*
 * Part of the stand-in for the game server used by the tests and the example run (see StandInServer);
 * not a rebuild of any real server.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The players screen's endpoints: the players of a game (game/user.json) and the profile update
 * (update_info.json). Called from GameData.handle with its lock held.
 */
final class PlayersEndpoints {
    private PlayersEndpoints() {
    }

    /**
     * E5: the users who logged in to gid, last login first, narrowed by sex=1|2 and city_id when given;
     * page from 0. ext.main = {pageCount, total, content: [[{uid, lastTime}]]}, ext.ref_users =
     * {"u_<uid>": {id, nickname, head_url, sex}} for the uids of the page.
     */
    static String gameUsers(GameData data, Request r) {
        final int gid = number(r.param("gid"), 0);
        int sex = number(r.param("sex"), 0);
        int city = number(r.param("city_id"), 0);
        List<GameData.User> players = new ArrayList<GameData.User>();
        for (GameData.User u : data.users.values()) {
            if (u.logins.containsKey(gid) && (sex == 0 || u.sex == sex) && (city == 0 || u.cityId == city)) {
                players.add(u);
            }
        }
        Collections.sort(players, new Comparator<GameData.User>() {
            public int compare(GameData.User a, GameData.User b) {
                long ta = lastTime(a, gid);
                long tb = lastTime(b, gid);
                return ta != tb ? (ta > tb ? -1 : 1) : a.id - b.id;
            }
        });
        int size = Math.max(1, number(r.param("page_size"), 10));
        int from = Math.max(0, number(r.param("page"), 0)) * size;
        List<Object> content = new ArrayList<Object>();
        Map<String, Object> refUsers = Json.obj();
        for (int i = from; i < Math.min(players.size(), from + size); i++) {
            GameData.User u = players.get(i);
            content.add(Collections.singletonList(Json.obj("uid", String.valueOf(u.id), "lastTime", lastTime(u, gid))));
            refUsers.put("u_" + u.id, Json.obj("id", u.id, "nickname", u.nickname, "head_url", u.headUrl, "sex", u.sex));
        }
        Map<String, Object> main = Json.obj("pageCount", (players.size() + size - 1) / size,
                "total", players.size(), "content", content);
        return Json.write(Json.obj("code", 0, "ext", Json.obj("main", main, "ref_users", refUsers)));
    }

    /**
     * E2: form fields sex (0-2), birthday, province, city and nickname, each stored on the caller when
     * sent; code -260 without a caller, -5 for a sex that is not a number from 0 to 2 or an empty nickname.
     */
    static String updateInfo(GameData data, Request r) {
        GameData.User u = data.caller(r);
        if (u == null) {
            return Json.write(Json.obj("code", -260));
        }
        String sex = r.param("sex");
        String nickname = r.param("nickname");
        if ((sex != null && !sex.matches("[012]")) || (nickname != null && nickname.trim().isEmpty())) {
            return Json.write(Json.obj("code", -5));
        }
        if (sex != null) {
            u.sex = Integer.parseInt(sex);
        }
        if (nickname != null) {
            u.nickname = nickname.trim();
        }
        if (r.param("birthday") != null) {
            u.birthday = r.param("birthday");
        }
        if (r.param("province") != null) {
            u.province = r.param("province");
        }
        if (r.param("city") != null) {
            u.city = r.param("city");
        }
        return Json.write(Json.obj("code", 0));
    }

    private static long lastTime(GameData.User u, int gid) {
        Long time = u.lastLogin.get(gid);
        return time == null ? 0 : time;
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
