/*
 * Applies a pause-state change to the runner and clears both the fast-forward and mouse-button
 * ids. As the other effects read those ids, this means speed 1 and the left button.
 */
package net.midaza.butterscotch.android

import androidx.compose.runtime.MutableState
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

internal class PauseChangeEffect(
    private val isPaused: Boolean,
    private val keys: VirtualKeyState,
    private val butterscotchRunner: ButterscotchDroidRunner,
    private val fastForwardActiveButtonId: MutableState<UUID?>,
    private val activeMouseButtonId: MutableState<UUID?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Release the held keys only when resuming
        if (!isPaused) {
            // Held keys are released before the runner is unpaused.
            keys.releaseAll()
        }
        butterscotchRunner.paused.value = isPaused

        // Also reset any fast-forward / mouse button overrides
        fastForwardActiveButtonId.value = null
        activeMouseButtonId.value = null
    }
}
