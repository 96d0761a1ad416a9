package net.midaza.butterscotch.android.library

import kotlin.comparisons.compareValues

/**
 * Compares two games with the previous comparator and then sorts ties by title.
 *
 * @see FavoritesFirst
 */
class ThenByTitle(private val previousComparator: Comparator<GameEntry>) : Comparator<GameEntry> {
    override fun compare(a: GameEntry, b: GameEntry): Int {
        val previousCompare =  previousComparator.compare(a, b)
        // Title only breaks ties, so favorited games stay ahead regardless of title; compareValues
        // places a null title before any non-null one.
        return if (previousCompare != 0)
            previousCompare
        else
            compareValues(
                a.title,
                b.title
            )
    }
}
