/*
 * init must run once before any use, which YogaApplication does; the single shared editor is
 * handed out as is, so callers put values on it and commit themselves.
 */
package app.yoga.base.common;

import android.content.Context;
import android.content.SharedPreferences;

/** The saved session: one SharedPreferences file. */
public class SessionPrefs {

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
