/*
 * Wraps VirtualKeyState.releaseAll as a suspend block whose CoroutineScope argument is ignored.
 */
package net.midaza.butterscotch.android

import kotlinx.coroutines.CoroutineScope

/** Releases every held virtual key. */
internal class ReleaseAllKeysEffect(
    private val keys: VirtualKeyState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        keys.releaseAll()
    }
}
