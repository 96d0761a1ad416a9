package net.midaza.butterscotch.android.library

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.mutableStateListOf
import java.io.File
import java.io.InputStream
import java.util.UUID
import java.util.zip.ZipInputStream
import kotlinx.serialization.json.Json

/**
 * The imported games, one folder each: `games/<id>/` holds `game.json`, the custom `icon.png`,
 * the game's `files/`, `logs/` and `saves/`.
 */
class GameLibrary(root: File) {
    private val gamesDir = File(root, "games")

    /** Favourites first, then by title; observable by Compose. */
    val games = mutableStateListOf<GameEntry>()

    init {
        sync()
    }

    fun sync() {
        val loaded = gamesDir.listFiles().orEmpty()
            .map { File(it, "game.json") }
            .filter { it.exists() }
            .map { Json.decodeFromString<GameEntry>(it.readText()) }
            .sortedWith(ThenByTitle(FavoritesFirst()))
        games.clear()
        games.addAll(loaded)
    }

    fun findById(id: UUID): GameEntry? = games.firstOrNull { it.id == id }

    fun gameDir(entry: GameEntry) = File(gamesDir, entry.id.toString())

    fun filesDir(entry: GameEntry) = File(gameDir(entry), "files")

    fun logsDir(entry: GameEntry) = File(gameDir(entry), "logs")

    fun savesDir(entry: GameEntry) = File(gameDir(entry), "saves")

    fun iconFile(entry: GameEntry) = File(gameDir(entry), "icon.png")

    fun save(entry: GameEntry) {
        gameDir(entry).mkdirs()
        File(gameDir(entry), "game.json").writeText(Json.encodeToString(entry))
        sync()
    }

    /** Unpacks a game archive into the entry's files and saves the entry. */
    fun importGame(entry: GameEntry, archive: InputStream) {
        val files = filesDir(entry)
        ZipInputStream(archive).use { zip ->
            generateSequence { zip.nextEntry }.filterNot { it.isDirectory }.forEach {
                val file = File(files, it.name)
                file.parentFile?.mkdirs()
                file.outputStream().use { out -> zip.copyTo(out) }
            }
        }
        if (!File(files, "data.win").exists()) {
            gameDir(entry).deleteRecursively()
            throw IllegalArgumentException("This archive holds no data.win")
        }
        savesDir(entry).mkdirs()
        save(entry)
    }

    /** Deletes the custom icon when [remove] is set. */
    fun removeIcon(entry: GameEntry, remove: Boolean) {
        if (remove) iconFile(entry).delete()
    }

    fun saveCustomIcon(entry: GameEntry, bitmap: Bitmap) {
        gameDir(entry).mkdirs()
        iconFile(entry).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The icon the imported game carries at the top of its files, if any. */
    fun extractOriginalIcon(entry: GameEntry): Bitmap? =
        File(filesDir(entry), "icon.png").takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.absolutePath) }
}
