/*
 * Static helpers for the SNS SDK: DES encryption keyed by the device id, duration text, parameter
 * maps for requests and logs, log URLs sent through AsyncHttpClient, JSON text for contact lists,
 * first-line file reads, recursive deletion, starting a game download, and saving token, timestamp
 * and uid to the preferences file cn_egame_openapi_opt. The methods do not call one another,
 * except that logAction delegates to logActionCode and toJsonContacts uses escapeJson.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SnsUtils {
    SnsUtils parent;
    SnsUtils next;
    int size;
    BaseFragment tracker;
    int left;
    int top;
    int width;
    int height;
    ArrayList items;

    SnsUtils() {
    }

    /**
     * Encrypts the UTF-8 bytes of dataStr with DES/CBC/PKCS5Padding and a constant IV, returning
     * the ciphertext Base64-encoded. Any exception, such as a null dataStr or a device id too
     * short for a key, returns the literal "error" instead of throwing.
     */
    public static String encryptDes(String dataStr) {
        try {
            IvParameterSpec iv = new IvParameterSpec(new byte[]{11, 12, 13, 14,
                    15, 16, 17, 18});
            // DESKeySpec uses only the first 8 bytes of the device id, encoded in the default
            // charset; fewer than 8 bytes throws into the catch.
            DESKeySpec desKeySpec = new DESKeySpec(
                    UserPrefs.getDeviceId(EgameSnsApp.getApp()).getBytes());
            SecretKeySpec key = new SecretKeySpec(desKeySpec.getKey(), "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return Base64.encode(cipher.doFinal(dataStr.getBytes("UTF8")), 0);
        } catch (Exception e) {
            return "error";
        } 
    }

    /**
     * Gives whole days when the span is at least one day, otherwise the truncated hour count plus
     * one. For example, 2 days 3 hours gives "2天", 5,400,000 ms (1.5 h) gives 1 + 1 = "2小时", and
     * exactly 3,600,000 ms also gives "2小时".
     */
    public static String formatDuration(long duration) {
        String display = "";
        // 86,400,000 fits in an int; the divisions still run in long because duration is long.
        int dayMillis = 1000 * 60 * 60 * 24;
        int hour = 1000 * 60 * 60;

        if ((int) (duration / dayMillis) > 0)
            display += (int) (duration / dayMillis) + "天";
        else if ((int) (duration / hour) == 24)
            display += (int) (duration / hour) + "小时";
        else
            display += ((int) (duration / hour) + 1) + "小时";

        return display;
    }

    /**
     * Returns a single "param" entry holding imei, client_id and access_token as serialized by
     * ParamBuilder.
     */
    public static HashMap buildRequestParams(Context context) {
        HashMap rp = new HashMap();

        StringBuilder paramVal = new StringBuilder();
        ParamBuilder params = new ParamBuilder();
        params.append("imei", UserPrefs.getDeviceId(context));
        params.append("client_id", EgameSnsApp.getClientId());
        params.append("access_token", UserPrefs.getToken(context));
        paramVal.append(params.toString());
        rp.put("param", paramVal.toString());

        return rp;
    }

    /**
     * Appends the short class name, '{' and the identity hash in hex, e.g. "Foo{1b6d3586", with no
     * closing brace; a null instance appends "null".
     */
    public static void appendObjectInfo(Object instance, StringBuilder buffer) {
        if (instance != null) {
            String name = instance.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the part after the last '.' of the
            // full name is used instead, e.g. "Foo$1".
            if (name == null || name.length() <= 0) {
                name = instance.getClass().getName();
                int len = name.lastIndexOf('.');
                if (len > 0) {
                    name = name.substring(len + 1);
                }
            }
            buffer.append(name);
            buffer.append('{');
            buffer.append(Integer.toHexString(System.identityHashCode(instance)));
        } else {
            buffer.append("null");
        }
    }

    /**
     * Read first line of file
     * 
     * @param file
     *            path of the file
     * @return first line of file, or null on error
     */
    public static String readFirstLine(String file) {
        File f = new File(file);
        if (!f.exists() || f.isDirectory()) {
            return null;
        }
        String str = null;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(f);
            br = new BufferedReader(fr);
            // readLine also returns null for an empty file, so a null result can mean an empty
            // file, a missing path, a directory or a read error.
            str = br.readLine();
        } catch (FileNotFoundException e) {
            Logger.debug("AddressUtils", e.getLocalizedMessage());
        } catch (IOException e) {
            Logger.debug("AddressUtils", e.getLocalizedMessage());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Logger.debug("AddressUtils", e.getLocalizedMessage());
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    Logger.debug("AddressUtils", e.getLocalizedMessage());
                }
            }
        }
        return str;
    }

    /**
     * Starts the download with a GameDownloadListener for this item, passing position and gid as
     * strings. It then posts a Message with what 101 and arg1 set to the gid through
     * HandlerRegistry under key 2.
     */
    public static void downloadGame(GameItem info, int position) {
        Logger.debug("kyson", "download url : " + info.downloadUrl);
        NetworkUtil.startDownload(EgameSnsApp.getApp(), info.downloadUrl,
                info.gid, info.getPackageName(),
                new GameDownloadListener(info), String.valueOf(position),
                String.valueOf(info.gid));

        Message message = new Message();
        message.what = 101;
        message.arg1 = info.gid;
        HandlerRegistry.dispatchMessage(2, message);
    }

    /**
     * True only for a non-null name of at least 2 chars whose GBK encoding is 2 to 16 bytes. For
     * example, four Chinese characters are 8 bytes and pass, while 17 ASCII letters fail. If GBK
     * were unsupported, len would stay 0 and the name would fail.
     */
    public static boolean isValidName(String name, int minLen, int maxLen) {
        if (name == null || (name.length() < 2)) {
            return false;
        }
        int len = 0;
        try {
            len = name.getBytes("gbk").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (len > 16 || len < 2) {
            return false;
        }
        return true;
    }

    /**
     * Writes a JSON array. Null elements become "", Strings and Integers become escaped quoted
     * strings, and anything else is cast to ContactEntry and written as an object with name and
     * phone, so any other type throws ClassCastException. A null or empty list gives "[]".
     */
    public static String toJsonContacts(List contacts) {
        StringBuilder sb = new StringBuilder("[");
        if (contacts != null && contacts.size() > 0) {
            for (Object o : contacts) {
                StringBuilder sub = new StringBuilder();
                if (o == null) {
                    sub.append("\"\"");
                } else if (o instanceof String || o instanceof Integer) {
                    sub.append("\"").append(escapeJson(o)).append("\"");
                } else {
                    ContactEntry contact = (ContactEntry) o;
                    StringBuilder contact_sb = new StringBuilder();

                    contact_sb.append("{");
                    if (o != null) {
                        contact_sb.append("\"name\":").append("\"" + escapeJson(contact.name) + "\"").append(",");
                        contact_sb.append("\"phone\":").append("\"" + escapeJson(contact.phone) + "\"");
                        contact_sb.append("}");
                    } else {
                        contact_sb.append("}");
                    }
                    sub.append(contact_sb.toString());
                }
                // Every element is followed by a comma, and the last comma is then overwritten
                // with ']', so ["a","", becomes ["a",""].
                sb.append(sub.toString()).append(",");
            }
            sb.setCharAt(sb.length() - 1, ']');
        } else {
            sb.append("]");
        }

        return sb.toString();
    }

    // Escapes backslashes and quotes so the value can sit inside a JSON string
    private static String escapeJson(Object value) {
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again; a null value becomes the text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static void logPageCode(Context context, int pageCode) {
        // The parameter is appended right after the URL from logSetUrl; no separator is added
        // here.
        String url = ServerUrls.logSetUrl();
        String log_page_code = "log_page_code" + '=' + pageCode;
        AsyncHttpClient.getInstance().request(url + log_page_code);
    }

    /**
     * Packs device, SDK and game identifiers into one "req_log" entry via ParamBuilder; the screen
     * size is written as width*height in pixels, e.g. "720*1280".
     */
    public static HashMap buildLogParams(Context context) {
        HashMap params = new HashMap();
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics);

        StringBuilder logParamVal = new StringBuilder();
        ParamBuilder logParams = new ParamBuilder();
        logParams.append("log_version_code", "SNS_SDK_2.0.0");
        logParams.append("log_imsi", UserPrefs.getSubscriberIdCached(context));
        logParams.append("log_device_id", UserPrefs.getDeviceId(context));
        logParams.append("log_model", Build.MODEL);
        logParams.append("log_api_level", Build.VERSION.SDK);
        logParams.append("log_brand", Build.BRAND);
        logParams.append("log_screen_px", outMetrics.widthPixels + "*"
                + outMetrics.heightPixels);
        logParams.append("log_sdk_version", "SNS_SDK_2.0.0");
        logParams.append("fromer", "10120102");
        logParams.append("log_gid", EgameSnsApp.getGameId());
        logParams.append("log_uid", EgameSnsApp.getUserId());
        logParams.append("log_cid", EgameSnsApp.getClientId());
        logParamVal.append(logParams.toString());
        params.put("req_log", logParamVal.toString());

        return params;
    }

    /**
     * Deletes children first because File.delete removes only empty directories; the delete after
     * the branch then removes the directory itself. A missing path only logs a message.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isFile()) {
                fileOrDirectory.delete();
            } else if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles())
                    deleteRecursive(child);
            }
            fileOrDirectory.delete();
            return;
        }
        Logger.debug("kyson", EgameSnsApp.getApp().getString(R.string.file_not_exist));
    }    

    /**
     * A null or empty token keeps any stored one; commit writes synchronously.
     */
    public static void saveToken(Context ctx, String token) {
        if (!TextUtils.isEmpty(token)) {
            SharedPreferences sp = ctx.getSharedPreferences(
                    "cn_egame_openapi_opt", Context.MODE_PRIVATE);
            sp.edit().putString("t", token).commit();
        }
    }

    /**
     * Returns the leftmost run of six digits, or "" when there is none or content is empty. A
     * longer run gives its first six digits, e.g. "code 1234567" gives "123456".
     */
    public static String extractSixDigits(String content) {
        if (TextUtils.isEmpty(content))
            return "";
        String regEx = "[\\d]{6}";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(content);
        String code_num = "";
        if (m.find()) {
            code_num = m.group();
        }
        return code_num;
    }

    public static void logAction(Context context, int logActionCode) {
        // The null varargs argument makes ext null, so no ext parameters are sent.
        logActionCode(logActionCode, false, null);
    }

    /**
     * Uses key "tv" in the same preferences file that saveToken and saveUid use.
     */
    public static void saveTimestamp(Context ctx, long timestamp) {
        SharedPreferences sp = ctx.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("tv", timestamp);
        editor.commit();
    }

    /**
     * Builds the log URL from log_action_code, is_cp=1 only when isCp, and up to three extra
     * values as ext1 to ext3, then requests it. For example, (5, true, "a", "b", "c", "d") gives
     * ...log_action_code=5&is_cp=1&ext1=a&ext2=b&ext3=c and drops "d".
     */
    public static void logActionCode(int actionCode, boolean isCp,
            String... ext) {
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrls.logSetUrl());

        sb.append("log_action_code=" + actionCode);
        sb.append(isCp ? "&is_cp=1" : "");
        if (ext != null && ext.length > 0) {
            int num = 0;
            for (String val : ext) {
                sb.append("&ext" + (++num) + "=" + val);
                if (num == 3) {
                    break;
                }
            }
        }

        AsyncHttpClient.getInstance().request(sb.toString());
    }

    public static void saveUid(Context ctx, String uid) {
        SharedPreferences sp = ctx.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("uid", uid);
        editor.commit();
    }  
    
}
