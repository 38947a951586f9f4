/*
 * Gives a new TagLogger for the tag on every call; nothing is cached.
 */
package app.core;

public class LogFactory {
    public static TagLogger getLogger(String tag) {
        return new TagLogger(tag);
    }
}
