package com.example.henri5.ui.screens

class SubServiceKeyAt(
    private val key: (SubService) -> Any?,
    private val items: List<SubService>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        val sub = items[index]

        return key(sub)
    }
}
