/*
 * Uploads a bitmap avatar as an HTTP multipart POST off the UI thread and reports the URL the
 * server returns. The task must be executed with a String[] of three values: access token, file
 * type, and the file name that keys the image part. doInBackground first shows a cancelable
 * progress dialog on the UI thread through ProgressDialogShower, then encodes the bitmap.
 * postMultipart writes the text parts, the image part and the closing delimiter, and sets
 * resultCode as a side effect. onPostExecute hands that code and the URL to the EventDispatcher,
 * then dismisses the dialog.
 */
package cn.egame.terminal.snsforgame.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class AvatarUploadTask extends AsyncTask {
    private Bitmap avatar;

    private String avatarUrl;

    Activity activity;

    ProgressDialog progressDialog;

    private EventDispatcher listener;

    /**
     * Set to 0 after a 200 response whose JSON parsed and to -1 on every other outcome of
     * postMultipart; onPostExecute reads it on the UI thread.
     */
    private int resultCode;

    public AvatarUploadTask(Activity activity, EventDispatcher listener, Bitmap avatar, String avatarUrl) {
        this.activity = activity;
        this.listener = listener;
        this.avatarUrl = avatarUrl;
        this.avatar = avatar;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        // The cast requires the argument array to be a String[] with at least three elements, in
        // the order uploadAvatar reads them.
        return uploadAvatar((String[]) args);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Null when postMultipart failed, an empty string when encoding failed or uploadAvatar
        // caught an exception, otherwise the first entry of the response's ext array.
        String url = (String) result;
        if (listener != null) {
            listener.dispatch(resultCode, url);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    private String uploadAvatar(String... params) {
        // A ProgressDialog has to be created on the UI thread, so the shower is posted there and
        // the upload carries on without waiting for it.
        activity.runOnUiThread(new ProgressDialogShower(this));
        HashMap<String, String> textMap = new HashMap<String, String>();
        textMap.put("access_token", params[0]);
        textMap.put("file_type", params[1]);
        HashMap<String, byte[]> fileMap = new HashMap<String, byte[]>();
        byte[] bitmapByteArray = BitmapUtil.toByteArray(avatar);
        // If the bitmap cannot be encoded, nothing is sent and resultCode keeps its current value,
        // which is 0 for a fresh task.
        if (bitmapByteArray == null) {
            return "";
        }
        // The third argument becomes the file name, and its extension chooses the image subtype in
        // postMultipart.
        fileMap.put(params[2], bitmapByteArray);
        try {
            Logger.info("rowan", "update avatar url : " + avatarUrl);
            return  postMultipart(avatarUrl,textMap,fileMap);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * BOUNDARY and PREFIX are both the two-dash marker written before the per-request random
     * token.
     */
    private static final String BOUNDARY = "--";

    private static final String PREFIX = "--";

    /**
     * Multipart headers and delimiters must end in CRLF.
     */
    private static final String LINE_END = "\r\n";

    private static final String CONTENT_TYPE = "multipart/form-data";

    private static final String CHARSET = "UTF-8";

    /**
     * multipart形式上传文件与文本信息
     */
    private String postMultipart(String address, Map<String, String> textMap, Map<String, byte[]> fileMap) {
        // A random UUID makes it unlikely that the delimiter also appears inside the image bytes.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection urlConn = null;
        DataOutputStream dos = null;
        try {
            URL url = new URL(address);
            urlConn = (HttpURLConnection) url.openConnection();
            // Reads that exceed 6000 ms throw an IOException, which ends in the -1 / null result
            // below.
            urlConn.setReadTimeout(6 * 1000);
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setUseCaches(false);
            urlConn.setRequestMethod("POST");
            urlConn.setRequestProperty("connection", "keep-alive");
            urlConn.setRequestProperty("Charsert", "UTF-8");
            // The boundary value declared here must be the same token that is written between the
            // parts below.
            urlConn.setRequestProperty("Content-Type", CONTENT_TYPE + ";" + "boundary" + "=" + boundary);
            // Logging parameters are merged with request parameters, and the request ones
            // overwrite any shared keys; each resulting entry is sent as a request header.
            Map<String, String> headers = SnsUtils.buildLogParams(activity);
            headers.putAll(SnsUtils.buildRequestParams(activity));

            if (headers != null) {
                Set<Map.Entry<String, String>> keys = headers.entrySet();
                for (Map.Entry<String, String> entry : keys) {
                    urlConn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            urlConn.connect();
            StringBuilder sb = new StringBuilder();

            // Each text field becomes one part: --<uuid> CRLF, its disposition and content-type
            // headers, a blank line, then the value. For example, name="access_token" is followed
            // by the token.
            for (Map.Entry<String, String> entry : textMap.entrySet()) {

                sb.append(BOUNDARY);
                sb.append(boundary);
                sb.append(LINE_END);
                sb.append("Content-Disposition: form-data; " + "name=\"" + entry.getKey() + "\"" + LINE_END);
                sb.append("Content-Type: text/plain" + "; charset=" + CHARSET + LINE_END);
                sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
                sb.append(LINE_END);
                sb.append(entry.getValue());
                sb.append(LINE_END);
            }
            dos = new DataOutputStream(urlConn.getOutputStream());
            // The text parts go out first, encoded as bytes in the platform default charset.
            dos.write(sb.toString().getBytes());
            if (fileMap != null) {
                for (Map.Entry<String, byte[]> entry : fileMap.entrySet()) {
                    StringBuilder builder = new StringBuilder();

                    byte[] fileBytes = entry.getValue();
                    builder.append(PREFIX);
                    builder.append(boundary);
                    builder.append(LINE_END);
                    String filename = entry.getKey();
                    // The subtype is the file name's extension in lower case. "a.JPG" gives jpg,
                    // which is rewritten to jpeg, so the header reads image/jpeg. A name with no
                    // dot is used whole, because lastIndexOf gives -1 and substring starts at 0.
                    String end = filename.substring(filename.lastIndexOf(".") + 1).toLowerCase(Locale.getDefault());
                    if (end.equals("jpg")) {
                        end = "jpeg";
                    }

                    // The form field name is always img; the map key only supplies the filename
                    // attribute.
                    builder.append("Content-Disposition: form-data; name=\"" + "img" + "\"; filename=\"" + filename
                            + "\"" + LINE_END);
                    builder.append("Content-Type: image/" + end + "; charset=" + CHARSET + LINE_END);
                    builder.append(LINE_END);

                    dos.write(builder.toString().getBytes());
                    dos.write(fileBytes);
                    dos.write(LINE_END.getBytes());
                }
                // Closing delimiter: two dashes, the token, two dashes, then CRLF.
                dos.write((PREFIX.toString() + boundary + PREFIX + LINE_END).getBytes());
                dos.flush();

                // Only HTTP 200 counts as success; any other status falls through to resultCode -1
                // and null.
                if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = urlConn.getInputStream();
                    int ch;
                    StringBuilder b = new StringBuilder();
                    while ((ch = in.read()) != -1) {
                        b.append((char) ch);
                    }
                    JSONObject json = new JSONObject(b.toString());
                    resultCode = 0;
                    // A missing ext array throws JSONException and leads to -1. An empty array
                    // gives an empty string while resultCode stays 0.
                    return json.getJSONArray("ext").optString(0);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {

            // The stream and connection are released on every path, including the successful
            // return above.
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        // Reached after any caught exception or a non-200 response.
        resultCode = -1;
        return null;
    }

}
