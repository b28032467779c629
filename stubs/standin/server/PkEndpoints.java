/*
 * Part of the stand-in for the game server used by the tests and the example run (see StandInServer);
 * not a rebuild of any real server.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The PK endpoints: the caller's declaration (get and set), the opponents (pk/start.json) and a fight
 * (pk/result.json), decided by the best "mark" scores of the two players. Called from GameData.handle
 * with its lock held. Layouts as SnsResponseCallback reads them (funCodes 21, 26, 39, 27).
 */
final class PkEndpoints {
    /** Words a declaration may not contain (set.json answers -5). */
    static final List<String> SENSITIVE_WORDS = Arrays.asList("傻逼", "操你", "fuck");
    /** Longest declaration accepted, as the SDK's input tells the player. */
    static final int MAX_DECLARATION = 18;
    /** Opponents listed by start.json. */
    static final int OPPONENTS = 9;

    private PkEndpoints() {
    }

    /** E32: ext = {declaration} of the caller ("" when none was set); -260 without a caller. */
    static String declarationGet(GameData data, Request r) {
        GameData.User u = data.caller(r);
        if (u == null) {
            return GameData.reply(-260, null);
        }
        return GameData.reply(0, Json.obj("declaration", u.declaration));
    }

    /**
     * E35: stores the trimmed declaration on the caller; -5 when it is empty, longer than 18 characters
     * or holds a sensitive word; -260 without a caller.
     */
    static String declarationSet(GameData data, Request r) {
        GameData.User u = data.caller(r);
        if (u == null) {
            return GameData.reply(-260, null);
        }
        String text = r.param("declaration") == null ? "" : r.param("declaration").trim();
        if (text.isEmpty() || text.length() > MAX_DECLARATION) {
            return GameData.reply(-5, null);
        }
        for (String word : SENSITIVE_WORDS) {
            if (text.toLowerCase().contains(word)) {
                return GameData.reply(-5, null);
            }
        }
        u.declaration = text;
        return GameData.reply(0, null);
    }

    /**
     * E33: the players of gid with a score other than the caller, up to 9 around the caller's place in
     * the rank (highest first), as RankItems with their declarations. ext = {rank: the caller's rank,
     * main: {pageCount, total, content}}; -1 when the caller has no score in gid, -260 without a caller.
     */
    static String start(GameData data, Request r) {
        GameData.User u = data.caller(r);
        if (u == null) {
            return GameData.reply(-260, null);
        }
        int gid = GameData.intParam(r, "gid", 0);
        List<GameData.Score> ranked = data.ranked(gid, "mark", null);
        int own = -1;
        for (int i = 0; i < ranked.size(); i++) {
            if (ranked.get(i).uid == u.id) {
                own = i;
            }
        }
        if (own < 0) {
            return GameData.reply(-1, null);
        }
        int others = ranked.size() - 1;
        int from = Math.max(0, Math.min(own - OPPONENTS / 2, others - OPPONENTS));
        List<Object> content = new ArrayList<Object>();
        for (int i = from; i < ranked.size() && content.size() < OPPONENTS; i++) {
            if (i != own) {
                content.add(data.rankItem(ranked, i, data.users.get(ranked.get(i).uid), gid));
            }
        }
        return GameData.reply(0, Json.obj("rank", own + 1,
                "main", Json.obj("pageCount", 1, "total", content.size(), "content", content)));
    }

    /**
     * E34: the caller fights player uid in gid: the higher best score wins, equal scores tie; win, fail
     * and draw are counted on both players. ext = {result: 1 win, 0 tie, -1 loss for the caller,
     * opponent: the opponent's RankItem}; -1 when either has no score in gid or uid is the caller,
     * -260 without a caller.
     */
    static String result(GameData data, Request r) {
        GameData.User u = data.caller(r);
        if (u == null) {
            return GameData.reply(-260, null);
        }
        int gid = GameData.intParam(r, "gid", 0);
        GameData.User opponent = data.users.get(GameData.intParam(r, "uid", 0));
        List<GameData.Score> ranked = data.ranked(gid, "mark", null);
        int own = -1;
        int other = -1;
        for (int i = 0; i < ranked.size(); i++) {
            if (ranked.get(i).uid == u.id) {
                own = i;
            } else if (opponent != null && ranked.get(i).uid == opponent.id) {
                other = i;
            }
        }
        if (own < 0 || other < 0) {
            return GameData.reply(-1, null);
        }
        int result = Integer.compare(ranked.get(own).score, ranked.get(other).score);
        if (result > 0) {
            u.win++;
            opponent.fail++;
        } else if (result < 0) {
            u.fail++;
            opponent.win++;
        } else {
            u.draw++;
            opponent.draw++;
        }
        return GameData.reply(0, Json.obj("result", result,
                "opponent", data.rankItem(ranked, other, opponent, gid)));
    }
}
