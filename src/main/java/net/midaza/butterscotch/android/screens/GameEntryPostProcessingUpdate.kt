/*
 * Returns a copy of a game entry whose post-processing value comes from the form state, and other
 * fields are kept.
 */
package net.midaza.butterscotch.android.screens

import net.midaza.butterscotch.android.components.GameMetadataFormState
import net.midaza.butterscotch.android.library.GameEntry

internal class GameEntryPostProcessingUpdate(private val state: GameMetadataFormState) : (GameEntry) -> GameEntry {
    override fun invoke(game: GameEntry) = game.copy(postProcessing = state.postProcessing)
}
