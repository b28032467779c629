/*
 * Part of the stand-in for the game server used by the tests and the example run (see StandInServer);
 * not a rebuild of any real server.
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The game card and game screens' endpoints besides detailinfo.json (GameData): user info, score card, medal list,
 * the developer's other games, and two files per added game: its icon
 * (/files/icon/G.png, a small PNG in one colour made here) and its APK (/files/apk/G.apk, a small zip
 * naming the game and its package). Called with the GameData lock held.
 */
final class GameEndpoints {
    private GameEndpoints() {
    }

    /**
     * E27: the score card of uid (absent = the caller) in gid: ext = {game, stat, user, rank, rankCode,
     * highScore, win, fail, game_reviews}, ranked by the "mark" board. rankCode 1-3 = first to third,
     * 4 = top ten, 5 = below or unranked. Code -260 without the user, -1 for a game not added.
     */
    static String scoreCard(GameData data, Request r) {
        GameData.User u = user(data, r);
        if (u == null) {
            return GameData.reply(-260, null);
        }
        GameData.Game g = data.games.get(GameData.intParam(r, "gid", 0));
        if (g == null) {
            return GameData.reply(-1, null);
        }
        int index = rankIndex(data, g.gid, u);
        int score = index < 0 ? 0 : data.ranked(g.gid, "mark", null).get(index).score;
        Map<String, Object> game = Json.obj("gameId", g.gid, "gameName", g.name, "gameHeadPicPath", g.iconUrl,
                "introduction", g.introduction, "downloadPath", g.downloadUrl);
        if (!g.shots.isEmpty()) {
            game.put("gameShortPicPath", g.shots);
        }
        if (g.rankUnit != null) {
            game.put("rankUnit", g.rankUnit);
        }
        Long online = u.onlineTime.get(g.gid);
        Integer logins = u.logins.get(g.gid);
        Map<String, Object> stat = Json.obj("onlineTime", online == null ? 0 : online,
                "loginCounts", logins == null ? 0 : logins);
        Map<String, Object> user = Json.obj("nickname", u.nickname, "head_url", u.headUrl, "sex", u.sex,
                "province", u.province, "city", u.city);
        int rankCode = index < 0 ? 5 : index < 3 ? index + 1 : index < 10 ? 4 : 5;
        String reviews = index < 0 ? "还没有成绩，快去玩一局吧" : "最高" + score + "，排名第" + (index + 1);
        return GameData.reply(0, Json.obj("game", game, "stat", stat, "user", user,
                "rank", index < 0 ? "暂无排名" : "第" + (index + 1) + "名", "rankCode", rankCode,
                "highScore", score, "win", u.win, "fail", u.fail, "game_reviews", reviews));
    }

    /**
     * E4: the profile of uid (absent = the caller): ext = {id, nickname, head_url, sex, phone, province, city,
     * birthday, declaration, isFriend (1 when a friend of the caller)}. Code -260 without the user.
     */
    static String userInfo(GameData data, Request r) {
        GameData.User u = user(data, r);
        if (u == null) {
            return GameData.reply(-260, null);
        }
        GameData.User caller = data.caller(r);
        return GameData.reply(0, Json.obj("id", u.id, "nickname", u.nickname, "head_url", u.headUrl, "sex", u.sex,
                "phone", u.phone, "province", u.province, "city", u.city, "birthday", u.birthday,
                "declaration", u.declaration, "isFriend", caller != null && caller.friends.contains(u.id) ? 1 : 0));
    }

    /**
     * E28: the medals of uid (-1 or absent = the caller) in gid, ext.main.content[] = gold, silver and
     * copper crown (1 while ranked first, second, third) and five medals: PK expert (PKs played), PK
     * king (PKs won), faithful player (logins), model worker (hours played), rookie (PKs lost).
     */
    static String medals(GameData data, Request r) {
        GameData.User u = user(data, r);
        if (u == null) {
            return GameData.reply(-260, null);
        }
        int gid = GameData.intParam(r, "gid", 0);
        int index = rankIndex(data, gid, u);
        Integer logins = u.logins.get(gid);
        Long online = u.onlineTime.get(gid);
        List<Object> content = new ArrayList<Object>();
        content.add(medal(gid, u, index == 0 ? 1 : 0, "gold_crown", "crown", "金冠：排行榜第一名"));
        content.add(medal(gid, u, index == 1 ? 1 : 0, "silver_crown", "crown", "银冠：排行榜第二名"));
        content.add(medal(gid, u, index == 2 ? 1 : 0, "copper_crown", "crown", "铜冠：排行榜第三名"));
        content.add(medal(gid, u, u.win + u.fail + u.draw, "pk_daren", "medal", "PK达人：参加PK的次数"));
        content.add(medal(gid, u, u.win, "pk_king", "medal", "PK之王：PK获胜的次数"));
        content.add(medal(gid, u, logins == null ? 0 : logins, "faithful_player", "medal", "忠实玩家：登录游戏的次数"));
        content.add(medal(gid, u, online == null ? 0 : (int) (online / 3600000), "lamor", "medal", "劳模：游戏的小时数"));
        content.add(medal(gid, u, u.fail, "playing_chicken", "medal", "菜鸟：PK失败的次数"));
        return GameData.reply(0, Json.obj("main", Json.obj("pageCount", 1, "total", content.size(),
                "content", content)));
    }

    /**
     * E8: the other games of gid's provider, by gid, one page (page from 0, page_size rows): ext =
     * {pageCount, total, content: [{gid, name, icon_url, download_url, size, tag: [label], package_name}]}.
     * Code -1 for a game not added.
     */
    static String devGames(GameData data, Request r) {
        GameData.Game of = data.games.get(GameData.intParam(r, "gid", 0));
        if (of == null) {
            return GameData.reply(-1, null);
        }
        List<GameData.Game> same = new ArrayList<GameData.Game>();
        for (GameData.Game g : new TreeMap<Integer, GameData.Game>(data.games).values()) {
            if (g.gid != of.gid && g.provider.equals(of.provider)) {
                same.add(g);
            }
        }
        int size = Math.max(1, GameData.intParam(r, "page_size", 10));
        int from = Math.max(0, GameData.intParam(r, "page", 0)) * size;
        List<Object> content = new ArrayList<Object>();
        for (int i = from; i < Math.min(same.size(), from + size); i++) {
            GameData.Game g = same.get(i);
            List<String> tag = new ArrayList<String>();
            tag.add(g.label);
            content.add(Json.obj("gid", g.gid, "name", g.name, "icon_url", g.iconUrl, "download_url", g.downloadUrl,
                    "size", g.sizeKb, "tag", tag, "package_name", g.packageName));
        }
        return GameData.reply(0, Json.obj("pageCount", (same.size() + size - 1) / size, "total", same.size(),
                "content", content));
    }

    /**
     * The bytes of /files/icon/G.png or /files/apk/G.apk for an added game G, or of an uploaded avatar,
     * else null (HTTP 404).
     */
    static byte[] file(GameData data, Request r) {
        if (r.path.startsWith("/files/avatar/")) {
            synchronized (data) {
                return data.avatars.get(r.path);
            }
        }
        boolean icon = r.path.startsWith("/files/icon/") && r.path.endsWith(".png");
        boolean apk = r.path.startsWith("/files/apk/") && r.path.endsWith(".apk");
        if (!icon && !apk) {
            return null;
        }
        synchronized (data) {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            GameData.Game g;
            try {
                g = data.games.get(Integer.valueOf(name.substring(0, name.indexOf('.'))));
            } catch (NumberFormatException e) {
                return null;
            }
            if (g == null) {
                return null;
            }
            try {
                return icon ? png(16, 16, 0x204080 + g.gid * 0x1537) : apk(g);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The media type of a path file() serves. */
    static String fileType(String path) {
        if (path.startsWith("/files/avatar/")) {
            String ext = path.substring(path.lastIndexOf('.') + 1);
            return "image/" + ("jpg".equals(ext) ? "jpeg" : ext);
        }
        return path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
    }

    private static GameData.User user(GameData data, Request r) {
        int uid = GameData.intParam(r, "uid", -1);
        return uid == -1 ? data.caller(r) : data.users.get(uid);
    }

    /** The user's index on gid's "mark" board, -1 when not ranked. */
    private static int rankIndex(GameData data, int gid, GameData.User u) {
        List<GameData.Score> ranked = data.ranked(gid, "mark", null);
        for (int i = 0; i < ranked.size(); i++) {
            if (ranked.get(i).uid == u.id) {
                return i;
            }
        }
        return -1;
    }

    private static Map<String, Object> medal(int gid, GameData.User u, int count, String type, String parent,
            String remark) {
        return Json.obj("gId", gid, "uId", u.id, "count", count, "remark", remark, "medal_type", type,
                "parent_type", parent);
    }

    /** A w x h PNG (8-bit RGB, no filter) in one colour. */
    private static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflate = new DeflaterOutputStream(pixels);
        for (int y = 0; y < h; y++) {
            deflate.write(0);
            for (int x = 0; x < w; x++) {
                deflate.write(rgb >> 16 & 0xff);
                deflate.write(rgb >> 8 & 0xff);
                deflate.write(rgb & 0xff);
            }
        }
        deflate.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(w);
        ihdr.writeInt(h);
        ihdr.write(new byte[] {8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        byte[] name = type.getBytes("ISO-8859-1");
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        data.writeInt(body.length);
        data.write(name);
        data.write(body);
        data.writeInt((int) crc.getValue());
    }

    /** A zip with one entry, game.txt: the game's id, name and package. */
    private static byte[] apk(GameData.Game g) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("game.txt"));
        zip.write(("gid=" + g.gid + "\nname=" + g.name + "\npackage=" + g.packageName + "\n").getBytes("UTF-8"));
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }
}
