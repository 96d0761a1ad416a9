/*
 * Turns one touch on the joystick area into a thumb position and a set of held key bindings. Each
 * gesture waits for a first down and then follows only that pointer. Every move writes the clamped
 * offset into thumbOffset and swaps the previous binding set for the new one through
 * keys.transition. When the pointer lifts or drops out of the event, holding is cleared and every
 * binding from that gesture is transitioned away.
 */
package net.midaza.butterscotch.android.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChanged
import net.midaza.butterscotch.android.VirtualKeyState
import net.midaza.butterscotch.android.layouts.InputBinding
import kotlin.math.atan2
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Pointer-event handler for the joystick touch area. While a finger is down it
 * moves the thumb (clamped to the joystick radius) and transitions [keys] to the
 * bindings matching the drag direction; on release every held binding is dropped.
 */
internal class JoystickPointerInput(
    private val interactive: Boolean,
    private val holding: MutableState<Boolean>,
    private val keys: VirtualKeyState,
    private val thumbOffset: MutableState<Offset>,
    private val up: InputBinding,
    private val down: InputBinding,
    private val left: InputBinding,
    private val right: InputBinding
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        if (interactive) {
            awaitEachGesture {
                // With requireUnconsumed = false, the gesture still starts when another handler
                // has already consumed the down event.
                val downPointer = awaitFirstDown(requireUnconsumed = false)
                downPointer.consume()

                val center = Offset(size.width / 2f, size.height / 2f)
                // The radius comes from the shorter side: a 200x100 area gives a radius of 50 and
                // a deadzone of 15.
                val radiusPx = min(size.width, size.height) / 2f
                val deadzone = radiusPx * 0.3f

                // Bindings applied so far in this gesture; it starts empty for every new gesture.
                var currentKeys = emptySet<InputBinding>()

                fun updateFromPosition(position: Offset) {
                    val offset = position - center
                    val dist = sqrt(offset.x * offset.x + offset.y * offset.y)
                    thumbOffset.value = if (dist > radiusPx) {
                        // This projects the offset onto the rim. For example, offset (80,60) has
                        // dist 100 > 50, so the thumb becomes (40,30).
                        offset * (radiusPx / dist)
                    } else {
                        offset
                    }

                    val newKeys = if (dist < deadzone) {
                        emptySet()
                    } else {
                        // Angle in degrees is -180..180 with 0 = right; shift it to 0..360.
                        val angle = (Math.toDegrees(atan2(offset.y, offset.x).toDouble()) + 360.0) % 360.0
                        // For (80,60) the angle is about 36.9; screen y grows downward, so this
                        // lies below the rightward axis.
                        val cardinalHalfWidth = 30.0
                        bindingsForAngle(angle, cardinalHalfWidth, up, down, left, right)
                    }

                    keys.transition(currentKeys, newKeys)
                    // This must follow the transition so the next move and the release path start
                    // from the last applied set.
                    currentKeys = newKeys
                }

                // The touch-down position is applied at once, so a touch outside the deadzone
                // presses keys without any movement.
                updateFromPosition(downPointer.position)
                holding.value = true

                while (true) {
                    val event = awaitPointerEvent(pass = PointerEventPass.Main)
                    val change = event.changes.firstOrNull { it.id == downPointer.id }
                    // A missing change for the tracked id is treated like a lift, so its bindings
                    // are still released.
                    if (change == null || !change.pressed) {
                        change?.consume()
                        holding.value = false
                        keys.transition(currentKeys, emptySet())
                        break
                    }
                    // Events with no movement of the tracked pointer leave the thumb and the
                    // bindings unchanged.
                    if (change.positionChanged()) {
                        change.consume()
                        updateFromPosition(change.position)
                    }
                }
            }
        }
    }
}
