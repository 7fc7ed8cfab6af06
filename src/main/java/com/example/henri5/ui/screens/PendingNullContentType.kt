/*
 * A content type function that ignores the item and always returns null.
 */
package com.example.henri5.ui.screens

object PendingNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
