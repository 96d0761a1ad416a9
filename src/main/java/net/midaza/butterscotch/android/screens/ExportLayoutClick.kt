/*
 * A click handler that records which layout is being exported, then launches the activity result
 * launcher with a suggested file name.
 */
package net.midaza.butterscotch.android.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import net.midaza.butterscotch.android.layouts.GamepadLayout

internal class ExportLayoutClick(
    private val layout: GamepadLayout,
    private val exportLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val exportTarget: MutableState<GamepadLayout?>,
) : () -> Unit {
    override fun invoke() {
        // Set before launching, because the launcher's result carries only a Uri and the chosen
        // layout must be looked up from this state.
        exportTarget.value = layout
        // Suggest a file name built from the layout name with unsafe characters replaced
        val suggested = layout.fancyName
            .replace(Regex("[^A-Za-z0-9._-]"), "_")
            .plus(".bslayout")
        exportLauncher.launch(suggested)
    }
}
