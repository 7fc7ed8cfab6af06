package com.example.henri5.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

fun TechnicianJobHistoryScreenTechnicianJobHistoryScreenInvokeLambdaLambdaLambdaInlinedItemsDefaultClosure2x4x3x2x4(
  items: List<*>,
  onViewJobDetails: (CompletedJob) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
  val job = items[index] as CompletedJob
  val onClick = remember(onViewJobDetails, job) {
    TechnicianJobHistoryScreenTechnicianJobHistoryScreenClosure2x1x1x1x2x1x1(onViewJobDetails, job)
  }
  CompletedJobCard(job, onClick)
}
