/*
 * A click handler that puts its layout into the shared renameTarget state and leaves the renaming
 * to whatever reads that state.
 */
package net.midaza.butterscotch.android.screens

import androidx.compose.runtime.MutableState
import net.midaza.butterscotch.android.layouts.GamepadLayout

internal class RenameLayoutClick(
    private val layout: GamepadLayout,
    private val renameTarget: MutableState<GamepadLayout?>,
) : () -> Unit {
    override fun invoke() {
        renameTarget.value = layout
    }
}
