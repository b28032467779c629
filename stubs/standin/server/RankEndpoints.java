/*
 * Part of the stand-in for the game server used by the tests and the example run (see StandInServer);
 * not a rebuild of any real server.
 */
package standin.server;

/**
 * The rank screens' endpoints besides rank.json and markinfo.json (GameData): the player's city
 * (position/set.json) and leaving the rank list (rank/exit.json). Called from GameData.handle with its
 * lock held.
 */
final class RankEndpoints {
    private RankEndpoints() {
    }

    /**
     * E29: stores city_id as the caller's city, which rank.json and markinfo.json with is_city=1 and
     * game/user.json with city_id go by; code -260 without a caller, -5 without a city id above 0.
     */
    static String setPosition(GameData data, Request r) {
        GameData.User u = data.caller(r);
        if (u == null) {
            return Json.write(Json.obj("code", -260));
        }
        int city = number(r.param("city_id"), 0);
        if (city <= 0) {
            return Json.write(Json.obj("code", -5));
        }
        u.cityId = city;
        return Json.write(Json.obj("code", 0));
    }

    /** E36: the caller left the rank list; the call stays in the request record. Code -260 without a caller. */
    static String rankExit(GameData data, Request r) {
        return Json.write(Json.obj("code", data.caller(r) == null ? -260 : 0));
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
