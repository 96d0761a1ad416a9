package net.midaza.butterscotch.android.layouts

/** A gamepad's analog stick, with the engine's axis indices for its two directions. */
enum class GamepadStick(val horizontalAxisIndex: Int, val verticalAxisIndex: Int) {
    LEFT(0, 1),
    RIGHT(2, 3),
}
