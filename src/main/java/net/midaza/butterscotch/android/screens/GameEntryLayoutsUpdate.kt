/*
 * Returns a copy of a game entry whose portrait and landscape layouts are taken from the form
 * state, with other fields unchanged.
 */
package net.midaza.butterscotch.android.screens

import net.midaza.butterscotch.android.components.GameMetadataFormState
import net.midaza.butterscotch.android.library.GameEntry

internal class GameEntryLayoutsUpdate(private val state: GameMetadataFormState) : (GameEntry) -> GameEntry {
    override fun invoke(game: GameEntry) = game.copy(
        portraitLayout = state.portraitLayout,
        landscapeLayout = state.landscapeLayout,
    )
}
