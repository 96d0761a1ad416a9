package net.midaza.butterscotch.android.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round
import androidx.compose.ui.unit.sp
import com.meltaro.vocies61.R
import java.util.UUID
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.collectLatest
import net.midaza.butterscotch.android.VirtualKeyState
import net.midaza.butterscotch.android.layouts.GamepadElement
import net.midaza.butterscotch.android.layouts.GamepadLayout
import net.midaza.butterscotch.android.layouts.InputBinding

/**
 * The bindings a joystick holds at [angle] degrees (0 = right, 90 = down, as screen y grows
 * downwards): the cardinal's own within [cardinalHalfWidth] of it, else the two on either side.
 */
fun bindingsForAngle(
    angle: Double,
    cardinalHalfWidth: Double,
    up: InputBinding,
    down: InputBinding,
    left: InputBinding,
    right: InputBinding,
): Set<InputBinding> {
    // Indices follow the angle: 0 at 0°, 1 at 90°, 2 at 180°, 3 at 270°. angle must not be
    // negative, or the indices below go negative.
    val clockwise = listOf(right, down, left, up)
    // Angles near 360 round to 4, which % 4 maps back to right.
    val nearest = (angle / 90.0).roundToInt()
    // With a half width of 30, 100° is within 30 of 90 and holds only down.
    if (abs(angle - nearest * 90.0) <= cardinalHalfWidth) return setOf(clockwise[nearest % 4])
    // 130° gives before = 1, so down and left. 320° gives 3 and 0, so up and right.
    val before = floor(angle / 90.0).toInt()
    return setOf(clockwise[before % 4], clockwise[(before + 1) % 4])
}

/**
 * Draws every element of [layout] at its place. While [editor] is set the elements don't react
 * and are dragged to move instead.
 */
@Composable
fun GamepadElements(
    layout: GamepadLayout,
    keys: VirtualKeyState,
    editor: GamepadEditorState?,
    activeIds: Set<UUID?>,
    onMenuOpen: () -> Unit,
    onFastForwardPress: (GamepadElement.FastForward) -> Unit,
    onFastForwardRelease: (GamepadElement.FastForward) -> Unit,
    onMouseButtonPress: (GamepadElement.MouseButton) -> Unit,
    onMouseButtonRelease: (GamepadElement.MouseButton) -> Unit,
) {
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // These are px. The element x and y are fractions of them.
        val width = constraints.maxWidth.toFloat()
        val height = constraints.maxHeight.toFloat()
        val interactive = editor == null
        // Keying by id keeps each element's remembered state, such as its pressed flag and thumb,
        // with that element when the list changes.
        for (element in layout.elements) key(element.id) {
            val modifier = Modifier
                .offset {
                    // x and y name the element's centre, so half its size is subtracted. At x 0.5
                    // on 1080 px, a 100 px element has its left edge at 490.
                    val half = element.size.dp.roundToPx() / 2
                    IntOffset((element.x * width).roundToInt() - half, (element.y * height).roundToInt() - half)
                }
                .size(element.size.dp)
                .pointerInput(editor) {
                    if (editor != null) detectDragGestures { change, drag ->
                        change.consume()
                        // The drag in px is turned into screen fractions to match element.x and y.
                        editor.move(element, drag.x / width, drag.y / height)
                    }
                }
            val active = element.id in activeIds
            when (element) {
                is GamepadElement.Button -> ActionButton(element, keys, interactive, modifier)
                is GamepadElement.Joystick -> Joystick(element, keys, interactive, modifier)
                is GamepadElement.AnalogJoystick -> AnalogJoystick(element, keys, interactive, modifier)
                is GamepadElement.FastForward -> ElementFace(active, null, R.drawable.fire, "Fast forward",
                    modifier.gesture(interactive, element) { FastForwardButtonGesture(element, onFastForwardPress, onFastForwardRelease) })
                is GamepadElement.MouseButton -> ElementFace(active, element.button.name.take(1), null, "${element.button.name.substringBefore('_').lowercase()} mouse button",
                    modifier.gesture(interactive, element) { MouseButtonOverrideGesture(element, onMouseButtonPress, onMouseButtonRelease) })
                is GamepadElement.Menu -> ElementFace(false, "II", null, "Menu",
                    modifier.gesture(interactive, element) { MenuButtonGesture(onMenuOpen) })
            }
        }
    }
}

/** Runs the gesture that [create] makes for each touch while [interactive]. */
@Composable
private fun Modifier.gesture(interactive: Boolean, element: GamepadElement, create: () -> suspend (AwaitPointerEventScope) -> Unit): Modifier {
    // A new gesture object is made only when interactive or the element changes. pointerInput
    // restarts on the same keys and picks it up.
    val gesture = remember(interactive, element) { create() }
    // When not interactive the block returns at once, so touches reach no gesture.
    return pointerInput(interactive, element) { if (interactive) awaitEachGesture(gesture) }
}

/**
 * The face of a simple element: pressed art while active, then an optional half-size icon and an
 * optional white label. Mouse buttons pass the first letter of the enum name, such as L for
 * LEFT_BUTTON.
 */
@Composable
private fun ElementFace(pressed: Boolean, label: String?, icon: Int?, description: String, modifier: Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) {
        Image(painterResource(if (pressed) R.drawable.touch_btn_pressed else R.drawable.touch_btn_base), description, Modifier.fillMaxSize())
        if (icon != null) Image(painterResource(icon), null, Modifier.fillMaxSize(0.5f))
        if (label != null) Text(label, color = Color.White, fontSize = 16.sp)
    }
}

@Composable
fun ActionButton(element: GamepadElement.Button, keys: VirtualKeyState, interactive: Boolean, modifier: Modifier) {
    // The flag belongs to this button. The gesture writes it and the face reads it.
    val pressed = remember { mutableStateOf(false) }
    ElementFace(pressed.value, element.label, null, element.label,
        modifier.gesture(interactive, element) { ActionButtonGesture(keys, element.binding, pressed) })
}

@Composable
fun Joystick(element: GamepadElement.Joystick, keys: VirtualKeyState, interactive: Boolean, modifier: Modifier) {
    val holding = remember { mutableStateOf(false) }
    val thumbOffset = remember { mutableStateOf(Offset.Zero) }
    // Remembered on interactive and element, so a changed binding or mode gets a new handler, and
    // pointerInput restarts on the same keys.
    val handler = remember(interactive, element) {
        JoystickPointerInput(interactive, holding, keys, thumbOffset, element.up, element.down, element.left, element.right)
    }
    JoystickBase(holding, thumbOffset, "Joystick", modifier.pointerInput(interactive, element, handler))
}

@Composable
fun AnalogJoystick(element: GamepadElement.AnalogJoystick, keys: VirtualKeyState, interactive: Boolean, modifier: Modifier) {
    val holding = remember { mutableStateOf(false) }
    val thumbOffset = remember { mutableStateOf(Offset.Zero) }
    val handler = remember(interactive, element) {
        AnalogJoystickPointerInput(interactive, holding, keys, element.device, element.stick, thumbOffset)
    }
    JoystickBase(holding, thumbOffset, "Analog stick", modifier.pointerInput(interactive, element, handler))
}

/** The base and its thumb, which follows [thumbOffset] while [holding] and springs back after. */
@Composable
fun JoystickBase(holding: State<Boolean>, thumbOffset: MutableState<Offset>, description: String, modifier: Modifier) {
    // The drawn thumb is animated apart from thumbOffset, which the pointer handler writes
    // directly.
    val thumb = remember { Animatable(Offset.Zero, Offset.VectorConverter) }
    LaunchedEffect(thumb) {
        // collectLatest cancels an unfinished return to centre when a new pair arrives, such as on
        // a new touch.
        snapshotFlow { holding.value to thumbOffset.value }.collectLatest(JoystickThumbAnimation(thumb))
    }
    Box(modifier, contentAlignment = Alignment.Center) {
        Image(painterResource(R.drawable.touch_joystick_base), description, Modifier.fillMaxSize())
        // The thumb is 40% of the base and drawn at the animated offset rounded to whole px.
        Image(painterResource(R.drawable.touch_joystick_thumb), null, Modifier.offset { thumb.value.round() }.fillMaxSize(0.4f))
    }
}
