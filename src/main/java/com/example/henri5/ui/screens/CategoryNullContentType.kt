package com.example.henri5.ui.screens

import kotlin.jvm.functions.Function1

// Default content type for category items: none.
object  CategoryNullContentType : Function1<ServiceCategory, Nothing?> {
    override operator fun invoke(category: ServiceCategory): Nothing? {
        return null
    }
}
