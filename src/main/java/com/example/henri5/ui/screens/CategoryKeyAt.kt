package com.example.henri5.ui.screens

class CategoryKeyAt(
    private val key: (ServiceCategory) -> Any?,
    private val items: List<ServiceCategory>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        val category = items[index]

        return key(category)
    }
}
