package net.midaza.butterscotch.android.components

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

import net.midaza.butterscotch.android.VirtualKeyState
import net.midaza.butterscotch.android.layouts.InputBinding

/**
 * The gesture an action button runs for each touch.
 *
 * Presses the button on touch-down and keeps the key held until the finger lifts or the pointer is
 * cancelled.
 */
internal class ActionButtonGesture(
    private val keys: VirtualKeyState,
    private val binding: InputBinding,
    private val pressed: MutableState<Boolean>,
) : suspend (AwaitPointerEventScope) -> Unit {
    /**
     * Each call handles one touch. The caller repeats it through awaitEachGesture.
     */
    override suspend fun invoke(scope: AwaitPointerEventScope) = gesture.invoke(scope)

    // The restricted pointer calls must run inside an AwaitPointerEventScope extension lambda.
    private val gesture: suspend AwaitPointerEventScope.() -> Unit = { awaitGesture() }

    private suspend fun AwaitPointerEventScope.awaitGesture() {
        // requireUnconsumed = false lets the button react even when another handler has already
        // consumed the down event.
        val down = awaitFirstDown(requireUnconsumed = false)
        // Consuming the down makes handlers that require an unconsumed down ignore this touch.
        down.consume()
        pressed.value = true
        // The acquire is counted, so another element holding the same binding keeps it pressed
        // after this button lets go.
        keys.acquire(binding)

        try {
            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Main)
                // If the tracked pointer vanishes from the event, the loop ends and the key is
                // released as on a normal lift.
                val change = event.changes.firstOrNull { it.id == down.id } ?: break
                // Other pointers and moves are ignored; only the lift of the first finger ends the
                // hold.
                if (change.pressed) continue
                change.consume()
                break
            }
        } catch (cancel: Throwable) {
            // Release the key even when the gesture is cancelled.
            pressed.value = false
            keys.release(binding)
            // Rethrowing keeps a cancellation propagating after the cleanup instead of ending the
            // gesture as if it had completed.
            throw cancel
        }
        // The pressed flag is cleared and the key released on both the normal path and the
        // exception path, so they stay paired with the acquire above.
        pressed.value = false
        keys.release(binding)
    }
}
