package com.example.henri5.ui.screens

class TechnicianJobHistoryScreenTechnicianJobHistoryScreenInvokeLambdaLambdaLambdaInlinedItemsDefaultClosure2x4x3x2x2(
  private val key: (Any?) -> Any,
  private val items: List<*>
): Function1<Int, Any> {
  override operator fun invoke(index: Int): Any = key(items[index])
}
