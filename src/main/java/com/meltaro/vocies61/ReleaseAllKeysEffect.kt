/*
 * Calls releaseAll on the virtual key state each time it is invoked, with no condition attached.
 */
package com.meltaro.vocies61

import kotlinx.coroutines.CoroutineScope
import net.midaza.butterscotch.android.VirtualKeyState

internal class ReleaseAllKeysEffect(
    private val keys: VirtualKeyState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) { keys.releaseAll() }
}
