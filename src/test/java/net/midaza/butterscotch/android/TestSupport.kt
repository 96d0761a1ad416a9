package net.midaza.butterscotch.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import net.midaza.butterscotch.android.layouts.LayoutLibrary
import net.midaza.butterscotch.android.library.GameEntry
import net.midaza.butterscotch.android.library.GameLibrary
import org.robolectric.Shadows.shadowOf

/**
 * A getter, so every use reads the application context of the test that is running.
 */
val context: Context get() = ApplicationProvider.getApplicationContext()

/**
 * Each call builds a new library over the same files directory the app uses.
 */
fun gameLibrary() = GameLibrary(context.filesDir)

fun layoutLibrary() = LayoutLibrary(File(context.filesDir, "layouts"))

/** A zip file holding [entries] (name to text). */
fun zipFile(vararg entries: Pair<String, String>): File = File.createTempFile("archive", ".zip").also { file ->
    ZipOutputStream(file.outputStream()).use { zip ->
        for ((name, text) in entries) {
            // putNextEntry closes the previous entry, so no closeEntry is needed between names.
            zip.putNextEntry(ZipEntry(name))
            // The text is stored as UTF-8 bytes.
            zip.write(text.toByteArray())
        }
    }
}

/** A game in the library, imported from an archive holding a data.win. */
fun addGame(title: String, favorited: Boolean = false): GameEntry = GameEntry(UUID.randomUUID(), title, favorited).also { game ->
    zipFile("data.win" to "FORM").inputStream().use { gameLibrary().importGame(game, it) }
}

fun launchMain(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

/** Answers the activity's open request for a file (a picker) with [file], and returns that request. */
fun ActivityScenario<*>.answerPick(file: File): Intent {
    lateinit var request: Intent
    onActivity {
        val shadow = shadowOf(it)
        // Fails if the activity has not asked for a result since the last call.
        request = shadow.nextStartedActivityForResult.intent
        // Delivers the file URI back as a successful result, as a real picker would.
        shadow.receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }
    return request
}

/** The activity that [this] has started last. */
fun ActivityScenario<*>.nextStarted(): Intent? {
    var next: Intent? = null
    // Reading consumes the intent, so a second call gives the one after it or null.
    onActivity { next = shadowOf(it).nextStartedActivity }
    return next
}
