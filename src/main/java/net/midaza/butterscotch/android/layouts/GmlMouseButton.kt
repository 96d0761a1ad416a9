package net.midaza.butterscotch.android.layouts

import kotlinx.serialization.Serializable

/**
 * Mouse button identifiers used by Butterscotch bindings.
 */
@Serializable
enum class GmlMouseButton(val id: Int) {
    /**
     * The id values start at 1, not 0, so they differ from the ordinal and must not be swapped for
     * it.
     */
    LEFT_BUTTON(1),
    RIGHT_BUTTON(2),
    MIDDLE_BUTTON(3),
}
