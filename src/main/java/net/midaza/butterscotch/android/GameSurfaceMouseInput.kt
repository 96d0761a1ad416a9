/*
 * Turns Compose pointer events on the game surface into runner mouse input. The block loops
 * forever, awaiting each event and then handling each change in it. Presses and releases become
 * button calls, and every change also reports a position. The shared pointer map is written on
 * press and emptied on release.
 */
package net.midaza.butterscotch.android

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerId
import net.midaza.butterscotch.android.layouts.GmlMouseButton

/**
 * Forwards raw pointer events to the runner as mouse input.
 * Tracks pointerId->button mapping so the up-event always matches the down-event.
 */
internal class GameSurfaceMouseInput(
    private val activity: GameActivity,
    private val mouseButtonOverride: MutableState<GmlMouseButton>,
    private val buttonForPointer: MutableMap<PointerId, GmlMouseButton>,
    private val butterscotchRunner: ButterscotchDroidRunner,
) {
    val block: suspend AwaitPointerEventScope.() -> Unit = {
        while (true) {
            val event = awaitPointerEvent()
            // Any pointer event shows the virtual keys again, before its changes are handled.
            activity.setVirtualKeysVisible(true)

            for (change in event.changes) {
                // Only changes whose pressed state flipped count as clicks. Moves while held or
                // hovering only update the position.
                if (change.pressed != change.previousPressed) {
                    if (change.pressed) {
                        // click press
                        val button = mouseButtonOverride.value
                        // The button is taken from the override at press time. A later change to
                        // the override does not affect which button this pointer releases.
                        buttonForPointer[change.id] = button
                        butterscotchRunner.onMouseButton(button, true)
                    } else {
                        // click release
                        val button = buttonForPointer.remove(change.id) ?: GmlMouseButton.LEFT_BUTTON
                        // A release with no recorded press falls back to the left button.
                        butterscotchRunner.onMouseButton(button, false)
                    }
                }

                // Position as a fraction of the surface size
                val fractionX = change.position.x / size.width
                // size is the surface size in pixels. For example, x = 540 on a 1080-wide surface
                // gives 0.5.
                val fractionY = change.position.y / size.height
                butterscotchRunner.onMouseMove(fractionX, fractionY)
            }
        }
    }
}
