package com.example.henri5.ui.screens

// Tipo de contenido por defecto de los elementos de la lista: siempre null
internal val NullKey: (Any?) -> Any? = { null }
