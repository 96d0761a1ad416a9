@file:UseSerializers(UUIDSerializer::class)

package net.midaza.butterscotch.android.layouts

import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

/**
 * One control of an on-screen gamepad. [x] and [y] place its centre as fractions of the screen,
 * and [size] is its width and height in dp.
 */
@Serializable
sealed class GamepadElement {
    abstract val id: UUID
    abstract val x: Float
    abstract val y: Float
    abstract val size: Float

    /** The same element, centred at [x], [y]. */
    abstract fun movedTo(x: Float, y: Float): GamepadElement

    @Serializable @SerialName("Button")
    data class Button(
        override val id: UUID, override val x: Float, override val y: Float, override val size: Float,
        val binding: InputBinding,
        val label: String,
    ) : GamepadElement() {
        override fun movedTo(x: Float, y: Float) = copy(x = x, y = y)
    }

    @Serializable @SerialName("Joystick")
    data class Joystick(
        override val id: UUID, override val x: Float, override val y: Float, override val size: Float,
        val up: InputBinding,
        val down: InputBinding,
        val left: InputBinding,
        val right: InputBinding,
    ) : GamepadElement() {
        override fun movedTo(x: Float, y: Float) = copy(x = x, y = y)
    }

    @Serializable @SerialName("AnalogJoystick")
    data class AnalogJoystick(
        override val id: UUID, override val x: Float, override val y: Float, override val size: Float,
        val device: Int,
        val stick: GamepadStick,
    ) : GamepadElement() {
        override fun movedTo(x: Float, y: Float) = copy(x = x, y = y)
    }

    @Serializable @SerialName("FastForward")
    data class FastForward(
        override val id: UUID, override val x: Float, override val y: Float, override val size: Float,
        val speed: Float,
        val toggle: Boolean,
    ) : GamepadElement() {
        override fun movedTo(x: Float, y: Float) = copy(x = x, y = y)
    }

    @Serializable @SerialName("MouseButton")
    data class MouseButton(
        override val id: UUID, override val x: Float, override val y: Float, override val size: Float,
        val button: GmlMouseButton,
        val toggle: Boolean,
    ) : GamepadElement() {
        override fun movedTo(x: Float, y: Float) = copy(x = x, y = y)
    }

    @Serializable @SerialName("Menu")
    data class Menu(
        override val id: UUID, override val x: Float, override val y: Float, override val size: Float,
    ) : GamepadElement() {
        override fun movedTo(x: Float, y: Float) = copy(x = x, y = y)
    }
}
