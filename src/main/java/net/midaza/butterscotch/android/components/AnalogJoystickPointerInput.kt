package net.midaza.butterscotch.android.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChanged

import kotlin.math.sqrt

import net.midaza.butterscotch.android.VirtualKeyState
import net.midaza.butterscotch.android.layouts.GamepadStick

/**
 * Pointer input of an analog joystick: the drag gesture only attaches in interactive mode, and
 * only the pointer that went down first moves the thumb.
 *
 * Dragging updates [thumbOffset] and writes the two [GamepadStick] axis values on every pointer
 * move. Releasing zeroes both axes.
 */
internal class AnalogJoystickPointerInput(
    private val interactive: Boolean,
    private val holding: MutableState<Boolean>,
    private val keys: VirtualKeyState,
    private val device: Int,
    private val stick: GamepadStick,
    private val thumbOffset: MutableState<Offset>,
) : PointerInputEventHandler {
    /**
     * interactive is fixed for this instance. The caller builds a new handler, keyed on
     * interactive and the element, when either changes.
     */
    override suspend fun PointerInputScope.invoke() {
        // Returning without awaiting means no gesture is ever detected, so the stick never writes
        // axis values.
        if (!interactive) return
        awaitEachGesture {
            val down = awaitFirstDown(requireUnconsumed = false)
            down.consume()
            // Size is read at each touch-down, so a resized element uses its new centre and radius
            // from the next gesture on.
            val halfWidthPx = size.width / 2f
            val halfHeightPx = size.height / 2f
            // The thumb's clamp radius: half of the smaller dimension.
            val trackRadiusPx = minOf(size.width, size.height) / 2f
            // For a 120 x 80 px element, the centre is (60, 40) and the radius is 40.
            val centerPx = Offset(halfWidthPx, halfHeightPx)

            fun updateThumb(position: Offset) {
                val raw = position - centerPx
                val distance = sqrt(raw.x * raw.x + raw.y * raw.y)
                val clamped = if (distance > trackRadiusPx) {
                    // Scaling by radius over distance keeps the direction and puts the thumb on
                    // the rim; distance is above a non-negative radius here, so it is never zero.
                    raw * (trackRadiusPx / distance)
                } else {
                    raw
                }
                // The offset is in px relative to the centre and never lies outside the radius.
                thumbOffset.value = clamped

                // Dividing by the radius maps the rim to ±1, so a 25 px offset on a 50 px radius
                // gives 0.5. A zero-size element gives 0 instead of dividing by zero.
                val xAxis = if (trackRadiusPx > 0f) (clamped.x / trackRadiusPx).coerceIn(-1f, 1f) else 0f
                val yAxis = if (trackRadiusPx > 0f) (clamped.y / trackRadiusPx).coerceIn(-1f, 1f) else 0f
                // y is positive downwards, as on screen. A drag straight down to the rim gives
                // axes (0, 1).
                keys.setAxis(device, stick.horizontalAxisIndex, xAxis)
                keys.setAxis(device, stick.verticalAxisIndex, yAxis)
            }

            // Position the thumb at the initial touch position (clamped to the track), then let
            // subsequent moves drive it.
            updateThumb(down.position)
            // holding is set after the first update, so the thumb animation starts from the touch
            // position rather than the previous one.
            holding.value = true

            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Main)
                val change = event.changes.firstOrNull { it.id == down.id }
                // The tracked pointer being gone is handled like a lift, so the axes still return
                // to zero.
                if (change == null) break
                // The lift is consumed before leaving the loop, so other handlers treat it as
                // handled.
                if (!change.pressed) {
                    change.consume()
                    break
                }
                // Events without a move, such as another finger going down, leave the axes as they
                // are.
                if (change.positionChanged()) {
                    change.consume()
                    updateThumb(change.position)
                }
            }

            // Zeroing both axes after the loop recenters the stick for the game; the thumb offset
            // itself is left unchanged.
            holding.value = false
            keys.setAxis(device, stick.horizontalAxisIndex, 0f)
            keys.setAxis(device, stick.verticalAxisIndex, 0f)
        }
    }
}
