package com.example.henri5.ui.screens

// Obtiene el tipo de contenido del elemento en la posición indicada
private class ContentTypeAt(
    private val contentType: (
        index: Any?,
    ) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Looks up the item at this position and passes it to contentType; an out-of-range index
     * throws.
     */
    override fun invoke(
        index: Int,
    ) = contentType(
        items[index],
    )
}
