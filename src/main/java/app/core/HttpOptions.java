/*
 * Holds the connect and read timeouts, in milliseconds, that Call.execute sets on its connection.
 */
package app.core;

/**
 * The connection options that a request applies.
 */
public class HttpOptions {
    final int connectTimeoutMs;
    final int readTimeoutMs;

    HttpOptions(Builder builder) {
        connectTimeoutMs = builder.connectTimeoutMs;
        readTimeoutMs = builder.readTimeoutMs;
    }

    public static class Builder {
        private int connectTimeoutMs;
        private int readTimeoutMs;

        /**
         * Without this call both timeouts stay 0, which HttpURLConnection takes as waiting without
         * limit.
         */
        public Builder withDefaults() {
            connectTimeoutMs = 15000;
            readTimeoutMs = 15000;
            return this;
        }

        public HttpOptions build() {
            return new HttpOptions(this);
        }
    }
}
