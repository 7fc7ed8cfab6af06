package com.example.henri5.ui.screens

import kotlin.jvm.functions.Function1

class  SubServiceContentTypeAt (
    private val contentType: Function1<SubService, Any?>,
    private val items: List<SubService>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        val sub = items[index]

        return contentType(sub)
    }
}
