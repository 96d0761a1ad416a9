/*
 * Copies the native frame rate into a float state in an endless loop. The loop stops only when its
 * coroutine is cancelled at the delay.
 */
package com.meltaro.vocies61

import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import net.midaza.butterscotch.android.ButterscotchNative

internal class FpsRefreshEffect(
    private val fpsValue: MutableFloatState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Refresh the displayed FPS every half second
        while (true) {
            delay(500)
            fpsValue.floatValue = ButterscotchNative.getFps()
        }
    }
}
