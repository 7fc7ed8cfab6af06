package com.example.henri5.ui.screens

class CategoryContentTypeAt(
    private val contentType: (ServiceCategory) -> Any?,
    private val items: List<ServiceCategory>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        val category = items[index]

        return contentType(category)
    }
}
