/*
 * Tests layout storage and the Layout Manager screen: a JSON round trip, listing, renaming,
 * deleting with a fallback for games that used the layout, export and import through the file
 * picker, and choosing a saved layout in a game's form. Each check reads the disk again through a
 * fresh LayoutLibrary or GameLibrary, so it sees only what was saved.
 */
package net.midaza.butterscotch.android.layouts

import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import java.io.File
import java.util.UUID
import net.midaza.butterscotch.android.addGame
import net.midaza.butterscotch.android.answerPick
import net.midaza.butterscotch.android.context
import net.midaza.butterscotch.android.gameLibrary
import net.midaza.butterscotch.android.launchMain
import net.midaza.butterscotch.android.layoutLibrary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LayoutLibraryTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Copies DEFAULT_LANDSCAPE under a fresh id and the given name and writes it to disk, so every
     * test starts from a full set of element kinds.
     */
    private fun savedLayout(name: String) = LayoutLibrary.DEFAULT_LANDSCAPE.copy(id = UUID.randomUUID(), fancyName = name).also { layoutLibrary().save(it) }

    /**
     * The manager is reached only through the overflow menu, then Settings, then Layout Manager;
     * each click opens the screen that the next click needs.
     */
    private fun openLayoutManager() = launchMain().also {
        compose.onNodeWithContentDescription("More options").performClick()
        compose.onNodeWithText("Settings").performClick()
        compose.onNodeWithText("Layout Manager").performClick()
    }

    @Test
    fun everyElementKindKeepsItsDataThroughSaveAndLoad() {
        val layout = savedLayout("All kinds")
        // The default landscape layout holds six distinct element classes, so this one round trip
        // covers each kind.
        assertEquals(6, layout.elements.map { it::class }.distinct().size)
        assertEquals(layout, layoutLibrary().find(layout.id))
        // The file is named after the layout id, and each element is tagged with a type field, as
        // the Keyboard tag shows.
        assertTrue(File(context.filesDir, "layouts/${layout.id}.json").readText().contains("\"type\":\"Keyboard\""))
    }

    @Test
    fun listsDefaultsAndSavedLayouts() {
        savedLayout("My Pad")
        openLayoutManager()
        compose.onNodeWithText("Default (Portrait)").assertIsDisplayed()
        compose.onNodeWithText("Default (Landscape)").assertIsDisplayed()
        compose.onNodeWithText("My Pad").assertIsDisplayed()
    }

    @Test
    fun renamesLayoutButBlankKeepsName() {
        val layout = savedLayout("My Pad")
        openLayoutManager()
        compose.onNodeWithContentDescription("Rename My Pad").performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("  ")
        compose.onNodeWithText("Rename").performClick()
        compose.onNodeWithContentDescription("Rename My Pad").performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("Racing")
        compose.onNodeWithText("Rename").performClick()
        compose.onNodeWithText("Racing").assertIsDisplayed()
        assertEquals("Racing", layoutLibrary().find(layout.id)!!.fancyName)
    }

    @Test
    fun deletesAfterConfirmationAndGameFallsBackToDefault() {
        val layout = savedLayout("Doomed")
        // Points the game's portrait layout at the doomed layout, so deleting the layout must not
        // leave the game without one.
        val game = addGame("Game").copy(portraitLayout = layout.id).also { gameLibrary().save(it) }
        openLayoutManager()
        compose.onNodeWithContentDescription("Delete Doomed").performClick()
        compose.onNodeWithText("Cancel").performClick()
        assertEquals(layout, layoutLibrary().find(layout.id))
        compose.onNodeWithContentDescription("Delete Doomed").performClick()
        compose.onNodeWithText("Delete").performClick()
        assertEquals(null, layoutLibrary().find(layout.id))
        // Resolving the deleted id with true as the second argument falls back to
        // DEFAULT_PORTRAIT.
        assertEquals(LayoutLibrary.DEFAULT_PORTRAIT, layoutLibrary().layoutFor(gameLibrary().findById(game.id)!!.portraitLayout, true))
    }

    @Test
    fun exportsAndImportsLayoutFile() {
        val layout = savedLayout("My Pad!")
        val main = openLayoutManager()
        val exported = File.createTempFile("export", ".bslayout")
        compose.onNodeWithContentDescription("Export My Pad!").performClick()
        // The suggested file name swaps the space and the "!" for underscores: "My Pad!" becomes
        // "My_Pad_.bslayout". answerPick returns the picker request that carries this name as
        // EXTRA_TITLE.
        assertEquals("My_Pad_.bslayout", main.answerPick(exported).getStringExtra(Intent.EXTRA_TITLE))
        // Export finishes out of step with the click, so the test polls the latest toast for up to
        // five seconds.
        compose.waitUntil(5_000) { ShadowToast.getTextOfLatestToast() == "Exported My Pad!" }

        compose.onNodeWithText("Import").performClick()
        main.answerPick(exported)
        compose.waitUntil(5_000) { ShadowToast.getTextOfLatestToast() == "Imported My Pad!" }
        // Importing the file it just exported must create a second layout with the same name and
        // elements but a new id, not overwrite the first.
        val copies = layoutLibrary().layouts.filter { it.fancyName == "My Pad!" }
        assertEquals(2, copies.size)
        assertNotEquals(copies[0].id, copies[1].id)
        assertEquals(layout.elements, copies[1].elements)

        compose.onNodeWithText("Import").performClick()
        main.answerPick(File.createTempFile("not", ".bslayout").apply { writeText("hello") })
        compose.waitUntil(5_000) { ShadowToast.getTextOfLatestToast().startsWith("Import failed: ") }
        // Besides the two copies checked at 261, the list holds two more entries, matching the two
        // defaults shown in the manager; the unparsable "hello" file must add none.
        assertEquals(4, layoutLibrary().layouts.size)
    }

    @Test
    fun gameFormOffersSavedLayouts() {
        val layout = savedLayout("Racing")
        val game = addGame("Game")
        launchMain()
        compose.onNodeWithContentDescription("Game settings").performClick()
        compose.onNodeWithText("Game Settings").performClick()
        // The first field showing Default is the one whose choice lands in portraitLayout, as 282
        // checks; scrolling brings it on screen before the click.
        compose.onAllNodesWithText("Default")[0].performScrollTo().performClick()
        compose.onNodeWithText("Racing").performClick()
        compose.onNodeWithContentDescription("Back").performClick()
        // Settings are saved on leaving with Back, so the test waits for idle before reading the
        // game back from disk.
        compose.waitForIdle()
        assertEquals(layout.id, gameLibrary().findById(game.id)!!.portraitLayout)
    }
}
