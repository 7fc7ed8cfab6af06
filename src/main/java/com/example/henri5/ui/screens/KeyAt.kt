package com.example.henri5.ui.screens

// Obtiene la clave del elemento en la posición indicada
private class KeyAt(
    private val key: (
        index: Any?,
    ) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Looks up the item at this position and passes it to key; an out-of-range index throws.
     */
    override fun invoke(
        index: Int,
    ) = key(
        items[index],
    )
}
