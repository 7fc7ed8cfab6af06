package com.example.henri5.ui.screens

// Tipo de contenido por defecto de los elementos de la lista: siempre null
internal val NullContentType: (Any?) -> Any? = { null }
