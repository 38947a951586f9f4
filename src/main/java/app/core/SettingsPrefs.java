/*
 * One shared instance maps three option getters and setters onto Prefs boolean keys, each false
 * until set. It also builds custom-view toasts on the application context from AppContext.
 */
package app.core;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Options one to three, kept through Prefs, and a short coloured message.
 */
public class SettingsPrefs {
    private static final SettingsPrefs INSTANCE = new SettingsPrefs();

    public static SettingsPrefs getInstance() {
        return INSTANCE;
    }

    public boolean getOptionOne() {
        return Prefs.getBoolean("option_one", false);
    }

    public void setOptionOne(boolean value) {
        Prefs.putBoolean("option_one", value);
    }

    public boolean getOptionTwo() {
        return Prefs.getBoolean("option_two", false);
    }

    public void setOptionTwo(boolean value) {
        Prefs.putBoolean("option_two", value);
    }

    public boolean getOptionThree() {
        return Prefs.getBoolean("option_three", false);
    }

    public void setOptionThree(boolean value) {
        Prefs.putBoolean("option_three", value);
    }

    /**
     * Shows the message drawn in the colour, as a toast: the short one lasts 2 seconds, the long
     * one 3.5, so a duration of 3.5 seconds or more takes the long one.
     */
    public void showMessage(String message, int color, long durationMs) {
        // The application context means no activity has to be passed in; AppContext must already
        // be set, as Terrace.onCreate does.
        Context context = AppContext.getAppContext();
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(color);
        Toast toast = new Toast(context);
        // setView puts the coloured TextView in place of the standard toast layout.
        toast.setView(text);
        toast.setDuration(durationMs >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
