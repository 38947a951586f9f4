/*
 * string can be called many times; it returns the same held text.
 */
package app.core;

/**
 * A response's body, read whole when the response arrived.
 */
public class ResponseBody {
    private final String text;

    ResponseBody(String text) {
        this.text = text;
    }

    public String string() {
        return text;
    }
}
