package net.midaza.butterscotch.android

import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the JNI face of the native game engine, which is not part of this project.
 *
 * It draws nothing and never ends a game by itself: it keeps what it is told (the start options,
 * held keys, gamepad buttons and axes, mouse buttons and position, speed and camera), counts the
 * frames it is stepped, and [getFps] reports the frames actually stepped per second.
 */
object ButterscotchNative {
    @Volatile var gamePath: String? = null
    @Volatile var runnerOs = 0
    @Volatile var widescreenHack = false
    @Volatile var postProcessing = false
    val heldKeys: MutableSet<Int> = ConcurrentHashMap.newKeySet()
    val heldGamepadButtons: MutableSet<Pair<Int, Int>> = ConcurrentHashMap.newKeySet()
    val gamepadAxes = ConcurrentHashMap<Pair<Int, Int>, Float>()
    val heldMouseButtons: MutableSet<Int> = ConcurrentHashMap.newKeySet()
    @Volatile var mouseX = 0f
    @Volatile var mouseY = 0f
    @Volatile var speed = 1f

    /** Pan x, pan y (fractions of the screen) and zoom of the free camera. */
    @Volatile var camera = Triple(0f, 0f, 1f)
    @Volatile var frames = 0L

    private var fpsWindowStart = 0L
    private var fpsWindowFrames = 0
    @Volatile private var fps = 0f

    @Synchronized
    fun start(gamePath: String, runnerOs: Int, widescreenHack: Boolean, postProcessing: Boolean) {
        this.gamePath = gamePath
        this.runnerOs = runnerOs
        this.widescreenHack = widescreenHack
        this.postProcessing = postProcessing
        heldKeys.clear()
        heldGamepadButtons.clear()
        gamepadAxes.clear()
        heldMouseButtons.clear()
        frames = 0
        fps = 0f
        fpsWindowFrames = 0
        fpsWindowStart = System.nanoTime()
    }

    /** Runs one frame of the game. */
    @Synchronized
    fun step() {
        frames++
        fpsWindowFrames++
        val now = System.nanoTime()
        val elapsed = now - fpsWindowStart
        if (elapsed >= 500_000_000L) {
            fps = fpsWindowFrames * 1_000_000_000f / elapsed
            fpsWindowStart = now
            fpsWindowFrames = 0
        }
    }

    fun getFps(): Float = fps

    fun onKey(vk: Int, down: Boolean) {
        if (down) heldKeys += vk else heldKeys -= vk
    }

    fun onGamepadButton(device: Int, button: Int, down: Boolean) {
        if (down) heldGamepadButtons += device to button else heldGamepadButtons -= device to button
    }

    fun setGamepadAxis(device: Int, axis: Int, value: Float) {
        gamepadAxes[device to axis] = value
    }

    fun onMouseButton(button: Int, down: Boolean) {
        if (down) heldMouseButtons += button else heldMouseButtons -= button
    }

    fun onMouseMove(x: Float, y: Float) {
        mouseX = x
        mouseY = y
    }
}
