package com.example.henri5.ui.screens

class CompletedJobKeyAt(
  private val key: (Any?) -> Any,
  private val items: List<*>
): Function1<Int, Any> {
  override operator fun invoke(index: Int): Any = key(items[index])
}
