package com.example.henri5.ui.screens

class PendingKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        return key.invoke(items[p1]);
    }
}
