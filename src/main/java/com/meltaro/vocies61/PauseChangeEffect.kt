/*
 * Applies a pause change to the runner and clears both the active fast-forward id and the active
 * mouse button id, so no held control carries across the switch.
 */
package com.meltaro.vocies61

import androidx.compose.runtime.MutableState
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import net.midaza.butterscotch.android.ButterscotchDroidRunner
import net.midaza.butterscotch.android.VirtualKeyState

internal class PauseChangeEffect(
    private val isPaused: Boolean,
    private val keys: VirtualKeyState,
    private val runner: ButterscotchDroidRunner,
    private val fastForwardActiveButtonId: MutableState<UUID?>,
    private val activeMouseButtonId: MutableState<UUID?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Keys are released only when resuming, before the runner is unpaused.
        if (!isPaused) keys.releaseAll()
        runner.paused.value = isPaused
        fastForwardActiveButtonId.value = null
        activeMouseButtonId.value = null
    }
}
