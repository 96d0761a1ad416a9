/*
 * Defines a serializable closed set of input bindings: either a gamepad device and button pair, or
 * a keyboard key code.
 */
package net.midaza.butterscotch.android.layouts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class InputBinding {
    /**
     * The serial names are the type tags written for each variant in polymorphic serialized
     * output.
     */
    @Serializable @SerialName("GamepadButton")
    data class GamepadButton(val device: Int, val button: Int) : InputBinding()

    @Serializable @SerialName("Keyboard")
    data class Keyboard(val vk: Int) : InputBinding()
}
