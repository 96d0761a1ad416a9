/*
 * A suspend function object taking a CoroutineScope, which it ignores, that drops pending gamepad
 * layout edits. It points the editor's working and initial layouts back at the layout held in
 * state, clears the active fast-forward button id, and sets the mouse button override back to the
 * left button.
 */
package net.midaza.butterscotch.android

import androidx.compose.runtime.MutableState
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import net.midaza.butterscotch.android.components.GamepadEditorState
import net.midaza.butterscotch.android.layouts.GamepadLayout
import net.midaza.butterscotch.android.layouts.GmlMouseButton

internal class DiscardLayoutEdits(
    private val mouseButtonOverride: MutableState<GmlMouseButton>,
    private val editorState: MutableState<GamepadEditorState?>,
    private val layout: MutableState<GamepadLayout>,
    private val fastForwardActiveButtonId: MutableState<UUID?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Reset the working layout to the last-saved baseline
        val currentEditorState = editorState.value
        if (currentEditorState != null) {
            // Setting both fields from the same value leaves the editor with no difference between
            // the working and initial layouts.
            currentEditorState.layout = layout.value
            currentEditorState.initialLayout = layout.value
        }

        // Reset the fast-forward and mouse button overrides as well
        fastForwardActiveButtonId.value = null

        mouseButtonOverride.value = GmlMouseButton.LEFT_BUTTON
    }
}
