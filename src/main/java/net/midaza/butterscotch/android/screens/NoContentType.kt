/*
 * A content-type function that returns null for every item.
 */
package net.midaza.butterscotch.android.screens

public object NoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
