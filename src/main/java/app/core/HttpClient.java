package app.core;

import java.util.concurrent.TimeUnit;

/**
 * Makes calls for requests, over java.net.HttpURLConnection.
 */
public class HttpClient {
    public Builder newBuilder() {
        return new Builder();
    }

    public Call newCall(Request request) {
        return new Call(request);
    }

    public static class Builder {
        long connectTimeoutMs;

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            connectTimeoutMs = unit.toMillis(timeout);
            return this;
        }
    }
}
