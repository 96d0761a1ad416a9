/*
 * Finishes the game activity when invoked with hasExited true; with false it does nothing.
 */
package com.meltaro.vocies61

import kotlinx.coroutines.CoroutineScope
import net.midaza.butterscotch.android.GameActivity

internal class FinishOnExitEffect(
    private val hasExited: Boolean,
    private val activity: GameActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) { if (hasExited) activity.finish() }
}
