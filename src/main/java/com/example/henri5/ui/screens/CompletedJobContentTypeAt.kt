package com.example.henri5.ui.screens

class CompletedJobContentTypeAt(
  private val contentType: (Any?) -> Any?,
  private val items: List<*>
): Function1<Int, Any?> {
  override operator fun invoke(index: Int): Any? = contentType(items[index])
}
