package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.henri5.data.model.JobStatus
import com.example.henri5.data.repository.JobRequestRepository

@Composable
fun AdminReportsScreen(onBack: () -> Unit) {
    var counts by remember { mutableStateOf<Map<JobStatus, Int>>(emptyMap()) }

    LaunchedEffect(Unit) {
        val repository = JobRequestRepository()
        counts = JobStatus.values().associateWith { repository.getJobRequestsByStatus(it).size }
    }

    Scaffold(
        topBar = {
            HenriTopBar(onBack) { Text("Reportes") }
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("Solicitudes por estado", style = MaterialTheme.typography.titleMedium)
            counts.forEach { (status, count) ->
                Card(modifier = Modifier.fillMaxWidth()) {
                    Row(Modifier.padding(16.dp)) {
                        Text("${status.name}: $count")
                    }
                }
            }
        }
    }
}
