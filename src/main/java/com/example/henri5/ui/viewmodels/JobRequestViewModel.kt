/*
 * Holds the job-request screen state and turns user actions into JobRequestRepository calls run on
 * viewModelScope. Each action raises the shared isLoading flag, clears old messages, calls the
 * repository, and then writes a list, an error text or a success text into a StateFlow for the UI
 * to collect. After a successful change, the action reloads the affected list by calling one of
 * the load methods, which start their own coroutines. Technician and client loads write into the
 * same myJobRequests flow, and the status filters at the end read that flow's current value.
 */
package com.example.henri5.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.henri5.data.model.JobRequest
import com.example.henri5.data.model.JobStatus
import com.example.henri5.data.repository.JobRequestRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class JobRequestViewModel : ViewModel() {
    /**
     * Created by the view model itself. Every load and action in this class goes through this one
     * instance.
     */
    private val jobRequestRepository = JobRequestRepository()
    
    /**
     * Shared by every load and action. Each one sets it true when it starts and false in its
     * finally block, whether the call succeeded, returned false or threw.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    
    /**
     * Holds the text of the latest failure, or null. Loads and actions reset it to null when they
     * start, so an old error disappears as soon as a new call begins.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()
    
    /**
     * Only the mutating actions set or reset this. The load methods leave it alone, so a success
     * message set just before a reload stays visible while the reload runs.
     */
    private val _success = MutableStateFlow<String?>(null)
    val success: StateFlow<String?> = _success.asStateFlow()
    
    /**
     * Replaced as a whole on each successful load. When a load throws, the previous list is kept.
     */
    private val _pendingJobRequests = MutableStateFlow<List<JobRequest>>(emptyList())
    val pendingJobRequests: StateFlow<List<JobRequest>> = _pendingJobRequests.asStateFlow()
    
    /**
     * Filled by both loadMyJobRequests and loadClientJobRequests. Whichever of them finishes last
     * decides what it holds.
     */
    private val _myJobRequests = MutableStateFlow<List<JobRequest>>(emptyList())
    val myJobRequests: StateFlow<List<JobRequest>> = _myJobRequests.asStateFlow()
    
    /**
     * Changed only by selectJobRequest and clearSelection. The reloads do not update it, so it
     * keeps the object that was passed in, even after the lists change.
     */
    private val _selectedJobRequest = MutableStateFlow<JobRequest?>(null)
    val selectedJobRequest: StateFlow<JobRequest?> = _selectedJobRequest.asStateFlow()

    // Especialidad de la última carga de pendientes, para recargar tras aceptar o rechazar
    private var pendingSpecialty = ""

    fun loadPendingJobRequests(specialty: String) {
        // Stored before the coroutine starts, so acceptJobRequest and rejectJobRequest reload the
        // same specialty even when this load fails.
        pendingSpecialty = specialty
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            
            try {
                val requests = jobRequestRepository.getPendingJobRequestsBySpecialty(specialty)
                _pendingJobRequests.value = requests
                // Logs the number of loaded requests to standard output.
                println("\uD83D\uDCCB Cargadas ${requests.size} solicitudes pendientes para $specialty")
            } catch (e: Exception) {
                _error.value = "Error cargando solicitudes: ${e.message}"
                println("\u274C Error cargando solicitudes: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Loads the requests tied to a technician. startJob, completeJob, rateClient and
     * acceptJobRequest reuse this for their refresh.
     */
    fun loadMyJobRequests(technicianId: String) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            
            try {
                val requests = jobRequestRepository.getJobRequestsByTechnician(technicianId)
                _myJobRequests.value = requests
                println("\uD83D\uDCCB Cargadas ${requests.size} solicitudes del t\u00E9cnico")
            } catch (e: Exception) {
                _error.value = "Error cargando mis solicitudes: ${e.message}"
                println("\u274C Error cargando mis solicitudes: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun loadClientJobRequests(clientId: String) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            
            try {
                val requests = jobRequestRepository.getJobRequestsByClient(clientId)
                // Writes into the same flow as the technician load, so a client view and a
                // technician view cannot both be held at once.
                _myJobRequests.value = requests
                println("\uD83D\uDCCB Cargadas ${requests.size} solicitudes del cliente")
            } catch (e: Exception) {
                _error.value = "Error cargando solicitudes: ${e.message}"
                println("\u274C Error cargando solicitudes: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun selectJobRequest(jobRequest: JobRequest) {
        _selectedJobRequest.value = jobRequest
    }

    /**
     * The repository returns the new id, or null. A null id is reported as an error even though
     * nothing was thrown. No list is reloaded here, so a caller who needs the new request must
     * load again.
     */
    fun createJobRequest(jobRequest: JobRequest) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            _success.value = null
            
            try {
                val requestId = jobRequestRepository.createJobRequest(jobRequest)
                if (requestId != null) {
                    _success.value = "Solicitud creada exitosamente"
                    println("\u2705 Solicitud creada: $requestId")
                } else {
                    _error.value = "Error al crear la solicitud"
                }
            } catch (e: Exception) {
                _error.value = "Error creando solicitud: ${e.message}"
                println("\u274C Error creando solicitud: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun clearSelection() {
        _selectedJobRequest.value = null
    }

    /**
     * On success, this starts two reloads: pending requests for the last loaded specialty, and
     * this technician's own requests. Both are launched, not awaited, so this coroutine reaches
     * its finally block without waiting for them.
     */
    fun acceptJobRequest(requestId: String, technicianId: String, technicianName: String) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            _success.value = null
            
            try {
                val success = jobRequestRepository.acceptJobRequest(requestId, technicianId, technicianName)
                if (success) {
                    _success.value = "Solicitud aceptada exitosamente"
                    // Recargar solicitudes
                    loadPendingJobRequests(pendingSpecialty)
                    loadMyJobRequests(technicianId) // Recargar mis solicitudes
                } else {
                    _error.value = "Error al aceptar la solicitud"
                }
            } catch (e: Exception) {
                _error.value = "Error aceptando solicitud: ${e.message}"
                println("\u274C Error aceptando solicitud: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * The reason defaults to empty when the caller gives none. Only the pending list is reloaded,
     * because a rejection does not pass a technician id to refresh with.
     */
    fun rejectJobRequest(requestId: String, reason: String = "") {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            _success.value = null
            
            try {
                val success = jobRequestRepository.rejectJobRequest(requestId, reason)
                if (success) {
                    _success.value = "Solicitud rechazada"
                    // Recargar solicitudes
                    loadPendingJobRequests(pendingSpecialty)
                } else {
                    _error.value = "Error al rechazar la solicitud"
                }
            } catch (e: Exception) {
                _error.value = "Error rechazando solicitud: ${e.message}"
                println("\u274C Error rechazando solicitud: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * The technician id for the refresh is taken from the cached myJobRequests entry with this id.
     * If the request is not in that list, or its technicianId is null, the success message is
     * still set but no reload happens. For example, starting "r1" while the list holds only "r2"
     * leaves the list unchanged.
     */
    fun startJob(requestId: String) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            _success.value = null
            
            try {
                val success = jobRequestRepository.startJob(requestId)
                if (success) {
                    _success.value = "Trabajo iniciado"
                    // Recargar mis solicitudes
                    val currentRequests = _myJobRequests.value
                    val request = currentRequests.find { it.id == requestId }
                    val technicianId = request?.technicianId
                    if (technicianId != null) {
                        loadMyJobRequests(technicianId)
                    }
                } else {
                    _error.value = "Error al iniciar el trabajo"
                }
            } catch (e: Exception) {
                _error.value = "Error iniciando trabajo: ${e.message}"
                println("\u274C Error iniciando trabajo: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Same refresh rule as startJob: the reload depends on finding the request, with a
     * technicianId, in the current myJobRequests list.
     */
    fun completeJob(requestId: String) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            _success.value = null
            
            try {
                val success = jobRequestRepository.completeJob(requestId)
                if (success) {
                    _success.value = "Trabajo completado"
                    // Recargar mis solicitudes
                    val currentRequests = _myJobRequests.value
                    val request = currentRequests.find { it.id == requestId }
                    val technicianId = request?.technicianId
                    if (technicianId != null) {
                        loadMyJobRequests(technicianId)
                    }
                } else {
                    _error.value = "Error al completar el trabajo"
                }
            } catch (e: Exception) {
                _error.value = "Error completando trabajo: ${e.message}"
                println("\u274C Error completando trabajo: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Refreshes through the client load, using the clientId from the cached entry. If no cached
     * entry matches, the cancellation still reports success, without a reload.
     */
    fun cancelJobRequest(requestId: String, reason: String = "") {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            _success.value = null
            
            try {
                val success = jobRequestRepository.cancelJobRequest(requestId, reason)
                if (success) {
                    _success.value = "Solicitud cancelada"
                    // Recargar solicitudes del cliente
                    val currentRequests = _myJobRequests.value
                    val request = currentRequests.find { it.id == requestId }
                    val clientId = request?.clientId
                    if (clientId != null) {
                        loadClientJobRequests(clientId)
                    }
                } else {
                    _error.value = "Error al cancelar la solicitud"
                }
            } catch (e: Exception) {
                _error.value = "Error cancelando solicitud: ${e.message}"
                println("\u274C Error cancelando solicitud: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * The rating and comment are passed to the repository unchecked. On success, the client's list
     * is reloaded when the request is found in the current list.
     */
    fun rateJob(requestId: String, rating: Int, comment: String) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            _success.value = null
            
            try {
                val success = jobRequestRepository.rateJob(requestId, rating, comment)
                if (success) {
                    _success.value = "Trabajo calificado"
                    // Recargar solicitudes del cliente
                    val currentRequests = _myJobRequests.value
                    val request = currentRequests.find { it.id == requestId }
                    val clientId = request?.clientId
                    if (clientId != null) {
                        loadClientJobRequests(clientId)
                    }
                } else {
                    _error.value = "Error al calificar el trabajo"
                }
            } catch (e: Exception) {
                _error.value = "Error calificando trabajo: ${e.message}"
                println("\u274C Error calificando trabajo: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * The mirror of rateJob for the technician side: it refreshes through loadMyJobRequests with
     * the cached entry's technicianId.
     */
    fun rateClient(requestId: String, rating: Int, comment: String) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            _success.value = null
            
            try {
                val success = jobRequestRepository.rateClient(requestId, rating, comment)
                if (success) {
                    _success.value = "Cliente calificado"
                    // Recargar solicitudes del técnico
                    val currentRequests = _myJobRequests.value
                    val request = currentRequests.find { it.id == requestId }
                    val technicianId = request?.technicianId
                    if (technicianId != null) {
                        loadMyJobRequests(technicianId)
                    }
                } else {
                    _error.value = "Error al calificar al cliente"
                }
            } catch (e: Exception) {
                _error.value = "Error calificando cliente: ${e.message}"
                println("\u274C Error calificando cliente: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Lets the UI dismiss both messages after showing them. The loading flag, the lists and the
     * selection are untouched.
     */
    fun clearMessages() {
        _error.value = null
        _success.value = null
    }

    /**
     * Filters a snapshot of myJobRequests taken at call time. It is not a flow, so a caller must
     * call it again after the list changes. For example, a list of three requests with one
     * IN_PROGRESS returns just that one for IN_PROGRESS.
     */
    fun getJobRequestsByStatus(status: JobStatus): List<JobRequest> {
        return _myJobRequests.value.filter { it.status == status }
    }

    /**
     * Reads from myJobRequests, not from pendingJobRequests, so it only returns PENDING entries
     * from the technician or client list last loaded.
     */
    fun getPendingRequests(): List<JobRequest> {
        return getJobRequestsByStatus(JobStatus.PENDING)
    }

    fun getInProgressRequests(): List<JobRequest> {
        return getJobRequestsByStatus(JobStatus.IN_PROGRESS)
    }

    fun getCompletedRequests(): List<JobRequest> {
        return getJobRequestsByStatus(JobStatus.COMPLETED)
    }
}
