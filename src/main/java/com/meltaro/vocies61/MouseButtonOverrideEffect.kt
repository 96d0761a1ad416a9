/*
 * Picks the mouse button that the override state should hold: the button of the layout element
 * whose id is active, or the left button by default.
 */
package com.meltaro.vocies61

import androidx.compose.runtime.MutableState
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import net.midaza.butterscotch.android.layouts.GamepadElement
import net.midaza.butterscotch.android.layouts.GamepadLayout
import net.midaza.butterscotch.android.layouts.GmlMouseButton

internal class MouseButtonOverrideEffect(
    private val mouseButtonOverride: MutableState<GmlMouseButton?>,
    private val layout: MutableState<GamepadLayout>,
    private val activeMouseButtonId: MutableState<UUID?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null active id, an id not in the layout, or an element that is not a mouse button all
        // fall back to the left button.
        val pressedButton = layout.value.elements
            .firstOrNull { it.id == activeMouseButtonId.value } as? GamepadElement.MouseButton
        mouseButtonOverride.value = pressedButton?.button ?: GmlMouseButton.LEFT_BUTTON
    }
}
