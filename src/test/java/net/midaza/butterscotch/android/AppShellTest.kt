/*
 * Robolectric UI tests for the app's main activity: the update snackbar, the overflow menu and the
 * screens it leads to. Each test starts through launchMain and drives the screen by text and
 * content description. Update tests swap the global appUpdateManagerFactory for a
 * FakeAppUpdateManager, and restorePlay puts the real factory back after each test.
 */
package net.midaza.butterscotch.android

import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.swipe
import androidx.compose.ui.geometry.Offset
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import net.midaza.butterscotch.android.settings.SettingsStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppShellTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * The factory must be replaced before launchMain so the activity picks up the fake;
     * setUpdateAvailable(2) reports an update with version code 2.
     */
    private fun launchWithUpdate() = FakeAppUpdateManager(context).also { fake ->
        fake.setUpdateAvailable(2)
        appUpdateManagerFactory = { fake }
        launchMain()
        compose.onNodeWithText("An update is available").assertIsDisplayed()
    }

    @After
    fun restorePlay() {
        // appUpdateManagerFactory is global, so without this a later test would still get the
        // fake.
        appUpdateManagerFactory = AppUpdateManagerFactory::create
    }

    @Test
    fun updateSnackbarStartsPlayUpdateFlow() {
        val play = launchWithUpdate()
        // The icon's description lives inside the snackbar's merged node, so only the unmerged
        // tree exposes it.
        compose.onNodeWithContentDescription("Update Image", useUnmergedTree = true).assertIsDisplayed()
        compose.onNodeWithText("Update").performClick()
        compose.waitForIdle()
        // The fake shows its confirmation dialog only once an update flow has started, which
        // proves the Update action reached the callback.
        assertTrue(play.isConfirmationDialogVisible)
    }

    @Test
    fun updateSnackbarSwipesAway() {
        launchWithUpdate()
        val y = compose.onNodeWithText("An update is available").fetchSemanticsNode().boundsInRoot.center.y
        // Swiping 280 px to the right along the snackbar's vertical center dismisses it.
        compose.onRoot().performTouchInput { swipe(Offset(30f, y), Offset(310f, y), 200) }
        compose.onNodeWithText("An update is available").assertDoesNotExist()
    }

    /**
     * Opens the overflow menu and then taps the entry with this label.
     */
    private fun pick(item: String) {
        compose.onNodeWithContentDescription("More options").performClick()
        compose.onNodeWithText(item).performClick()
    }

    @Test
    fun menuOpensSettingsAboutAndCommunityPages() {
        val main = launchMain()
        pick("Settings")
        compose.onNodeWithText("Show FPS").assertIsDisplayed()
        compose.onNodeWithContentDescription("Back").performClick()
        pick("About")
        compose.onNodeWithText("Version 1.0 (1)").assertIsDisplayed()
        compose.onNodeWithContentDescription("Back").performClick()
        for ((item, page) in listOf("Discord Community" to "https://discord.com/", "Loritta" to "https://loritta.website/", "SparklyPower" to "https://sparklypower.net/")) {
            pick(item)
            // The !! fails the test when the item started no activity.
            val next = main.nextStarted()!!
            assertEquals(Intent.ACTION_VIEW, next.action)
            assertEquals(page, next.dataString)
        }
    }

    @Test
    fun aboutLeadsToLicenseTexts() {
        launchMain()
        pick("About")
        compose.onNodeWithContentDescription("Logo").assertIsDisplayed()
        compose.onNodeWithText("Butterscotch").assertIsDisplayed()
        compose.onNodeWithText("Licenses").performClick()
        compose.onNodeWithText("Apache License 2.0").performClick()
        compose.onNodeWithText("Licensed under the Apache License", substring = true).assertIsDisplayed()
    }

    @Test
    fun generalSettingsSavesSwitchesAndLeadsToLayoutManager() {
        launchMain()
        pick("Settings")
        compose.onNodeWithText("Show FPS").performClick()
        // A new SettingsStore reads SharedPreferences again, so this checks that the switch was
        // persisted and not only held in memory.
        assertTrue(SettingsStore(context).showFps)
        compose.onNodeWithText("Layout Manager").performClick()
        compose.onNodeWithText("Default (Portrait)").assertIsDisplayed()
    }
}
