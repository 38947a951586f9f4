/*
 * One shared instance wraps a single Prefs boolean key, option_four, which reads false until it is
 * set.
 */
package app.core;

/**
 * Option four, kept through Prefs.
 */
public class FlagPrefs {
    private static final FlagPrefs INSTANCE = new FlagPrefs();

    public static FlagPrefs getInstance() {
        return INSTANCE;
    }

    public boolean getOptionFour() {
        return Prefs.getBoolean("option_four", false);
    }

    public void setOptionFour(boolean value) {
        Prefs.putBoolean("option_four", value);
    }
}
