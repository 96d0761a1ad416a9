/*
 * Robolectric tests for the game screen on a 360 by 800 dp display, one GameActivity launched per
 * game entry. play stores an entry, optionally changed by a caller, and launches the activity for
 * its id; closeGames closes every scenario it started. Each test then drives touch or key input
 * and reads what ButterscotchNative recorded: held keys and buttons, axes, mouse state, speed,
 * camera and frame count.
 */
package net.midaza.butterscotch.android

import android.content.Intent
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.centerRight
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import androidx.test.core.app.ActivityScenario
import java.io.File
import net.midaza.butterscotch.android.layouts.GamepadElement
import net.midaza.butterscotch.android.library.GameEntry
import net.midaza.butterscotch.android.library.RunnerOs
import net.midaza.butterscotch.android.settings.SettingsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class GameScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val engine = ButterscotchNative
    private val games = mutableListOf<ActivityScenario<GameActivity>>()

    /**
     * The change is applied before saving, so the activity reads the changed entry on start.
     */
    private fun play(change: (GameEntry) -> GameEntry = { it }): ActivityScenario<GameActivity> {
        val game = change(addGame("Game")).also { gameLibrary().save(it) }
        return ActivityScenario.launch<GameActivity>(Intent(context, GameActivity::class.java).putExtra(GameActivity.EXTRA_GAME_ID, game.id.toString())).also { games += it }
    }

    /** Stops each game's engine thread. */
    @After
    fun closeGames() = games.forEach { it.close() }

    private fun node(description: String) = compose.onNodeWithContentDescription(description)

    @Test
    fun startsGameWithEntryOptionsAndLogsRun() {
        val game = play { it.copy(runnerOs = RunnerOs.LINUX, enableWidescreenHack = true) }
        val entry = gameLibrary().games.single()
        // The entry's options must reach the engine as given: its files folder as the path, the
        // runner OS by ordinal, widescreen on and post-processing off.
        assertEquals(gameLibrary().filesDir(entry).absolutePath, engine.gamePath)
        assertEquals(RunnerOs.LINUX.ordinal, engine.runnerOs)
        assertTrue(engine.widescreenHack)
        assertFalse(engine.postProcessing)
        // Waits for a real frame so that closing afterwards writes a complete run into latest.log.
        compose.waitUntil(5_000) { engine.frames > 0 }
        game.close()
        val log = File(gameLibrary().logsDir(entry), "latest.log").readText()
        // The message argument prints the whole log when a phrase is missing.
        assertTrue(log, log.contains("Starting Game") && log.contains("Runner OS: Linux") && log.contains("Stopped after"))
    }

    @Test
    fun buttonHoldsItsKeyWhileTouched() {
        play()
        node("Z").performTouchInput { down(center) }
        // The key stays held only between down and up.
        assertEquals(setOf(90), engine.heldKeys)
        node("Z").performTouchInput { up() }
        assertEquals(emptySet<Int>(), engine.heldKeys)
    }

    @Test
    fun joystickHoldsDirectionKeysAndAnalogStickSetsAxes() {
        play()
        node("Joystick").performTouchInput { down(centerRight) }
        // Each joystick position is checked while held: the right edge gives 39, the bottom right
        // corner 39 and 40, and the center releases both. After up no key stays held.
        assertEquals(setOf(39), engine.heldKeys)
        node("Joystick").performTouchInput { moveTo(bottomRight) }
        assertEquals(setOf(39, 40), engine.heldKeys)
        node("Joystick").performTouchInput { moveTo(center) }
        assertEquals(emptySet<Int>(), engine.heldKeys)
        node("Joystick").performTouchInput { moveTo(topCenter); up() }
        assertEquals(emptySet<Int>(), engine.heldKeys)

        node("Analog stick").performTouchInput { down(centerRight) }
        // A touch at the right edge gives about 1 on the 0 to 2 axis and about 0 on 0 to 3, with a
        // tolerance of 0.05; lifting the finger returns 0 to 2 to 0.
        assertEquals(1f, engine.gamepadAxes[0 to 2]!!, 0.05f)
        assertEquals(0f, engine.gamepadAxes[0 to 3]!!, 0.05f)
        node("Analog stick").performTouchInput { up() }
        assertEquals(0f, engine.gamepadAxes[0 to 2])
    }

    @Test
    fun surfaceTouchIsMouseAndMouseButtonElementOverridesIt() {
        play()
        // At this density (180, 400) is the middle of the 360 by 800 screen, so the mouse lands at
        // 0.5, 0.5.
        compose.onRoot().performTouchInput { down(Offset(180f, 400f)) }
        assertEquals(setOf(1), engine.heldMouseButtons)
        assertEquals(0.5f, engine.mouseX, 0.01f)
        assertEquals(0.5f, engine.mouseY, 0.01f)
        compose.onRoot().performTouchInput { up() }
        assertEquals(emptySet<Int>(), engine.heldMouseButtons)

        // Clicking the element switches surface touches to button 2; clicking again in the test
        // sets them back to button 1.
        node("right mouse button").performClick()
        compose.onRoot().performTouchInput { down(Offset(180f, 400f)) }
        assertEquals(setOf(2), engine.heldMouseButtons)
        compose.onRoot().performTouchInput { up() }
        node("right mouse button").performClick()
        compose.onRoot().performTouchInput { down(Offset(180f, 400f)) }
        assertEquals(setOf(1), engine.heldMouseButtons)
    }

    @Test
    fun fastForwardSpeedsUpWhileHeld() {
        play()
        node("Fast forward").performTouchInput { down(center) }
        compose.waitForIdle()
        // Speed doubles only while the button is held.
        assertEquals(2f, engine.speed)
        node("Fast forward").performTouchInput { up() }
        compose.waitForIdle()
        assertEquals(1f, engine.speed)
    }

    @Test
    fun menuPausesAndResumesWithKeysReleasedThenExits() {
        val game = play { it.copy(enablePhysicalKeyboard = true) }
        compose.waitForIdle()
        lateinit var activity: GameActivity
        game.onActivity { activity = it }
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A))
        // As the last test shows, physical input hides the on-screen controls and a surface tap
        // shows them again, so this tap is needed before Menu can be found.
        compose.onRoot().performTouchInput { down(Offset(180f, 400f)); up() }
        node("Menu").performClick()
        compose.onNodeWithText("Paused").assertIsDisplayed()
        Thread.sleep(50)
        val frames = engine.frames
        Thread.sleep(100)
        // Frames counted 50 ms after pausing must not change over the next 100 ms, while the key
        // pressed earlier stays held.
        assertEquals(frames, engine.frames)
        assertEquals(setOf(65), engine.heldKeys)
        compose.onNodeWithText("Resume").performClick()
        compose.waitForIdle()
        // Resuming releases every held key before frames advance again.
        assertEquals(emptySet<Int>(), engine.heldKeys)
        compose.waitUntil(5_000) { engine.frames > frames }

        node("Menu").performClick()
        compose.onNodeWithText("Exit").performClick()
        compose.waitUntil(5_000) { activity.isFinishing }
    }

    private fun dragZ() {
        node("Menu").performClick()
        compose.onNodeWithText("Edit Layout").performClick()
        node("Z").performTouchInput { down(center) }
        assertEquals(emptySet<Int>(), engine.heldKeys)
        // Two moves total 70 px to the left; in edit mode the earlier touch sent no key.
        node("Z").performTouchInput { moveBy(Offset(-20f, 0f)); moveBy(Offset(-50f, 0f)); up() }
    }

    @Test
    fun editorMovesElementsAndSavesOrDiscards() {
        play()
        val start = node("Z").fetchSemanticsNode().boundsInRoot.left
        dragZ()
        compose.onNodeWithText("Discard").performClick()
        assertEquals(start, node("Z").fetchSemanticsNode().boundsInRoot.left)

        dragZ()
        compose.onNodeWithText("Save").performClick()
        val moved = node("Z").fetchSemanticsNode().boundsInRoot.left
        // The drag totals 70 px, but only more than 40 px of movement is required.
        assertTrue(moved < start - 40)
        val saved = layoutLibrary().find(gameLibrary().games.single().portraitLayout)!!
        // The saved x is a fraction of the 360 px width, expected to be 36 px right of the
        // button's left edge.
        assertEquals(moved + 36, saved.elements.first { it is GamepadElement.Button }.x * 360, 1f)
    }

    @Test
    fun freeCameraPansZoomsResetsAndCloses() {
        val game = play()
        node("Menu").performClick()
        compose.onNodeWithText("Free Camera").performClick()
        compose.onNodeWithText("100%").assertIsDisplayed()
        // Fingers move from 150 and 210 out to 100 and 260, so their spacing grows from 60 to 160
        // px, about 2.67 times; the check asks only for more than 1.5.
        val zoomIn = {
            compose.onRoot().performTouchInput { pinch(Offset(150f, 400f), Offset(100f, 400f), Offset(210f, 400f), Offset(260f, 400f)) }
            compose.waitForIdle()
            assertTrue(engine.camera.third > 1.5f)
        }
        zoomIn()
        node("Reset camera").performClick()
        compose.waitForIdle()
        // Reset returns pan to 0, 0 and zoom to 1.
        assertEquals(Triple(0f, 0f, 1f), engine.camera)
        zoomIn()
        node("Close camera mode").performClick()
        compose.onNodeWithText("Paused").assertIsDisplayed()
        // Closing camera mode returns to the paused menu and also resets the camera.
        assertEquals(Triple(0f, 0f, 1f), engine.camera)
        compose.onNodeWithText("Free Camera").performClick()
        compose.onNodeWithText("100%").assertIsDisplayed()
        zoomIn()
        // Back acts like Close: the pause menu again and the camera reset.
        game.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Paused").assertIsDisplayed()
        assertEquals(Triple(0f, 0f, 1f), engine.camera)
    }

    @Test
    fun showsFpsWhenSettingIsOn() {
        // Set before play so the activity reads it on start.
        SettingsStore(context).showFps = true
        play()
        Thread.sleep(700)
        // The sleep lets the engine thread render real frames, and advancing the compose clock
        // lets the FPS text update.
        compose.mainClock.advanceTimeBy(600)
        val text = compose.onNodeWithText("FPS: ", substring = true).fetchSemanticsNode()
            .config[androidx.compose.ui.semantics.SemanticsProperties.Text].single().text
        assertNotEquals("FPS: 0", text)
    }

    @Test
    fun physicalKeyboardAndControllerReachGameOnlyWhenSwitchedOn() {
        val off = play()
        // With both switches off, the key never reaches the engine.
        off.onActivity { it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)) }
        assertEquals(emptySet<Int>(), engine.heldKeys)
        off.close()

        val game = play { it.copy(enablePhysicalKeyboard = true, enablePhysicalControllers = true) }
        game.onActivity {
            it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A))
            it.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B, 0, 0, 1, 0, 0, InputDevice.SOURCE_GAMEPAD))
            val coords = MotionEvent.PointerCoords().apply { setAxisValue(MotionEvent.AXIS_X, 0.5f) }
            val properties = MotionEvent.PointerProperties().apply { id = 0 }
            // An AXIS_X move of 0.5 from a joystick source, expected to appear at axis 0 to 0.
            it.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, arrayOf(properties), arrayOf(coords), 0, 0, 1f, 1f, 1, 0, InputDevice.SOURCE_JOYSTICK, 0))
        }
        assertEquals(setOf(65), engine.heldKeys)
        assertEquals(setOf(0 to 1), engine.heldGamepadButtons)
        assertEquals(0.5f, engine.gamepadAxes[0 to 0])
        // Physical input hides the on-screen controls, and a surface tap brings them back.
        compose.onNodeWithContentDescription("Z").assertDoesNotExist()
        compose.onRoot().performTouchInput { down(Offset(180f, 400f)); up() }
        compose.onNodeWithContentDescription("Z").assertIsDisplayed()
    }
}
