/*
 * Drives a cold start as the launcher does: the splash activity shows its image, then starts
 * MainActivity after a second of looper time. The test reuses that intent to launch MainActivity,
 * renders its window to a PNG, and checks the title, menu and Add Game button, with no update
 * notice.
 */
package net.midaza.butterscotch.android

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import com.meltaro.vocies61.SplashActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Starts the app as its launcher icon does, and writes target/launcher.png of the launcher. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    /**
     * An empty rule, because ActivityScenario starts the activities and the rule only finds and
     * drives their Compose content.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun splashHandsOverToLauncher() {
        val splash = ActivityScenario.launch(SplashActivity::class.java)
        compose.onNodeWithContentDescription("Telegram").assertIsDisplayed()
        lateinit var next: android.content.Intent
        splash.onActivity {
            // The paused main looper runs only posted work that has come due. Advancing one second
            // lets the splash's delayed handover run; with a longer delay nothing has started yet
            // and the test fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            next = shadowOf(it).nextStartedActivity
        }
        assertEquals(MainActivity::class.java.name, next.component?.className)
        splash.close()

        ActivityScenario.launch<MainActivity>(next).onActivity { activity ->
            val root = activity.window.decorView
            // Drawing the decor view yields real pixels only because the class runs under native
            // graphics mode.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/launcher.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        compose.onNodeWithText("Butterscotch").assertIsDisplayed()
        compose.onNodeWithContentDescription("More options").assertIsDisplayed()
        compose.onNodeWithText("Add Game", useUnmergedTree = true).assertIsDisplayed()
        compose.onNodeWithText("An update is available").assertDoesNotExist()
    }
}
