package net.midaza.butterscotch.android

import net.midaza.butterscotch.android.layouts.InputBinding

/**
 * The bindings held by the on-screen gamepad and the physical devices. Holds are counted, so a
 * binding held by two elements stays pressed until both let go; the engine hears only the first
 * press and the last release.
 */
class VirtualKeyState {
    /**
     * Only bindings with a positive count are kept; a binding whose count would reach zero is
     * removed instead.
     */
    private val holds = HashMap<InputBinding, Int>()

    fun acquire(binding: InputBinding) {
        val count = holds[binding] ?: 0
        holds[binding] = count + 1
        // Only the step from 0 to 1 reaches the engine. For example, two acquires send one press,
        // and two releases are needed for the key-up.
        if (count == 0) send(binding, true)
    }

    fun release(binding: InputBinding) {
        // Releasing a binding that isn't held does nothing.
        val count = holds[binding] ?: return
        if (count > 1) {
            holds[binding] = count - 1
        } else {
            holds.remove(binding)
            send(binding, false)
        }
    }

    /** Releases what is held in [from] only, then acquires what is new in [to]. */
    fun transition(from: Set<InputBinding>, to: Set<InputBinding>) {
        (from - to).forEach(::release)
        (to - from).forEach(::acquire)
    }

    fun releaseAll() {
        // Each held binding gets one key-up whatever its count. The map is cleared only after the
        // loop, as changing it while iterating its keys would fail.
        holds.keys.forEach { send(it, false) }
        holds.clear()
    }

    /**
     * Axes are not counted; the last value written wins.
     */
    fun setAxis(device: Int, axis: Int, value: Float) = ButterscotchNative.setGamepadAxis(device, axis, value)

    private fun send(binding: InputBinding, down: Boolean) = when (binding) {
        is InputBinding.Keyboard -> ButterscotchNative.onKey(binding.vk, down)
        is InputBinding.GamepadButton -> ButterscotchNative.onGamepadButton(binding.device, binding.button, down)
    }
}
