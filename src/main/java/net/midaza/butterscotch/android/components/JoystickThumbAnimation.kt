package net.midaza.butterscotch.android.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween
import androidx.compose.ui.geometry.Offset

/**
 * Thumb animation for the joystick base: follows the finger instantly while held,
 * then springs back to center with a fast ease-out (40ms).
 */
internal class JoystickThumbAnimation(
    private val thumb: Animatable<Offset, AnimationVector2D>
) : suspend (Pair<Boolean, Offset>) -> Unit {
    /**
     * Any in-flight spring-back is interrupted by the next snap or animation, as Animatable runs
     * one animation at a time.
     */
    override suspend fun invoke(thumbState: Pair<Boolean, Offset>) {
        // The pair is holding first, then the thumb offset, as JoystickBase builds it.
        val (holding, finalPosition) = thumbState
        // On release the paired offset is ignored, so the thumb always returns to Offset.Zero
        // whatever position it was last given.
        if (holding) {
            // Snapping skips animation so the thumb never lags behind the finger.
            thumb.snapTo(finalPosition)
        } else {
            // Fast spring-back to center.
            thumb.animateTo(Offset.Zero, tween(durationMillis = 40, easing = EaseOut))
        }
    }
}
