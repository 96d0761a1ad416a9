package net.midaza.butterscotch.android.screens

// Maps an item index to the key of the item at that index
public class KeyAtIndex<T>(
    private val key: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Throws if index falls outside items.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
