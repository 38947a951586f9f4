/*
 * A status code and its fully read body; Call creates one for every status, errors included.
 */
package app.core;

public class Response {
    private final int code;
    private final ResponseBody body;

    Response(int code, ResponseBody body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public ResponseBody body() {
        return body;
    }
}
