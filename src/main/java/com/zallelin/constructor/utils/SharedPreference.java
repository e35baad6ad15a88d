/*
 * Wraps the private "MyPrefs" preferences file and one editor created at construction. Edits made
 * through that editor are saved only when the caller runs apply or commit, and each instance has
 * its own editor.
 */
package com.zallelin.constructor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. Java, so callers can use both sp.pref / sp.editor and
 * sp.getPref() / sp.getEditor().
 */
public class SharedPreference {
    private final SharedPreferences pref;
    private final SharedPreferences.Editor editor;

    public SharedPreference(Context context) {
        pref = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public SharedPreferences getPref() {
        return pref;
    }

    public SharedPreferences.Editor getEditor() {
        return editor;
    }
}
