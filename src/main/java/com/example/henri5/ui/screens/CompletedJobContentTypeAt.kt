package com.example.henri5.ui.screens

class CompletedJobContentTypeAt(
  private val contentType: (CompletedJob) -> Any?,
  private val items: List<CompletedJob>
): (Int) -> Any? {
  override operator fun invoke(index: Int): Any? = contentType(items[index])
}
