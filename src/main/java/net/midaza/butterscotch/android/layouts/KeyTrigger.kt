package net.midaza.butterscotch.android.layouts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How a slot's assigned key is triggered.
 *
 * * [Press] — a plain key press.
 * * [RapidFire] — a repeating trigger configured by [RapidFire.toggle] and [RapidFire.frameInterval].
 */
@Serializable
sealed class KeyTrigger {
    /**
     * The serial names are the stored discriminators, so renaming one breaks reading previously
     * saved layouts.
     */
    @Serializable
    @SerialName("Press")
    data object Press : KeyTrigger()

    @Serializable
    @SerialName("RapidFire")
    data class RapidFire(val toggle: Boolean, val frameInterval: Int) : KeyTrigger()
}
