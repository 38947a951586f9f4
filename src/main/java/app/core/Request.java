/*
 * Fixed once built: the Builder collects url, method, body and options, and Call reads the
 * package-private fields directly.
 */
package app.core;

/**
 * One HTTP request: url, method, options and, for a POST, a form body.
 */
public class Request {
    final String url;
    final String method;
    final String formBody;
    final HttpOptions options;

    Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        formBody = builder.formBody;
        options = builder.options;
    }

    public static class Builder {
        private String url;
        /**
         * Stays GET unless post is called; get resets both the method and the body.
         */
        private String method = "GET";
        private String formBody;
        /**
         * Every request starts with the 15-second defaults unless options replaces them.
         */
        private HttpOptions options = new HttpOptions.Builder().withDefaults().build();

        public Builder options(HttpOptions options) {
            this.options = options;
            return this;
        }

        public Builder get() {
            method = "GET";
            // The body must be cleared because Call writes one whenever it is non-null, whatever
            // the method.
            formBody = null;
            return this;
        }

        /**
         * A POST of a form, already encoded as application/x-www-form-urlencoded.
         */
        public Builder post(String formBody) {
            method = "POST";
            this.formBody = formBody;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
