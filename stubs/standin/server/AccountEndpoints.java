/*
 * Part of the stand-in for the game server used by the tests and the example run (see StandInServer);
 * not a rebuild of any real server.
 */
package standin.server;

import java.util.Random;
import java.util.UUID;

/**
 * The account endpoints on the auth host: SMS codes (validate_code: phone_check, send, verify; type 2
 * = register, 3 = find password), register, set_password (completing an anonymous account) and
 * find_password_by_phone. Called from GameData.handle, under its lock.
 * <p>
 * Codes: -5 bad format (phone not 11 digits starting with 1, password not 6-20 characters, missing
 * client_id or type), -100004 phone not registered, -100005 wrong code, -100006 phone already
 * registered, -260 unknown token. A sent code stays valid until a registration or reset uses it; a
 * test reads it with GameData.lastSmsCode(phone).
 */
final class AccountEndpoints {
    private static final Random RANDOM = new Random();

    private AccountEndpoints() {
    }

    /** Checks the phone for the type (2: not registered, 3: registered) and sends a new code. */
    static String phoneCheck(GameData data, Request r) {
        String phone = r.param("phone");
        int refused = refusePhone(data, phone, r.param("type"));
        if (refused != 0) {
            return reply(refused, null);
        }
        data.smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return reply(0, null);
    }

    /** Resending: the same checks, and a new code replaces the old one. */
    static String sendCode(GameData data, Request r) {
        return phoneCheck(data, r);
    }

    static String verifyCode(GameData data, Request r) {
        String phone = r.param("phone");
        int refused = refusePhone(data, phone, r.param("type"));
        if (refused != 0 && refused != -100006) {
            return reply(refused, null);
        }
        return reply(codeMatches(data, phone, r.param("check_code")) ? 0 : -100005, null);
    }

    /** E42: a new account for the phone, which must have been sent the check_code. */
    static String register(GameData data, Request r) {
        String phone = r.param("username");
        String password = r.param("password");
        int refused = refusePhone(data, phone, "2");
        if (refused != 0) {
            return reply(refused, null);
        }
        if (empty(r.param("client_id")) || !passwordOk(password)) {
            return reply(-5, null);
        }
        if (!codeMatches(data, phone, r.param("check_code"))) {
            return reply(-100005, null);
        }
        data.smsCodes.remove(phone);
        int uid = data.addAccount(phone, password, "");
        data.user(uid).nickname = "player" + uid;
        return reply(0, null);
    }

    /** Completing the token's (anonymous) account with a password. */
    static String setPassword(GameData data, Request r) {
        GameData.User u = data.userByToken(String.valueOf(r.param("access_token")));
        if (u == null) {
            return reply(-260, null);
        }
        if (empty(r.param("client_id")) || !passwordOk(r.param("password"))) {
            return reply(-5, null);
        }
        u.password = r.param("password");
        return reply(0, null);
    }

    /** E41: a new password for the phone's account; ext = a token, as the OAuth endpoint gives. */
    static String resetPassword(GameData data, Request r) {
        String phone = r.param("phone");
        String password = r.param("password");
        int refused = refusePhone(data, phone, "3");
        if (refused != 0) {
            return reply(refused, null);
        }
        if (empty(r.param("client_id")) || !passwordOk(password)) {
            return reply(-5, null);
        }
        if (!codeMatches(data, phone, r.param("check_code"))) {
            return reply(-100005, null);
        }
        data.smsCodes.remove(phone);
        GameData.User u = data.user(data.phones.get(phone));
        u.password = password;
        String token = UUID.randomUUID().toString().replace("-", "");
        data.tokens.put(token, u.id);
        return reply(0, Json.obj("uid", String.valueOf(u.id), "access_token", token,
                "expires_in", "86400", "refresh_token", "r" + token));
    }

    /** 0 when a code may go to the phone for the type, else the refusal code. */
    private static int refusePhone(GameData data, String phone, String type) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return -5;
        }
        boolean registered = data.phones.containsKey(phone);
        if ("2".equals(type)) {
            return registered ? -100006 : 0;
        }
        if ("3".equals(type)) {
            return registered ? 0 : -100004;
        }
        return -5;
    }

    private static boolean codeMatches(GameData data, String phone, String code) {
        String sent = data.smsCodes.get(phone);
        return sent != null && sent.equals(code);
    }

    private static boolean passwordOk(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    private static String reply(int code, Object ext) {
        return ext == null ? Json.write(Json.obj("code", code)) : Json.write(Json.obj("code", code, "ext", ext));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
