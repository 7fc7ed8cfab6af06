package com.example.henri5.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

class TechnicianJobHistoryScreenTechnicianJobHistoryScreenInvokeLambdaLambdaLambdaInlinedItemsDefaultClosure2x4x3x2x4(
  private val items: List<*>,
  private val onViewJobDetails: (CompletedJob) -> Unit
): Function4<LazyItemScope, Int, Composer, Int, Unit> {
  override operator fun invoke(
    itemScope: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int
  ) {
    sourceInformation(composer, "C148@6730L22:LazyDsl.kt#428nma")
    var dirty = changed
    if (changed and 0xe == 0) {
      dirty = dirty or (if (composer.changed(itemScope)) 4 else 2)
    }
    if (changed and 0x70 == 0) {
      dirty = dirty or (if (composer.changed(index)) 32 else 16)
    }
    if (dirty and 0x2db != 146 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
          -632812321,
          dirty,
          -1,
          "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)"
        )
      }
      val item = items[index]
      val jobDirty = dirty and 0xe
      val job = item as CompletedJob
      composer.startReplaceableGroup(-531086652)
      sourceInformation(composer, "C*272@11332L25,270@11239L140:TechnicianJobHistoryScreen.kt#dz70t9")
      composer.startReplaceableGroup(-1541149620)
      sourceInformation(composer, "CC(remember):TechnicianJobHistoryScreen.kt#9igjgp")
      val functionChanged = composer.changed(onViewJobDetails)
      val invalid = ((jobDirty and 0x70 xor 0x30) > 32 && composer.changed(job) ||
        (jobDirty and 0x30) == 32) or functionChanged
      var it = composer.rememberedValue()
      if (invalid || it === Composer.Empty) {
        val value = TechnicianJobHistoryScreenTechnicianJobHistoryScreenClosure2x1x1x1x2x1x1(onViewJobDetails, job)
        composer.updateRememberedValue(value)
        it = value
      }
      @Suppress("UNCHECKED_CAST")
      val onClick = it as () -> Unit
      composer.endReplaceableGroup()
      CompletedJobCard(job, onClick, composer, jobDirty shr 3 and 0xe)
      composer.endReplaceableGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
