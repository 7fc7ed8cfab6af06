package com.example.henri5.ui.screens

// Content type for list items: no item has one.
object NullContentTypeFunction : (Any?) -> Nothing? {
    /**
     * Returning null for every item makes all items one type for reuse.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
