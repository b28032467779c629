/*
 * Runs one request and delivers the outcome on the given Looper's thread. It calls
 * HttpHelper.execute with the dispatcher's config and converts the body on the thread running this
 * task through the callback's doInBackground. It then posts a SuccessDelivery, JsonDelivery or
 * FailureDelivery through a Handler on that Looper. A StringTaskCallback gets the raw text and a
 * JsonTaskCallback gets it parsed as a JSONObject; a callback of any other type receives nothing.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class RequestTask implements Runnable {
    private RequestDispatcher parent;
    private final TaskCallback callback;
    private final Looper looper;
    private final String url;
    private final RequestParams params;

    RequestTask(RequestDispatcher parent, TaskCallback callback, Looper looper, String url, RequestParams params) {
        this.parent = parent;
        this.callback = callback;
        this.looper = looper;
        this.url = url;
        this.params = params;
    }

    @Override
    public final void run() {
        if (this.callback instanceof StringTaskCallback) {
            StringTaskCallback callback = (StringTaskCallback) this.callback;

            // The Handler is bound to the stored Looper, not to the running thread, so
            // handleResult and onFailed run on the Looper's thread.
            Handler handler = new Handler(looper);

            String result;
            try {
                result = HttpHelper.execute(url, parent.config, params);
            } catch (ApiException e) {
                handler.post(new FailureDelivery(callback, e));
                return;
            }

            // A null or empty body fails here, before doInBackground ever sees it.
            if (TextUtils.isEmpty(result)) {
                ApiException exception = new ApiException("The result is null or empty.");
                handler.post(new FailureDelivery(callback, exception));
            } else {
                Object out;
                try {
                    // Anything doInBackground throws is reported as a failure with code 2.
                    out = callback.doInBackground(result);
                    handler.post(new SuccessDelivery(callback, out));

                } catch (Exception e) {
                    ApiException exception = new ApiException(e, 2);
                    handler.post(new FailureDelivery(callback, exception));
                }
            }
        } else if (this.callback instanceof JsonTaskCallback) {
            JsonTaskCallback callback = (JsonTaskCallback) this.callback;

            Handler handler = new Handler(looper);

            JSONObject json;
            try {
                String result = HttpHelper.execute(url, parent.config, params);
                // This path has no empty check: an empty body fails JSON parsing and is reported
                // with code 2.
                json = new JSONObject(result);
            } catch (ApiException e) {
                handler.post(new FailureDelivery(callback, e));
                return;
            } catch (JSONException e) {
                ApiException exception = new ApiException(e.getLocalizedMessage(), 2);
                handler.post(new FailureDelivery(callback, exception));
                return;
            }

            try {
                // Conversion errors also get code 2, but only their message is passed on, whereas
                // the string path passes the exception itself.
                Object out = callback.doInBackground(json);
                handler.post(new JsonDelivery(callback, out));
            } catch (Exception e) {
                ApiException exception = new ApiException(e.getLocalizedMessage(), 2);
                handler.post(new FailureDelivery(callback, exception));
            }
        }
    }
}
