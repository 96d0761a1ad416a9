/*
 * Tests two parts of the virtual gamepad: how a stick angle maps to direction bindings, and how
 * VirtualKeyState counts holds so that a key stays in ButterscotchNative.heldKeys while at least
 * one holder keeps it down.
 */
package net.midaza.butterscotch.android.components

import net.midaza.butterscotch.android.ButterscotchNative
import net.midaza.butterscotch.android.VirtualKeyState
import net.midaza.butterscotch.android.layouts.InputBinding
import org.junit.Assert.assertEquals
import org.junit.Test

class GamepadRulesTest {
    private val up = InputBinding.Keyboard(38)
    private val down = InputBinding.Keyboard(40)
    private val left = InputBinding.Keyboard(37)
    private val right = InputBinding.Keyboard(39)

    @Test
    fun angleGivesCardinalWithinHalfWidthElseBothNeighbours() {
        // Angles run clockwise on screen: 0 right, 90 down, 180 left, 270 up. Within 30 degrees of
        // one of these, only that binding is returned; otherwise both neighbours are. So 31 gives
        // right and down, and 345, 15 short of 360, wraps to right.
        fun at(angle: Double) = bindingsForAngle(angle, 30.0, up, down, left, right)
        assertEquals(setOf(right), at(0.0))
        assertEquals(setOf(right), at(30.0))
        assertEquals(setOf(right), at(345.0))
        assertEquals(setOf(right, down), at(31.0))
        assertEquals(setOf(down), at(90.0))
        assertEquals(setOf(down, left), at(135.0))
        assertEquals(setOf(left), at(200.0))
        assertEquals(setOf(left, up), at(225.0))
        assertEquals(setOf(up), at(270.0))
        assertEquals(setOf(up, right), at(315.0))
    }

    @Test
    fun holdsAreCountedAndTransitionsChangeOnlyWhatDiffers() {
        // heldKeys lives on a shared object, so it is emptied first to keep keys from other tests
        // out.
        ButterscotchNative.heldKeys.clear()
        val keys = VirtualKeyState()
        keys.acquire(up)
        keys.acquire(up)
        keys.release(up)
        assertEquals(setOf(38), ButterscotchNative.heldKeys)
        keys.release(up)
        keys.release(up)
        assertEquals(emptySet<Int>(), ButterscotchNative.heldKeys)

        // The extra release at 150 leaves no debt: if the count were negative, this single acquire
        // would not hold 38 at 156.
        keys.acquire(up)
        keys.transition(setOf(left), setOf(left, right))
        // Each transition changes only the difference: the first acquires right only, and the
        // second releases left, which was never held, and keeps right.
        keys.transition(setOf(left, right), setOf(right))
        assertEquals(setOf(38, 39), ButterscotchNative.heldKeys)
        keys.releaseAll()
        assertEquals(emptySet<Int>(), ButterscotchNative.heldKeys)
    }
}
