/*
 * Part of the stand-in for the game server used by the tests and the example run (see StandInServer);
 * not a rebuild of any real server.
 */
package standin.server;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The background service's endpoint besides msg_push.json (GameData): the phone book upload
 * (contact/upload.json). Called from GameData.handle with its lock held.
 */
final class StartEndpoints {
    private static final Pattern CONTACT = Pattern.compile(
            "\\{\"name\":\"((?:[^\"\\\\]|\\\\.)*)\",\"phone\":\"((?:[^\"\\\\]|\\\\.)*)\"\\}");

    private StartEndpoints() {
    }

    /**
     * E37: the form field contacts, [{"name":"…","phone":"…"},…], becomes the caller's phone book
     * (phone to name); code -260 without a caller, -5 without the field.
     */
    static String contactUpload(GameData data, Request r) {
        GameData.User u = data.caller(r);
        if (u == null) {
            return Json.write(Json.obj("code", -260));
        }
        String contacts = r.param("contacts");
        if (contacts == null) {
            return Json.write(Json.obj("code", -5));
        }
        Matcher m = CONTACT.matcher(contacts);
        while (m.find()) {
            u.contacts.put(unescape(m.group(2)), unescape(m.group(1)));
        }
        return Json.write(Json.obj("code", 0));
    }

    private static String unescape(String s) {
        return s.replaceAll("\\\\(.)", "$1");
    }
}
