package net.midaza.butterscotch.android

import kotlinx.coroutines.CoroutineScope

/** Finishes the activity when the game has exited. */
internal class FinishOnExitEffect(
    private val hasExited: Boolean,
    private val activity: GameActivity,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Does nothing when the game has not exited, so it can run again without effect.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (hasExited) {
            activity.finish()
        }
    }
}
