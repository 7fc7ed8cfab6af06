package com.example.henri5.ui.screens

// Default content type for category items: none.
object CategoryNullContentType : (ServiceCategory) -> Nothing? {
    override operator fun invoke(category: ServiceCategory): Nothing? {
        return null
    }
}
