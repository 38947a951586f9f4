/*
 * Appends the package name to the update address at class load, so AppContext must be set first.
 */
package app.core;

public class UpdateUrls {
    public static final String UPDATE_URL = "http://appupdates.example/apps/update?chl=GP&pack="
            + AppContext.getAppContext().getPackageName();
}
