package app.core;

public class LogFactory {
    public static Log2 getLogger(String tag) {
        return new Log2(tag);
    }
}
