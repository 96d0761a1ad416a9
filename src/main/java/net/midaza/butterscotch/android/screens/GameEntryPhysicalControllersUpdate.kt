/*
 * Returns a copy of a game entry with the physical-controller flag taken from the form state, and
 * all other fields kept.
 */
package net.midaza.butterscotch.android.screens

import net.midaza.butterscotch.android.components.GameMetadataFormState
import net.midaza.butterscotch.android.library.GameEntry

internal class GameEntryPhysicalControllersUpdate(private val state: GameMetadataFormState) : (GameEntry) -> GameEntry {
    override fun invoke(game: GameEntry) = game.copy(enablePhysicalControllers = state.enablePhysicalControllers)
}
