/*
 * Sends the fast-forward speed to the runner based on state. With no active button id the speed is
 * 1. Otherwise it is the speed of the FastForward element in the current layout that has that id.
 */
package net.midaza.butterscotch.android

import androidx.compose.runtime.MutableState
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import net.midaza.butterscotch.android.layouts.GamepadElement
import net.midaza.butterscotch.android.layouts.GamepadLayout

internal class FastForwardSpeedEffect(
    private val butterscotchRunner: ButterscotchDroidRunner,
    private val fastForwardActiveButtonId: MutableState<UUID?>,
    private val layout: MutableState<GamepadLayout>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (fastForwardActiveButtonId.value != null) {
            // firstOrNull returns null when no element has the id, and the nullable cast passes
            // that null through to the else branch below.
            val fastForwardElement = layout.value.elements.firstOrNull { it.id == fastForwardActiveButtonId.value } as GamepadElement.FastForward?

            if (fastForwardElement != null)
                butterscotchRunner.setFastForwardSpeed(fastForwardElement.speed)
            else
                fastForwardActiveButtonId.value = null // fast-forwarding button is not active
        } else {
            butterscotchRunner.setFastForwardSpeed(1f) // 1.0 means no fast forwarding
        }
    }
}
