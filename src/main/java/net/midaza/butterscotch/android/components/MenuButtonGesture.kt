package net.midaza.butterscotch.android.components

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * Gesture for the menu button: each touch-down fires [onMenuOpen] once; no release
 * is awaited.
 */
internal class MenuButtonGesture(
    private val onMenuOpen: () -> Unit
) : suspend (AwaitPointerEventScope) -> Unit {
    // The restricted pointer calls must run inside an AwaitPointerEventScope extension lambda.
    private val gesture: suspend AwaitPointerEventScope.() -> Unit = {
        val pointerDown = awaitFirstDown(requireUnconsumed = false)
        pointerDown.consume()
        onMenuOpen()
    }

    /**
     * Runs one gesture only; the caller must repeat it for later touches to open the menu again.
     */
    override suspend fun invoke(scope: AwaitPointerEventScope) {
        // The down is consumed before the callback so other handlers ignore this touch.
        gesture.invoke(scope)
    }
}
