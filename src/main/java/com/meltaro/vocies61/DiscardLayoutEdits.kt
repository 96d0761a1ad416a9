/*
 * Discards editor changes by setting the open editor's current and initial layout back to the
 * saved layout. It then clears the active fast-forward button and restores the left mouse button.
 */
package com.meltaro.vocies61

import androidx.compose.runtime.MutableState
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import net.midaza.butterscotch.android.components.GamepadEditorState
import net.midaza.butterscotch.android.layouts.GamepadLayout
import net.midaza.butterscotch.android.layouts.GmlMouseButton

internal class DiscardLayoutEdits(
    private val mouseButtonOverride: MutableState<GmlMouseButton?>,
    private val editorState: MutableState<GamepadEditorState?>,
    private val layout: MutableState<GamepadLayout>,
    private val fastForwardActiveButtonId: MutableState<UUID?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no editor open, the layout reset is skipped, but the two resets below still run.
        editorState.value?.let {
            it.layout = layout.value
            it.initialLayout = layout.value
        }
        fastForwardActiveButtonId.value = null
        mouseButtonOverride.value = GmlMouseButton.LEFT_BUTTON
    }
}
