package com.example.henri5.ui.screens

import kotlin.jvm.functions.Function1

class  CategoryContentTypeAt (
    private val contentType: Function1<ServiceCategory, Any?>,
    private val items: List<ServiceCategory>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        val category = items[index]

        return contentType(category)
    }
}
