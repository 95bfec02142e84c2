package com.velmelix.gallerymosaic.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in user's id and token. Its file is not Utilities' "GM_Pref", so clear() at
 * logout removes only what is kept here and leaves settings such as the currency alone.
 */
public class TinyDB {

    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = context.getSharedPreferences("GM_TinyDB", Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when nothing is kept under key.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
