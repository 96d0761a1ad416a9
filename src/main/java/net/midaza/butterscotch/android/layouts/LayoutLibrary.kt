package net.midaza.butterscotch.android.layouts

import androidx.compose.runtime.mutableStateListOf
import java.io.File
import java.io.OutputStream
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlinx.serialization.json.Json

/**
 * The gamepad layouts, one JSON file each under [root], after the built-in defaults. A saved
 * layout with a default's id stands in for that default.
 */
class LayoutLibrary(private val root: File) {
    /** Observable by Compose; refreshed by every change. */
    val layouts = mutableStateListOf<GamepadLayout>()

    init {
        sync()
    }

    fun sync() {
        val saved = root.listFiles { file -> file.extension == "json" }.orEmpty()
            .mapNotNull { runCatching { Json.decodeFromString<GamepadLayout>(it.readText()) }.getOrNull() }
            .sortedBy { it.fancyName }
        val defaults = listOf(DEFAULT_PORTRAIT, DEFAULT_LANDSCAPE).map { default -> saved.firstOrNull { it.id == default.id } ?: default }
        layouts.clear()
        layouts.addAll(defaults + saved.filter { it !in defaults })
    }

    fun find(id: UUID?): GamepadLayout? = layouts.firstOrNull { it.id == id }

    /** The layout a game uses in one orientation: its own, else the default. */
    fun layoutFor(id: UUID?, portrait: Boolean): GamepadLayout =
        find(id) ?: find(if (portrait) DEFAULT_PORTRAIT.id else DEFAULT_LANDSCAPE.id)!!

    fun isDefault(layout: GamepadLayout) = layout.id == DEFAULT_PORTRAIT.id || layout.id == DEFAULT_LANDSCAPE.id

    fun save(layout: GamepadLayout) {
        root.mkdirs()
        File(root, "${layout.id}.json").writeText(Json.encodeToString(layout))
        sync()
    }

    /** A blank name keeps the old one. */
    fun rename(layout: GamepadLayout, name: String) = save(layout.copy(fancyName = name.trim().ifBlank { layout.fancyName }))

    fun delete(layout: GamepadLayout) {
        File(root, "${layout.id}.json").delete()
        sync()
    }

    /** Writes a zip holding the layout's JSON; [out] is left open. */
    fun exportToZip(layout: GamepadLayout, out: OutputStream) {
        val zip = ZipOutputStream(out)
        zip.putNextEntry(ZipEntry("layout.json"))
        zip.write(Json.encodeToString(layout).toByteArray())
        zip.closeEntry()
        zip.finish()
    }

    /** Reads a zip written by [exportToZip] and saves its layout under a new id. */
    fun importFromZip(bytes: ByteArray): GamepadLayout {
        ZipInputStream(bytes.inputStream()).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: error("No layout in this file")
                if (entry.name.endsWith(".json")) {
                    val layout = Json.decodeFromString<GamepadLayout>(zip.readBytes().decodeToString())
                        .copy(id = UUID.randomUUID())
                    save(layout)
                    return layout
                }
            }
        }
    }

    companion object {
        val DEFAULT_PORTRAIT = builtIn(1, "Default (Portrait)", portrait = true)
        val DEFAULT_LANDSCAPE = builtIn(2, "Default (Landscape)", portrait = false)

        /** One element of each kind: arrow keys, Z and X, the right stick, 2x speed, right click, menu. */
        private fun builtIn(layoutNumber: Long, name: String, portrait: Boolean): GamepadLayout {
            var elementNumber = 0L
            fun id() = UUID(layoutNumber, ++elementNumber)
            fun x(portraitX: Float, landscapeX: Float) = if (portrait) portraitX else landscapeX
            fun y(portraitY: Float, landscapeY: Float) = if (portrait) portraitY else landscapeY
            fun key(vk: Int) = InputBinding.Keyboard(vk)
            return GamepadLayout(
                UUID(0, layoutNumber), name, listOf(
                    GamepadElement.Joystick(id(), x(0.25f, 0.13f), y(0.78f, 0.70f), 140f, key(38), key(40), key(37), key(39)),
                    GamepadElement.Button(id(), x(0.70f, 0.80f), y(0.84f, 0.80f), 72f, key(90), "Z"),
                    GamepadElement.Button(id(), x(0.85f, 0.91f), y(0.74f, 0.62f), 72f, key(88), "X"),
                    GamepadElement.AnalogJoystick(id(), x(0.75f, 0.62f), y(0.62f, 0.80f), 100f, 0, GamepadStick.RIGHT),
                    GamepadElement.FastForward(id(), x(0.90f, 0.94f), y(0.06f, 0.12f), 56f, 2f, false),
                    GamepadElement.MouseButton(id(), x(0.72f, 0.84f), y(0.06f, 0.12f), 56f, GmlMouseButton.RIGHT_BUTTON, true),
                    GamepadElement.Menu(id(), x(0.10f, 0.06f), y(0.06f, 0.12f), 48f),
                ),
            )
        }
    }
}
