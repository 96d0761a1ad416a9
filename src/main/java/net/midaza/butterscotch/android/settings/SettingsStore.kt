package net.midaza.butterscotch.android.settings

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** The app-wide settings, kept in SharedPreferences and observable by Compose. */
class SettingsStore(context: Context) {
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    private var showFpsState by mutableStateOf(prefs.getBoolean(SHOW_FPS, false))

    /** Shows the frames per second on the game screen. */
    var showFps: Boolean
        get() = showFpsState
        set(value) {
            showFpsState = value
            prefs.edit().putBoolean(SHOW_FPS, value).apply()
        }

    private companion object {
        const val SHOW_FPS = "show_fps"
    }
}
