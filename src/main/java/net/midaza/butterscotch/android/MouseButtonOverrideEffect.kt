/*
 * Derives the mouse button override from the active mouse-button id. It uses the button of the
 * MouseButton element in the current layout with that id, or the left button when the id is null
 * or matches no element.
 */
package net.midaza.butterscotch.android

import androidx.compose.runtime.MutableState
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import net.midaza.butterscotch.android.layouts.GamepadElement
import net.midaza.butterscotch.android.layouts.GamepadLayout
import net.midaza.butterscotch.android.layouts.GmlMouseButton

internal class MouseButtonOverrideEffect(
    private val mouseButtonOverride: MutableState<GmlMouseButton>,
    private val layout: MutableState<GamepadLayout>,
    private val activeMouseButtonId: MutableState<UUID?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Keep track of the active mouse pointer element
        val mouseButtonElement = layout.value.elements.firstOrNull { it.id == activeMouseButtonId.value } as GamepadElement.MouseButton?
        mouseButtonOverride.value = mouseButtonElement?.button ?: GmlMouseButton.LEFT_BUTTON
    }
}
