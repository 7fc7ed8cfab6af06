package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.henri5.data.model.JobRequest
import com.example.henri5.data.model.JobStatus
import com.example.henri5.ui.viewmodels.JobRequestViewModel

@Composable
fun TechnicianJobRequestsScreen(
    technicianId: String,
    technicianName: String,
    serviceType: String,
    onNavigateBack: () -> Unit,
    onNavigateToRequestDetails: (String) -> Unit
) {
    val jobRequestViewModel: JobRequestViewModel = viewModel()
    val pendingJobRequests = jobRequestViewModel.pendingJobRequests.collectAsState().value
    // The technician's own accepted and started jobs, listed above the pending requests
    val myJobRequests = jobRequestViewModel.myJobRequests.collectAsState().value
        .filter { it.status == JobStatus.ACCEPTED || it.status == JobStatus.IN_PROGRESS }
    val selectedJobRequest = remember { mutableStateOf<JobRequest?>(null) }
    val showAcceptDialog = remember { mutableStateOf(false) }
    val showRejectDialog = remember { mutableStateOf(false) }
    val rejectReason = remember { mutableStateOf("") }

    LaunchedEffect(serviceType) {
        jobRequestViewModel.loadPendingJobRequests(serviceType)
    }
    LaunchedEffect(technicianId) {
        jobRequestViewModel.loadMyJobRequests(technicianId)
    }

    Scaffold(
        topBar = {
            HenriTopBar(onNavigateBack) { Text("Solicitudes de Trabajo") }
        }
    ) { innerPadding ->
        if (pendingJobRequests.isEmpty() && myJobRequests.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentAlignment = Alignment.Center
            ) {
                Text("No hay solicitudes pendientes", color = Color.Gray)
            }
        } else {
            val itemContent = JobRequestItemContent(
                pendingJobRequests,
                { request -> onNavigateToRequestDetails(request.id) },
                selectedJobRequest,
                showAcceptDialog,
                showRejectDialog
            )
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                items(myJobRequests, key = { "mine_${it.id}" }) { request ->
                    JobRequestCard(request, {}, {}, { onNavigateToRequestDetails(request.id) })
                }
                items(
                    count = pendingJobRequests.size,
                    key = JobRequestKeyLambda({ it.id }, pendingJobRequests),
                    contentType = JobRequestContentTypeLambda(NullContentType, pendingJobRequests),
                    itemContent = { index -> itemContent(this, index) }
                )
            }
        }
    }

    if (showAcceptDialog.value) {
        AlertDialog(
            onDismissRequest = { showAcceptDialog.value = false },
            title = { Text("Aceptar Solicitud") },
            text = { Text("¿Deseas aceptar esta solicitud de trabajo?") },
            confirmButton = {
                AcceptButtonContent(
                    jobRequestViewModel,
                    technicianId,
                    technicianName,
                    selectedJobRequest,
                    showAcceptDialog
                )
            },
            dismissButton = { CancelAcceptButton(showAcceptDialog) }
        )
    }

    if (showRejectDialog.value) {
        AlertDialog(
            onDismissRequest = { showRejectDialog.value = false },
            title = { Text("Rechazar Solicitud") },
            text = { RejectDialogTextContent(rejectReason) },
            confirmButton = {
                RejectButtonContent(jobRequestViewModel, selectedJobRequest, rejectReason, showRejectDialog)
            },
            dismissButton = { CancelRejectButtonContent(showRejectDialog, rejectReason) }
        )
    }
}

@Composable
internal fun JobRequestCard(
    request: JobRequest,
    onAccept: () -> Unit,
    onReject: () -> Unit,
    onDetails: () -> Unit
) {
    Card(onClick = onDetails, modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(request.serviceTitle, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text("Cliente: ${request.clientName}", fontSize = 14.sp)
            Text(request.address, color = Color.Gray, fontSize = 14.sp)
            Text(request.description, fontSize = 14.sp)
            Text(
                "${"%,.0f".format(request.basePrice)} Bs",
                color = Color(0xFF059669),
                fontWeight = FontWeight.Bold
            )
            // Only a pending request can be accepted or rejected; the others show their status
            if (request.status == JobStatus.PENDING) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)
                ) {
                    OutlinedButton(onClick = onReject) { Text("Rechazar") }
                    Button(
                        onClick = onAccept,
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF059669))
                    ) { Text("Aceptar") }
                }
            } else {
                Text("Estado: ${request.status}", fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}
