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
 * The home and profile screens' endpoints: the games a player played and the avatar upload. (The profile
 * itself is user/info.json in GameEndpoints, its update update_info.json in PlayersEndpoints, friend requests
 * and deletion FriendEndpoints.) Called with the GameData lock held.
 */
final class HomeEndpoints {
    private HomeEndpoints() {
    }

    /**
     * E3: the games uid (absent = the caller) logged in to that the stand-in knows, last login first, one
     * page (page from 0, page_size rows): ext = {main: {pageCount, total, content: [{gid, name, icon_url,
     * download_url, size, tag, package_name, provider}]}, ref_score: {"g_<gid>": {rankScore}} for the games
     * the user has a "mark" score in}. Code -260 without the user.
     */
    static String playedGames(GameData data, Request r) {
        int uid = GameData.intParam(r, "uid", -1);
        final GameData.User u = uid == -1 ? data.caller(r) : data.users.get(uid);
        if (u == null) {
            return GameData.reply(-260, null);
        }
        List<GameData.Game> played = new ArrayList<GameData.Game>();
        for (Integer gid : u.logins.keySet()) {
            if (data.games.containsKey(gid)) {
                played.add(data.games.get(gid));
            }
        }
        Collections.sort(played, new Comparator<GameData.Game>() {
            public int compare(GameData.Game a, GameData.Game b) {
                long ta = lastLogin(u, a.gid);
                long tb = lastLogin(u, b.gid);
                return ta != tb ? (ta > tb ? -1 : 1) : a.gid - b.gid;
            }
        });
        int size = Math.max(1, GameData.intParam(r, "page_size", 10));
        int from = Math.max(0, GameData.intParam(r, "page", 0)) * size;
        List<Object> content = new ArrayList<Object>();
        Map<String, Object> refScore = Json.obj();
        for (int i = from; i < Math.min(played.size(), from + size); i++) {
            GameData.Game g = played.get(i);
            content.add(Json.obj("gid", g.gid, "name", g.name, "icon_url", g.iconUrl, "download_url", g.downloadUrl,
                    "size", g.sizeKb, "tag", g.label, "package_name", g.packageName, "provider", g.provider));
            Integer score = data.bestScore(u.id, g.gid, "mark");
            if (score != null) {
                refScore.put("g_" + g.gid, Json.obj("rankScore", score));
            }
        }
        return GameData.reply(0, Json.obj("main", Json.obj("pageCount", (played.size() + size - 1) / size,
                "total", played.size(), "content", content), "ref_score", refScore));
    }

    /**
     * E6: a multipart form with the parts access_token (else the caller of the request), file_type and
     * img (a file with an image/* type). The image's address, /files/avatar/UID/TIME.EXT on this host, where
     * its bytes are kept and served (GameEndpoints.file), becomes the user's head_url; ext = [that address].
     * Code -260 without the user, -5 without an image.
     */
    static String uploadImage(GameData data, Request r) {
        String type = r.header("content-type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return GameData.reply(-5, null);
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).trim();
        String token = null;
        String imageType = null;
        byte[] image = null;
        for (String part : r.body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            if (head.contains("name=\"access_token\"")) {
                token = value;
            } else if (head.contains("name=\"img\"") && head.contains("filename=\"") && value.length() > 0) {
                int t = head.indexOf("Content-Type: image/");
                if (t >= 0) {
                    imageType = head.substring(t + "Content-Type: image/".length()).split("[;\r\n]")[0].trim();
                    image = value.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
                }
            }
        }
        GameData.User u = token != null ? data.userByToken(token) : data.caller(r);
        if (u == null) {
            return GameData.reply(-260, null);
        }
        if (imageType == null || imageType.isEmpty()) {
            return GameData.reply(-5, null);
        }
        String path = "/files/avatar/" + u.id + "/" + r.time + "." + ("jpeg".equals(imageType) ? "jpg" : imageType);
        data.avatars.put(path, image);
        u.headUrl = "http://" + r.header("host") + path;
        return GameData.reply(0, Collections.singletonList(u.headUrl));
    }

    private static long lastLogin(GameData.User u, int gid) {
        Long time = u.lastLogin.get(gid);
        return time == null ? 0 : time;
    }
}
