/*
 * Runs GET requests on a shared HTTP client with a 30 second connect timeout and delivers each
 * result on the main thread through ResultCallback. fetch enqueues the call, and the response
 * handler turns the outcome into state 1 with the body text or state 0 with a fixed message. The
 * notify methods post that result to a main-looper Handler. The static block creates one instance,
 * and getInstance returns it.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class NetworkClient {
    private static final HttpClient CLIENT;
    private static final MediaType MARKDOWN_TYPE = MediaType.parse("text/x-markdown; charset=utf-8");
    private static NetworkClient instance;
    /**
     * request and call hold only the most recent fetch; each new fetch replaces them.
     */
    private Call call;
    private Request request;
    private Handler handler;

    static {
        CLIENT = new HttpClient().newBuilder().
                connectTimeout(30, TimeUnit.SECONDS).build();
        instance = new NetworkClient();
    }

    private NetworkClient() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static NetworkClient getInstance() {
        return instance;
    }


    public void fetch(String url, final ResultCallback callback) {
        this.request = new Request.Builder().options(
                new HttpOptions.Builder().withDefaults().build()).
                get().url(url).build();
        this.call = CLIENT.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The exception is not forwarded; callers see only the fixed failure text.
                NetworkClient.this.notifyFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A 200 response's body is read as text, logged and handed on; any other status
                // reports a failure.
                if (response.code() == 200) {
                    ResponseBody body = response.body();
                    String msg = body.string();
                    Logger.logDebug(msg);
                    NetworkClient.this.notifySuccess(callback, msg);
                } else {
                    NetworkClient.this.notifyFailure(callback, null);
                }
            }
        });
    }

    private void notifyFailure(final ResultCallback callback, Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onResult(0, "request failure");
            }
        });
    }

    private void notifySuccess(final ResultCallback callback, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null body text sends nothing, so the callback is not called at all.
                if (callback != null && message != null)
                    callback.onResult(1, message);
            }
        });
    }


    public interface ResultCallback {
        void onResult(int state, String msg);
    }
}
