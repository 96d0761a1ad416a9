package net.midaza.butterscotch.android.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import net.midaza.butterscotch.android.layouts.GamepadElement
import net.midaza.butterscotch.android.layouts.GamepadLayout

/** The layout being edited on the game screen, and the saved layout that the editing began from. */
class GamepadEditorState(layout: GamepadLayout, initialLayout: GamepadLayout) {
    /**
     * Both are snapshot state, so composables that read them recompose on every change.
     */
    var layout by mutableStateOf(layout)
    var initialLayout by mutableStateOf(initialLayout)

    /** Moves the element with [element]'s id by a fraction of the screen. */
    fun move(element: GamepadElement, dx: Float, dy: Float) {
        // Positions are screen fractions, so a 54 px drag on a 1080 px width gives dx 0.05. Every
        // other element is kept unchanged.
        layout = layout.copy(elements = layout.elements.map { if (it.id == element.id) it.movedTo(it.x + dx, it.y + dy) else it })
    }
}
