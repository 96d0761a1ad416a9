@file:UseSerializers(UUIDSerializer::class)

package net.midaza.butterscotch.android.library

import java.util.UUID
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers
import net.midaza.butterscotch.android.layouts.UUIDSerializer

/**
 * A game of the library, as kept in its `game.json`. A null layout id means the built-in default
 * layout for that orientation.
 */
@Serializable
data class GameEntry(
    val id: UUID,
    val title: String,
    val favorited: Boolean = false,
    val portraitLayout: UUID? = null,
    val landscapeLayout: UUID? = null,
    val runnerOs: RunnerOs = RunnerOs.WINDOWS,
    val enablePhysicalControllers: Boolean = false,
    val enablePhysicalKeyboard: Boolean = false,
    val enableWidescreenHack: Boolean = false,
    val postProcessing: Boolean = false,
)

/** The system the runner reports to a game (its `os_type`). */
enum class RunnerOs(val displayName: String) {
    WINDOWS("Windows"),
    MACOS("macOS"),
    LINUX("Linux"),
    ANDROID("Android"),
}
