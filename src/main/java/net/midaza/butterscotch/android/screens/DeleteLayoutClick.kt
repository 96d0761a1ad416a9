/*
 * A click handler that puts its layout into the shared deleteTarget state, so whatever reads that
 * state learns which layout to delete.
 */
package net.midaza.butterscotch.android.screens

import androidx.compose.runtime.MutableState
import net.midaza.butterscotch.android.layouts.GamepadLayout

internal class DeleteLayoutClick(
    private val layout: GamepadLayout,
    private val deleteTarget: MutableState<GamepadLayout?>,
) : () -> Unit {
    override fun invoke() {
        deleteTarget.value = layout
    }
}
