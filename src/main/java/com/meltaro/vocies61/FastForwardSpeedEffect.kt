/*
 * Keeps the runner's fast-forward speed in step with the layout. When an active fast-forward
 * button id is set, that element's speed is applied; otherwise speed 1 is set.
 */
package com.meltaro.vocies61

import androidx.compose.runtime.MutableState
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import net.midaza.butterscotch.android.ButterscotchDroidRunner
import net.midaza.butterscotch.android.layouts.GamepadElement
import net.midaza.butterscotch.android.layouts.GamepadLayout

internal class FastForwardSpeedEffect(
    private val runner: ButterscotchDroidRunner,
    private val fastForwardActiveButtonId: MutableState<UUID?>,
    private val layout: MutableState<GamepadLayout>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (fastForwardActiveButtonId.value != null) {
            // The safe cast gives null both when no element has the id and when the matching
            // element is not a fast-forward element. Either case leads to the id being cleared
            // below.
            val activeFf = layout.value.elements
                .firstOrNull { it.id == fastForwardActiveButtonId.value } as? GamepadElement.FastForward
            if (activeFf != null) {
                runner.setFastForwardSpeed(activeFf.speed)
            } else {
                // No fast-forward element with the active id in the layout: clear it
                fastForwardActiveButtonId.value = null
            }
        } else {
            runner.setFastForwardSpeed(1f)
        }
    }
}
