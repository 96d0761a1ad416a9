/*
 * Returns a copy of a game entry with the runner OS taken from the form state, and other fields
 * kept.
 */
package net.midaza.butterscotch.android.screens

import net.midaza.butterscotch.android.components.GameMetadataFormState
import net.midaza.butterscotch.android.library.GameEntry

internal class GameEntryRunnerOsUpdate(private val state: GameMetadataFormState) : (GameEntry) -> GameEntry {
    override fun invoke(game: GameEntry) = game.copy(runnerOs = state.runnerOs)
}
