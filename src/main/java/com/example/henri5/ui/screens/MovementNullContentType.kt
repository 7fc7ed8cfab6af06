/*
 * A content type function that ignores its argument and always returns null.
 */
package com.example.henri5.ui.screens

object MovementNullContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
