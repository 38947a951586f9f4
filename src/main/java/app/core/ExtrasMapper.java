/*
 * Serialises any EventExtras by passing Gson's JSON text of its fields to org.json's JSONObject.
 */
package app.core;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtrasMapper {
    private static final Gson GSON = new Gson();

    /**
     * The event's fields as JSON; fields that are null are left out. Null gives null.
     */
    public static JSONObject toJsonObject(EventExtras extras) {
        if (extras == null) {
            return null;
        }
        try {
            return new JSONObject(GSON.toJson(extras));
        } catch (JSONException e) {
            // A parse failure is rethrown unchecked, so callers need not catch JSONException.
            throw new IllegalStateException(e);
        }
    }
}
