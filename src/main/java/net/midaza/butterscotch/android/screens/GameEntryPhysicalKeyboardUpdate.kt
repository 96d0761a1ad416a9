/*
 * Returns a copy of a game entry with the physical-keyboard flag read from the form state, and
 * other fields kept.
 */
package net.midaza.butterscotch.android.screens

import net.midaza.butterscotch.android.components.GameMetadataFormState
import net.midaza.butterscotch.android.library.GameEntry

internal class GameEntryPhysicalKeyboardUpdate(private val state: GameMetadataFormState) : (GameEntry) -> GameEntry {
    override fun invoke(game: GameEntry) = game.copy(enablePhysicalKeyboard = state.enablePhysicalKeyboard)
}
