package com.example.henri5.ui.screens

import kotlin.jvm.functions.Function1

// Default content type for sub-service items: none.
object  SubServiceNullContentType : Function1<SubService, Nothing?> {
    override operator fun invoke(sub: SubService): Nothing? {
        return null
    }
}
