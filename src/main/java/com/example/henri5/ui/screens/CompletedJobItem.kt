package com.example.henri5.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

fun completedJobItem(
  items: List<CompletedJob>,
  onViewJobDetails: (CompletedJob) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
  val job = items[index]
  val onClick = remember(onViewJobDetails, job) {
    openCompletedJob(onViewJobDetails, job)
  }
  CompletedJobCard(job, onClick)
}
