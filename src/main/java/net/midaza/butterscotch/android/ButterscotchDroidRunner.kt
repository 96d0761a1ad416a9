package net.midaza.butterscotch.android

import androidx.compose.runtime.mutableStateOf
import java.io.File
import java.io.PrintWriter
import java.util.Date
import java.util.concurrent.locks.LockSupport
import kotlin.concurrent.thread
import net.midaza.butterscotch.android.layouts.GmlMouseButton
import net.midaza.butterscotch.android.library.GameEntry
import net.midaza.butterscotch.android.library.GameLibrary

/**
 * Runs one game on the engine: starts it on the game's files with the entry's options and steps
 * it on its own thread, 60 frames a second times the fast-forward speed, while not [paused].
 * Each run's log goes to the game's `logs/latest.log`.
 */
class ButterscotchDroidRunner(private val gameLibrary: GameLibrary, private val entry: GameEntry) {
    val paused = mutableStateOf(false)

    /** Set once the game has been exited; the game screen finishes on it. */
    val exited = mutableStateOf(false)

    @Volatile private var speed = 1f
    @Volatile private var running = false
    private var thread: Thread? = null

    fun start() {
        val gamePath = gameLibrary.filesDir(entry).absolutePath
        val log = PrintWriter(File(gameLibrary.logsDir(entry).apply { mkdirs() }, "latest.log").bufferedWriter(), true)
        log.println("${Date()} Starting ${entry.title} from $gamePath")
        log.println("Runner OS: ${entry.runnerOs.displayName}, widescreen hack: ${entry.enableWidescreenHack}, post-processing: ${entry.postProcessing}")
        ButterscotchNative.start(gamePath, entry.runnerOs.ordinal, entry.enableWidescreenHack, entry.postProcessing)
        running = true
        thread = thread(name = "ButterscotchRunner") {
            log.use {
                while (running) {
                    if (!paused.value) ButterscotchNative.step()
                    LockSupport.parkNanos((1_000_000_000 / 60 / speed).toLong())
                }
                it.println("${Date()} Stopped after ${ButterscotchNative.frames} frames")
            }
        }
    }

    /** Stops the engine's thread and waits for it. */
    fun stop() {
        running = false
        thread?.join()
        thread = null
    }

    fun exit() {
        stop()
        exited.value = true
    }

    fun setFastForwardSpeed(speed: Float) {
        this.speed = speed
        ButterscotchNative.speed = speed
    }

    fun onMouseButton(button: GmlMouseButton, down: Boolean) = ButterscotchNative.onMouseButton(button.id, down)

    /** [x] and [y] are fractions of the game surface. */
    fun onMouseMove(x: Float, y: Float) = ButterscotchNative.onMouseMove(x, y)

    fun setCamera(panX: Float, panY: Float, zoom: Float) {
        ButterscotchNative.camera = Triple(panX, panY, zoom)
    }
}
