package com.example.henri5.ui.screens

class SubServiceContentTypeAt(
    private val contentType: (SubService) -> Any?,
    private val items: List<SubService>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        val sub = items[index]

        return contentType(sub)
    }
}
