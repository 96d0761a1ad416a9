package net.midaza.butterscotch.android.components

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

import net.midaza.butterscotch.android.layouts.GamepadElement

/**
 * The gesture a fast-forward element runs for each touch. A hold button reports a press on
 * touch-down and a release on lift; a toggle button reports only the press.
 */
internal class FastForwardButtonGesture(
    private val element: GamepadElement.FastForward,
    private val onFastForwardPress: (GamepadElement.FastForward) -> Unit,
    private val onFastForwardRelease: (GamepadElement.FastForward) -> Unit,
) : suspend (AwaitPointerEventScope) -> Unit {
    override suspend fun invoke(scope: AwaitPointerEventScope) = gesture.invoke(scope)

    // The restricted pointer calls must run inside an AwaitPointerEventScope extension lambda.
    private val gesture: suspend AwaitPointerEventScope.() -> Unit = { awaitGesture() }

    private suspend fun AwaitPointerEventScope.awaitGesture() {
        val down = awaitFirstDown(requireUnconsumed = false)
        down.consume()

        // A toggle button only reports the press; it is never released by lifting the finger.
        if (element.toggle) {
            // The press is reported on touch-down, before any lift.
            onFastForwardPress(element)
            // Returning ends this gesture at once. awaitEachGesture waits for every pointer to
            // lift before the next down, so one touch gives one press.
            return
        }

        onFastForwardPress(element)
        // A cancelled pointer also returns here, so the release callback runs whether the finger
        // lifts or the gesture is cancelled.
        waitForUpOrCancellation()
        onFastForwardRelease(element)
    }
}
