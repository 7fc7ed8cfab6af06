/*
 * Turns a client's job requests from the repository into display rows for the pending services
 * screen and publishes them in a state flow. loadPendingServices runs the fetch in the view
 * model's scope and replaces the whole list when it returns, so calling it again refreshes the
 * list rather than appending to it.
 */
package com.example.henri5.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.henri5.data.model.JobStatus
import com.example.henri5.data.repository.JobRequestRepository
import com.example.henri5.ui.screens.PendingService
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel de Servicios Pendientes: las solicitudes del cliente como PendingService
 */
class PendingServicesViewModel : ViewModel() {

    private val jobRequestRepository = JobRequestRepository()

    private val _pendingServices = MutableStateFlow<List<PendingService>>(emptyList())
    val pendingServices: StateFlow<List<PendingService>> = _pendingServices.asStateFlow()

    val ratingResult: StateFlow<String?> = MutableStateFlow(null)

    fun loadPendingServices(clientId: String) {
        viewModelScope.launch {
            // The list is swapped in one assignment, so collectors never see a half-built list. A
            // null technicianName, meaning no one has taken the job yet, shows the placeholder
            // text.
            _pendingServices.value = jobRequestRepository.getJobRequestsByClient(clientId).map { request ->
                PendingService(
                    serviceName = request.serviceTitle,
                    technicianName = request.technicianName ?: "Técnico por asignar",
                    status = when (request.status) {
                        // Five job statuses collapse to four labels: ACCEPTED and IN_PROGRESS
                        // share one, and a COMPLETED job is shown as awaiting payment.
                        JobStatus.PENDING -> "PENDIENTE"
                        JobStatus.ACCEPTED, JobStatus.IN_PROGRESS -> "EN_PROGRESO"
                        JobStatus.COMPLETED -> "PENDIENTE_PAGO"
                        JobStatus.CANCELLED -> "CANCELADO"
                    },
                    price = "Bs. ${"%.2f".format(request.basePrice)}",
                    date = request.serviceDate?.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) ?: "",
                    time = request.serviceDate?.format(DateTimeFormatter.ofPattern("HH:mm")) ?: "",
                    address = request.address
                )
            }
        }
    }
}
