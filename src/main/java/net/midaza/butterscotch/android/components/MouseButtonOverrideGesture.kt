package net.midaza.butterscotch.android.components

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import net.midaza.butterscotch.android.layouts.GamepadElement

/**
 * Gesture for a mouse-button mapping's override-layer button. Behavior forks on
 * [GamepadElement.MouseButton.toggle]:
 *
 * - toggle=false: fires onMouseButtonPress on touch-down and onMouseButtonRelease
 *   once the pointer is lifted or the gesture is cancelled.
 * - toggle=true: fires onMouseButtonPress once per touch-down; releasing does nothing.
 *
 * In both branches the down-event is consumed first.
 */
internal class MouseButtonOverrideGesture(
    private val element: GamepadElement.MouseButton,
    private val onMouseButtonPress: (GamepadElement.MouseButton) -> Unit,
    private val onMouseButtonRelease: (GamepadElement.MouseButton) -> Unit
) : suspend (AwaitPointerEventScope) -> Unit {
    // The restricted pointer calls must run inside an AwaitPointerEventScope extension lambda.
    private val gesture: suspend AwaitPointerEventScope.() -> Unit = {
        val pointerDown = awaitFirstDown(requireUnconsumed = false)
        pointerDown.consume()
        if (element.toggle) {
            // Toggle mode sends no release, so the receiver of onMouseButtonPress must track the
            // toggled state itself.
            onMouseButtonPress(element)
        } else {
            // Press fires before waiting so the button is held for the whole touch.
            onMouseButtonPress(element)
            // Release fires on lift or cancellation.
            waitForUpOrCancellation()
            // Release fires whether the touch ended normally or was cancelled, so a press is never
            // left held.
            onMouseButtonRelease(element)
        }
    }

    /**
     * Handles one touch per call; the caller must run it again for each gesture.
     */
    override suspend fun invoke(scope: AwaitPointerEventScope) {
        gesture.invoke(scope)
    }
}
