package com.example.henri5.ui.screens

class CompletedJobKeyAt(
  private val key: (CompletedJob) -> Any,
  private val items: List<CompletedJob>
): (Int) -> Any {
  override operator fun invoke(index: Int): Any = key(items[index])
}
