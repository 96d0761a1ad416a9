package net.midaza.butterscotch.android.screens

// Maps an item index to the content type of the item at that index
public class ContentTypeAtIndex<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Like the key lookup, an index outside items throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
