package net.midaza.butterscotch.android.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * Shows [frames] in turn, each for [frameMillis]: pixel art [width] x [height] pixels, drawn
 * [scale] times as large in dp without smoothing.
 */
@Composable
fun FrameAnimationImage(
    frames: List<Int>,
    frameMillis: Long,
    contentDescription: String,
    width: Int,
    height: Int,
    scale: Int,
) {
    // The index survives recomposition and a restart of the effect below. frames must not be
    // empty, as the index is taken modulo its size.
    var frame by remember { mutableIntStateOf(0) }
    LaunchedEffect(frames, frameMillis) {
        while (true) {
            // The first frame shows for a full frameMillis before the first switch.
            delay(frameMillis)
            // The index wraps after the last frame: with 4 frames it runs 0, 1, 2, 3, 0.
            frame = (frame + 1) % frames.size
        }
    }
    // The second modulo keeps the index in range when a shorter list arrives before the effect
    // restarts.
    Image(
        BitmapPainter(ImageBitmap.imageResource(frames[frame % frames.size]), filterQuality = FilterQuality.None),
        contentDescription,
        Modifier.size((width * scale).dp, (height * scale).dp),
    )
}
