package net.midaza.butterscotch.android.screens

public object LayoutManagerScreenLayoutManagerScreenLambdaLambdaLambdaInlinedItemsDefaultClosure26x25x24x1 : (Any?) -> Nothing? {
    /**
     * Always returns null for any item.
     */
    override fun invoke(item: Any?): Nothing? = null
}
