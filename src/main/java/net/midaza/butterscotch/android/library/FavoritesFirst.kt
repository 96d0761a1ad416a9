package net.midaza.butterscotch.android.library

import kotlin.comparisons.compareValues

/**
 * Orders games by their favorited flag, descending, so favorited games come first.
 *
 * @see ThenByTitle
 */
class FavoritesFirst : Comparator<GameEntry> {
    override fun compare(a: GameEntry, b: GameEntry): Int {
        // Arguments are swapped so true sorts before false; compareValues orders false below true.
        return compareValues(
            b.favorited,
            a.favorited
        )
    }
}
