/*
 * Shows a full-screen pan and pinch-zoom layer with a small control bar, and reports the resulting
 * camera to the caller. Pan and zoom live in three Compose state values, and a touch gesture, the
 * reset button, the close button or Back changes them. Any change to these values re-runs an
 * effect that passes all three to onCameraChange. Closing always resets the camera first, so the
 * caller sees a last report of (0, 0, 1) as well as onClose.
 */
package net.midaza.butterscotch.android.components

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.midaza.butterscotch.android.R
import kotlin.math.roundToInt

/** Max zoom-in factor. */
private const val MAX_ZOOM = 8f

/** Max zoom-out factor (0.25 = quarter size). */
private const val MIN_ZOOM = 0.25f

@Composable
fun FreeCameraOverlay(
    onCameraChange: (panX: Float, panY: Float, zoom: Float) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Pan is stored as a fraction of the screen size at zoom 1, so it does not depend on pixel
    // size.
    var panX by remember { mutableFloatStateOf(0f) }
    var panY by remember { mutableFloatStateOf(0f) }
    var zoom by remember { mutableFloatStateOf(1f) }

    // Runs on first composition with (0, 0, 1) and then again whenever any of the three values
    // changes; a gesture that sets all three before the next frame produces one report.
    LaunchedEffect(panX, panY, zoom) {
        onCameraChange(panX, panY, zoom)
    }

    // The lambda is remembered once, and it writes the state holders directly, so it stays valid
    // across recompositions.
    val reset = remember {
        {
            panX = 0f; panY = 0f; zoom = 1f
        }
    }

    // Keyed on onClose so that a new close callback from the caller replaces the old one.
    val resetAndClose = remember(onClose) {
        {
            reset()
            onClose()
        }
    }

    // Back exits camera mode, same as the close button.
    BackHandler(enabled = true) { resetAndClose() }

    Box(modifier = modifier.fillMaxSize()) {
        // Gesture-capture layer — covers the full screen. An invisible box is all it takes
        // to receive touches and route them to the pan/zoom handlers below.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    detectTransformGestures { centroid, pan, gestureZoom, _ ->
                        val w = size.width.toFloat().coerceAtLeast(1f)
                        // The floor of 1 keeps the divisions below from dividing by zero before
                        // layout gives the box a size.
                        val h = size.height.toFloat().coerceAtLeast(1f)
                        val oldZoom = zoom
                        // Example: zoom 6 with a pinch factor of 2 gives 12, which is clamped to
                        // 8.
                        val newZoom = (oldZoom * gestureZoom).coerceIn(MIN_ZOOM, MAX_ZOOM)

                        // --- 1. Shift the pan so zooming pivots around the gesture centroid ---
                        // The pivot is the centroid's offset from the screen centre, as a
                        // fraction of the screen size.
                        val pivotX = centroid.x / w - 0.5f
                        val pivotY = centroid.y / h - 0.5f
                        // Example: zooming from 1 to 2 gives dN = 0.5; a centroid at the right
                        // edge (pivotX 0.5) adds 0.25 to panX, which keeps that edge point fixed
                        // on screen.
                        val dN = 1f / oldZoom - 1f / newZoom
                        var newPanX = panX + pivotX * dN
                        var newPanY = panY + pivotY * dN

                        // --- 2. Apply drag pan --------------------------------------------------
                        // Dragging moves the camera opposite to the finger, scaled by the zoom.
                        newPanX -= pan.x / w / newZoom
                        // Example: with a width of 1000 px, a drag of 100 px and zoom 2, panX
                        // falls by 0.05.
                        newPanY -= pan.y / h / newZoom

                        // All three are written together after the math, so each step reads the
                        // values from before this gesture event.
                        panX = newPanX
                        panY = newPanY
                        zoom = newZoom
                    }
                }
        )

        // HUD overlay: zoom indicator + reset + close icon buttons
        Row(
            modifier = Modifier
                .safeDrawingPadding()
                .padding(8.dp)
                .align(Alignment.TopStart)
                .background(Color(0xCC1E1E1E), RoundedCornerShape(50))
                .padding(start = 12.dp, end = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Shows the zoom as a rounded percentage, e.g. 0.25 shows as 25% and 8 shows as 800%.
            Text(
                text = "${(zoom * 100).roundToInt()}%",
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
            // Resets the camera but leaves the overlay open.
            IconButton(
                onClick = reset,
                content = {
                    Icon(
                        painter = painterResource(R.drawable.restart_alt_24px),
                        contentDescription = "Reset camera",
                        tint = Color.White,
                    )
                },
            )
            // Runs the same reset and close path as Back.
            IconButton(
                onClick = resetAndClose,
                content = {
                    Icon(
                        painter = painterResource(R.drawable.close_24px),
                        contentDescription = "Close camera mode",
                        tint = Color.White,
                    )
                },
            )
        }
    }
}
