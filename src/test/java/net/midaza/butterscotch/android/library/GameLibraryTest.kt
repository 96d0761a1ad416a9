/*
 * Tests the game library through the main screen: importing an archive with the Add Game form,
 * refusing archives that lack data.win, ordering and favouriting, starting a game, and each page
 * of a game's overview (settings, icon, logs and save slots). Games are placed on disk with
 * addGame or launched through launchMain, and every result is checked by reading a fresh
 * GameLibrary.
 */
package net.midaza.butterscotch.android.library

import android.graphics.Bitmap
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import java.io.File
import net.midaza.butterscotch.android.GameActivity
import net.midaza.butterscotch.android.MainActivity
import net.midaza.butterscotch.android.addGame
import net.midaza.butterscotch.android.answerPick
import net.midaza.butterscotch.android.context
import net.midaza.butterscotch.android.gameLibrary
import net.midaza.butterscotch.android.launchMain
import net.midaza.butterscotch.android.nextStarted
import net.midaza.butterscotch.android.zipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GameLibraryTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Fills the import form in order: pick the archive, set the title, turn on the physical
     * keyboard, then import. Import completes out of step with the click, so the caller's done
     * test is polled for up to five seconds.
     */
    private fun importArchive(archive: File, title: String, done: () -> Boolean) = launchMain().also { main ->
        compose.onNodeWithText("Add Game", useUnmergedTree = true).performClick()
        compose.onNodeWithText("Pick Game Archive").performClick()
        main.answerPick(archive)
        compose.onNodeWithText("Title").performTextInput(title)
        // The form is taller than the screen, so lower fields are scrolled into view before they
        // are clicked.
        compose.onNodeWithText("Physical Keyboard").performScrollTo().performClick()
        compose.onNodeWithText("Import").performScrollTo().performClick()
        compose.waitUntil(5_000, done)
    }

    @Test
    fun importsArchiveIntoLibrary() {
        importArchive(zipFile("data.win" to "FORM", "sub/music.ogg" to "OggS"), "Cave Game") { gameLibrary().games.isNotEmpty() }
        compose.onNodeWithText("Cave Game").assertIsDisplayed()
        val game = gameLibrary().games.single()
        assertEquals("Cave Game", game.title)
        assertTrue(game.enablePhysicalKeyboard)
        assertEquals("OggS", File(gameLibrary().filesDir(game), "sub/music.ogg").readText())
        // The unpacked archive goes to filesDir, while the game's own record, game.json, sits in
        // gameDir.
        assertTrue(File(gameLibrary().gameDir(game), "game.json").exists())
    }

    @Test
    fun refusesArchiveWithoutDataWin() {
        // Any toast at all ends the wait; the next line checks its exact text.
        importArchive(zipFile("readme.txt" to "hi"), "Broken") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Import failed: This archive holds no data.win", ShadowToast.getTextOfLatestToast())
        assertTrue(gameLibrary().games.isEmpty())
        // Nothing is left behind: list() gives null when the games folder does not exist, or an
        // empty array when it is empty.
        assertTrue(File(context.filesDir, "games").list().isNullOrEmpty())
    }

    @Test
    fun listsFavouritesFirstThenByTitle() {
        addGame("B game")
        addGame("A game")
        val c = addGame("C game", favorited = true)
        val main = launchMain()
        // Reads the visible titles in screen order by taking the text of every node that contains
        // " game".
        fun titles() = compose.onAllNodesWithText(" game", substring = true).fetchSemanticsNodes().map { it.config[androidx.compose.ui.semantics.SemanticsProperties.Text].single().text }
        assertEquals(listOf("C game", "A game", "B game"), titles())
        compose.onAllNodesWithContentDescription("Favorite Game")[0].performClick()
        // The result A, C, B shows the tapped button was A's: favourites A and C come first,
        // sorted by title, then B follows.
        assertEquals(listOf("A game", "C game", "B game"), titles())

        compose.onNodeWithText("C game").performClick()
        // Clicking the title starts GameActivity with the game's id as text in EXTRA_GAME_ID.
        val next = main.nextStarted()!!
        assertEquals(GameActivity::class.java.name, next.component?.className)
        assertEquals(c.id.toString(), next.getStringExtra(GameActivity.EXTRA_GAME_ID))
        // After the reordering, the second row is C's, so its overview must show C game and a Play
        // button.
        compose.onAllNodesWithContentDescription("Game settings")[1].performClick()
        compose.onNodeWithText("Play").assertIsDisplayed()
        compose.onNodeWithText("C game").assertIsDisplayed()
    }

    /**
     * Opens the overview of the first listed game; tests that use it hold just one game.
     */
    private fun openOverview(): ActivityScenario<MainActivity> = launchMain().also {
        compose.onNodeWithContentDescription("Game settings").performClick()
    }

    @Test
    fun gameSettingsAreSavedOnLeaving() {
        val game = addGame("Old")
        val main = openOverview()
        compose.onNodeWithText("Game Settings").performClick()
        // The surrounding spaces are trimmed, so the title is saved as "New".
        compose.onNodeWithText("Title").performTextReplacement(" New ")
        compose.onNodeWithText("Widescreen Hack").performScrollTo().performClick()
        // Windows is the current runner OS; clicking it opens the choices, and picking Linux is
        // stored as RunnerOs.LINUX.
        compose.onNodeWithText("Windows").performScrollTo().performClick()
        compose.onNodeWithText("Linux").performClick()
        val icon = File.createTempFile("icon", ".png")
        // A real 4x4 PNG is written so that the picked icon can be decoded and shown.
        icon.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        compose.onNodeWithText("Pick Icon").performScrollTo().performClick()
        main.answerPick(icon)
        compose.onNodeWithContentDescription("Game icon").assertIsDisplayed()
        // Leaving with Back saves every change at once; waitForIdle lets that finish before the
        // checks.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForIdle()
        val saved = gameLibrary().findById(game.id)!!
        assertEquals("New", saved.title)
        assertTrue(saved.enableWidescreenHack)
        assertEquals(RunnerOs.LINUX, saved.runnerOs)
        assertTrue(gameLibrary().iconFile(saved).exists())
    }

    @Test
    fun blankTitleKeepsOldAndResetIconRemovesCustomOne() {
        val game = addGame("Kept")
        val library = gameLibrary()
        // Places an 8-pixel icon.png among the game's files, and then a 4-pixel custom icon; the
        // different widths show which one is in use.
        File(library.filesDir(game), "icon.png").outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        library.saveCustomIcon(game, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        openOverview()
        compose.onNodeWithText("Game Settings").performClick()
        // A title of only spaces is blank, so the old title "Kept" is saved.
        compose.onNodeWithText("Title").performTextReplacement("   ")
        // Resetting to the original icon must still find the 8-wide icon.png, while the custom
        // icon file is removed only after leaving, as 416 checks.
        compose.onNodeWithText("Original Icon").performClick()
        assertEquals(8, library.extractOriginalIcon(game)!!.width)
        compose.onNodeWithContentDescription("Game icon").assertIsDisplayed()
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForIdle()
        assertEquals("Kept", gameLibrary().findById(game.id)!!.title)
        assertFalse(library.iconFile(game).exists())
    }

    @Test
    fun showsLatestLogOrPlaceholder() {
        val game = addGame("Logged")
        openOverview()
        compose.onNodeWithText("Logs").performClick()
        compose.onNodeWithText("No logs yet... :(").assertIsDisplayed()
        compose.onNodeWithContentDescription("Back").performClick()
        // logsDir is created here before latest.log is written, and the page is reopened so it
        // reads the file again.
        File(gameLibrary().logsDir(game).apply { mkdirs() }, "latest.log").writeText("Starting Logged")
        compose.onNodeWithText("Logs").performClick()
        // The log is loaded out of step with opening the page, so the test waits until the text
        // appears.
        compose.waitUntil { compose.onAllNodesWithText("Starting Logged").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun listsSaveSlotsAndShowsOne() {
        val game = addGame("Saved")
        File(gameLibrary().savesDir(game), "file0.sav").writeText("12345")
        openOverview()
        compose.onNodeWithText("Save Slots").performClick()
        compose.onNodeWithText("file0.sav").performClick()
        compose.onNodeWithText("Name: file0.sav").assertIsDisplayed()
        // The five characters of "12345" give a size of 5 bytes.
        compose.onNodeWithText("Size: 5 bytes").assertIsDisplayed()
        compose.onNodeWithText("Modified:", substring = true).assertIsDisplayed()
    }
}
