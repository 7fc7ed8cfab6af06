package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun TechnicianJobHistoryScreen(
    onNavigateBack: () -> Unit,
    onJobClick: (CompletedJob) -> Unit
) {
    val completedJobs = listOf(
        CompletedJob(
            "1", "Plomería", "María González", "Av. Principal, Caracas", "15/01/2024",
            3500.0, 5.0, "Excelente trabajo", "2 horas", "Billetera"
        ),
        CompletedJob(
            "2", "Electricidad", "Juan López", "Calle 5, Valencia", "12/01/2024",
            4200.0, 4.5, "Muy puntual", "3 horas", "Efectivo"
        )
    )

    Scaffold(
        topBar = {
            HenriTopBar(onNavigateBack) { Text("Historial de Trabajos") }
        }
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            items(
                count = completedJobs.size,
                key = CompletedJobKeyAt(
                    { it.id },
                    completedJobs
                ),
                contentType = CompletedJobContentTypeAt(
                    NullContentTypeFunction,
                    completedJobs
                ),
                itemContent = completedJobItem(
                    completedJobs,
                    onJobClick
                )
            )
        }
    }
}

// Click handler of one history card: opens that job.
internal fun openCompletedJob(
    onViewJobDetails: (CompletedJob) -> Unit,
    job: CompletedJob
): () -> Unit = { onViewJobDetails(job) }

@Composable
fun CompletedJobCard(job: CompletedJob, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(job.serviceName, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Text(
                    "${"%,.0f".format(job.amount)} Bs",
                    color = Color(0xFF059669),
                    fontWeight = FontWeight.Bold
                )
            }
            Text("Cliente: ${job.clientName}", fontSize = 14.sp)
            Text(job.address, color = Color.Gray, fontSize = 14.sp)
            Text("${job.completedDate} · ${job.duration} · ${job.paymentMethod}", color = Color.Gray, fontSize = 12.sp)
            Text("${job.rating} ⭐ \"${job.review}\"", fontSize = 14.sp)
        }
    }
}
