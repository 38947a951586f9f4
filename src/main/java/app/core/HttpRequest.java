/*
 * Builds a POST form from Params, sends it through a shared HttpClient and turns the Call's
 * worker-thread outcome into one main-thread answer. Both Call outcomes go into answer, which
 * posts to a Handler on the context's main looper and picks onSuccess when the error text is null.
 * The nested Callback is a separate interface from app.core.Callback, so the inner class names the
 * latter in full.
 */
package app.core;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Posts a form off the main thread and answers on the main thread: onSuccess for HTTP 200,
 * onError with a message for any other status or a failure to connect.
 */
public class HttpRequest {
    /**
     * One client serves all posts; it has no connect timeout of its own, so each request's default
     * options apply.
     */
    private static final HttpClient CLIENT = new HttpClient();

    public static void post(Context context, String url, Params params, final Callback callback) {
        final Handler handler = new Handler(context.getMainLooper());
        Request request = new Request.Builder().url(url).post(params.toForm()).build();
        CLIENT.newCall(request).enqueue(new app.core.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                answer(handler, callback, "Request failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only 200 counts as success: a 201 or 204 also gives "Server error 201" and so
                // on.
                answer(handler, callback, response.code() == 200 ? null : "Server error " + response.code());
            }
        });
    }

    private static void answer(Handler handler, final Callback callback, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error);
                }
            }
        });
    }

    public interface Callback {
        void onSuccess();

        void onError(String error);
    }

    public static class Params {
        private final String content;
        private final String email;

        Params(Builder builder) {
            content = builder.content;
            email = builder.email;
        }

        String toForm() {
            try {
                // content and email must both be set before build, because each is encoded
                // directly; a space, for example, becomes +.
                return "content=" + URLEncoder.encode(content, "UTF-8")
                        + "&email=" + URLEncoder.encode(email, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Java always supports UTF-8, so this branch does not run in practice.
                throw new IllegalStateException(e);
            }
        }

        public static class Builder {
            private String content;
            private String email;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setEmail(String email) {
                this.email = email;
                return this;
            }

            public Params build() {
                return new Params(this);
            }
        }
    }
}
