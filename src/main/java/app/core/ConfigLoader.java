/*
 * Fills the shared SETTINGS from a class-path resource when load is called; readers such as
 * EventTracker see empty settings before then.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the analytics settings from analytics.properties, which ships beside this class.
 */
public class ConfigLoader {
    static final Properties SETTINGS = new Properties();

    public static void load() {
        try (InputStream in = ConfigLoader.class.getResourceAsStream("analytics.properties")) {
            // A missing resource leaves SETTINGS empty and raises no error.
            if (in != null) {
                SETTINGS.load(in);
            }
        } catch (IOException e) {
            Logger.logError(e);
        }
    }
}
