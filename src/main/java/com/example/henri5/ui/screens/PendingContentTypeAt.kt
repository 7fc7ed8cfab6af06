/*
 * Maps a list index to its item's content type; an index outside items throws
 * IndexOutOfBoundsException.
 */
package com.example.henri5.ui.screens

class PendingContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
