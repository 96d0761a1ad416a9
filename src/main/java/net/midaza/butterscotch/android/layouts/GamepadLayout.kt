@file:UseSerializers(UUIDSerializer::class)

package net.midaza.butterscotch.android.layouts

import java.util.UUID
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

/** A named set of on-screen gamepad elements. */
@Serializable
data class GamepadLayout(
    val id: UUID,
    val fancyName: String,
    val elements: List<GamepadElement>,
)
