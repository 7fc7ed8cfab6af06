package com.example.henri5.ui.screens

// Default content type for sub-service items: none.
object SubServiceNullContentType : (SubService) -> Nothing? {
    override operator fun invoke(sub: SubService): Nothing? {
        return null
    }
}
