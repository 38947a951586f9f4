/*
 * Hands out Calls that carry the client's connect timeout. A plain new client has zero, which
 * leaves each request's HttpOptions in charge.
 */
package app.core;

import java.util.concurrent.TimeUnit;

/**
 * Makes calls for requests, over java.net.HttpURLConnection. A connect timeout set through the
 * builder applies to each of its calls in place of the request's own.
 */
public class HttpClient {
    private final long connectTimeoutMs;

    public HttpClient() {
        this(0);
    }

    private HttpClient(long connectTimeoutMs) {
        this.connectTimeoutMs = connectTimeoutMs;
    }

    /**
     * The builder starts from zero, not from this client's timeout.
     */
    public Builder newBuilder() {
        return new Builder();
    }

    public Call newCall(Request request) {
        return new Call(request, connectTimeoutMs);
    }

    public static class Builder {
        long connectTimeoutMs;

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            // For example, 10 seconds becomes 10000; Call.execute narrows it to an int later.
            connectTimeoutMs = unit.toMillis(timeout);
            return this;
        }

        public HttpClient build() {
            return new HttpClient(connectTimeoutMs);
        }
    }
}
