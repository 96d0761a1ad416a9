/*
 * Returns a copy of a game entry with the widescreen-hack flag read from the form state, and other
 * fields kept.
 */
package net.midaza.butterscotch.android.screens

import net.midaza.butterscotch.android.components.GameMetadataFormState
import net.midaza.butterscotch.android.library.GameEntry

internal class GameEntryWidescreenHackUpdate(private val state: GameMetadataFormState) : (GameEntry) -> GameEntry {
    override fun invoke(game: GameEntry) = game.copy(enableWidescreenHack = state.enableWidescreenHack)
}
