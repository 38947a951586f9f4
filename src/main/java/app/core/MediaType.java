/*
 * Wraps a content-type string with surrounding whitespace trimmed; parse checks nothing else and
 * throws on a null value.
 */
package app.core;

/**
 * A content type such as "text/x-markdown; charset=utf-8".
 */
public class MediaType {
    private final String value;

    private MediaType(String value) {
        this.value = value;
    }

    public static MediaType parse(String value) {
        return new MediaType(value.trim());
    }

    @Override
    public String toString() {
        return value;
    }
}
