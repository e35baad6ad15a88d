/*
 * Stores the chosen language in the shared preference key "language" and switches a context's
 * resources to match. Saving and applying are separate calls, so a caller that only saves sees no
 * change until updateResources runs.
 */
package com.zallelin.constructor.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Saves and applies the app language. The flags are the values the "language" preference holds.
 */
object LocaleManagerMew {
    const val mEnglishFlag = "English"
    const val mChineseFlag = "Chinese"

    fun persistLanguagePreference(context: Context, language: String) {
        SharedPreference(context).editor.putString("language", language).apply()
    }

    fun updateResources(context: Context, language: String) {
        // Any string other than the Chinese flag, including an unknown one, selects English.
        val locale = if (language == mChineseFlag) Locale.CHINESE else Locale.ENGLISH
        // Setting the JVM default as well keeps locale-dependent formatting in step with the
        // resources.
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }
}
