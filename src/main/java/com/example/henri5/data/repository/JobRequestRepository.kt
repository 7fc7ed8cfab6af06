/*
 * Wraps the Firestore "jobRequests" collection, so that job requests can be created, queried,
 * moved through their status values and rated. Each method awaits a single Firestore task inside a
 * try block and logs the outcome with println. Most failures become null, false or an empty list,
 * but the pending-by-specialty query rethrows. Queries copy each document's id into the returned
 * JobRequest. Only acceptJobRequest checks the current status before writing, and it does so
 * inside a transaction; the other status methods overwrite fields without reading the document
 * first.
 */
package com.example.henri5.data.repository

import com.example.henri5.data.model.JobRequest
import com.example.henri5.data.model.JobStatus
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import kotlinx.coroutines.tasks.await
import java.time.LocalDateTime
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Holds no state of its own beyond the shared Firestore handle, so any number of instances read
 * and write the same collection.
 */
class JobRequestRepository {
    
    /**
     * Process-wide default Firestore instance; it is kept here so that runTransaction can be
     * called on it in acceptJobRequest.
     */
    private val firestore = FirebaseFirestore.getInstance()
    /**
     * Every document this class reads or writes lives in this collection.
     */
    private val jobRequestsCollection = firestore.collection("jobRequests")
    
    // Crear una nueva solicitud de trabajo
    suspend fun createJobRequest(jobRequest: JobRequest): String? {
        return try {
            val docRef = jobRequestsCollection.add(jobRequest).await()
            println("✅ Solicitud de trabajo creada: ${docRef.id}")
            docRef.id
        } catch (e: Exception) {
            println("❌ Error creando solicitud: ${e.message}")
            // A null result is the caller's only failure signal, since the exception is swallowed
            // here.
            null
        }
    }
    
    // Obtener solicitudes pendientes por especialidad
    suspend fun getPendingJobRequestsBySpecialty(specialty: String): List<JobRequest> {
        return try {
            // Filtering on two fields and ordering on a third is a compound query, and Firestore
            // rejects it at run time unless a matching composite index exists.
            val snapshot = jobRequestsCollection
                .whereEqualTo("serviceType", specialty)
                .whereEqualTo("status", JobStatus.PENDING)
                .orderBy("createdAt", Query.Direction.DESCENDING)
                .get()
                .await()
            
            // The document id is copied into the model so callers can pass it back to the update
            // methods; mapNotNull drops any snapshot that fails to map.
            snapshot.documents.mapNotNull { doc ->
                doc.toObject(JobRequest::class.java)?.copy(id = doc.id)
            }
        } catch (e: Exception) {
            println("❌ Error obteniendo solicitudes pendientes: ${e.message}")
            // Unlike the sibling queries, this one rethrows, so callers must handle the exception
            // themselves.
            throw e
        }
    }
    
    // Obtener solicitudes de un cliente
    suspend fun getJobRequestsByClient(clientId: String): List<JobRequest> {
        return try {
            val snapshot = jobRequestsCollection
                .whereEqualTo("clientId", clientId)
                .orderBy("createdAt", Query.Direction.DESCENDING)
                .get()
                .await()
            
            snapshot.documents.mapNotNull { doc ->
                doc.toObject(JobRequest::class.java)?.copy(id = doc.id)
            }
        } catch (e: Exception) {
            println("❌ Error obteniendo solicitudes del cliente: ${e.message}")
            // A failed query and a client with no requests both produce an empty list.
            emptyList()
        }
    }
    
    // Obtener solicitudes de un técnico
    suspend fun getJobRequestsByTechnician(technicianId: String): List<JobRequest> {
        return try {
            val snapshot = jobRequestsCollection
                .whereEqualTo("technicianId", technicianId)
                .orderBy("createdAt", Query.Direction.DESCENDING)
                .get()
                .await()
            
            snapshot.documents.mapNotNull { doc ->
                doc.toObject(JobRequest::class.java)?.copy(id = doc.id)
            }
        } catch (e: Exception) {
            println("❌ Error obteniendo solicitudes del técnico: ${e.message}")
            emptyList()
        }
    }
    
    // Obtener una solicitud específica por ID
    suspend fun getJobRequestById(requestId: String): JobRequest? {
        return try {
            // Reading an id that does not exist completes normally with an empty snapshot, so
            // toObject returns null and the method returns null, the same as on an exception.
            val doc = jobRequestsCollection.document(requestId).get().await()
            doc.toObject(JobRequest::class.java)?.copy(id = doc.id)
        } catch (e: Exception) {
            println("❌ Error obteniendo solicitud: ${e.message}")
            null
        }
    }
    
    // Aceptar una solicitud de trabajo
    suspend fun acceptJobRequest(requestId: String, technicianId: String, technicianName: String): Boolean {
        return try {
            // The timestamps are taken once, before the transaction, so every retry writes the
            // same values; the two now() calls may still differ by a few microseconds.
            val updates = mapOf(
                "technicianId" to technicianId,
                "technicianName" to technicianName,
                "status" to JobStatus.ACCEPTED,
                "acceptedAt" to LocalDateTime.now().toString(),
                "updatedAt" to LocalDateTime.now().toString()
            )
            
            // Solo se acepta si sigue pendiente: la lectura y la escritura van en una transacción
            val requestRef = jobRequestsCollection.document(requestId)
            // Firestore may run this block more than once if the document changes between the read
            // and the commit, so the block only reads and writes through tx.
            val accepted = firestore.runTransaction { tx ->
                if (tx.get(requestRef).toObject(JobRequest::class.java)?.status != JobStatus.PENDING) {
                    // A missing document maps to null, and its null status is not PENDING, so a
                    // bad id also returns false here without throwing.
                    return@runTransaction false
                }
                tx.update(requestRef, updates)
                true
            }.await()
            // false can mean that another technician already accepted the request or that it had
            // moved to some other status.
            println(if (accepted) "✅ Solicitud aceptada: $requestId" else "❌ La solicitud ya no está pendiente: $requestId")
            accepted
        } catch (e: Exception) {
            println("❌ Error aceptando solicitud: ${e.message}")
            false
        }
    }
    
    // Rechazar una solicitud de trabajo
    suspend fun rejectJobRequest(requestId: String, reason: String = ""): Boolean {
        return try {
            // Writes the same fields and values as cancelJobRequest; the two methods differ only
            // in their log message.
            val updates = mapOf(
                "status" to JobStatus.CANCELLED,
                "cancellationReason" to reason,
                "cancelledAt" to LocalDateTime.now().toString(),
                "updatedAt" to LocalDateTime.now().toString()
            )
            
            // update fails if the document does not exist, and that failure is caught below and
            // returned as false.
            jobRequestsCollection.document(requestId).update(updates).await()
            println("❌ Solicitud rechazada: $requestId")
            true
        } catch (e: Exception) {
            println("❌ Error rechazando solicitud: ${e.message}")
            false
        }
    }
    
    // Iniciar trabajo
    suspend fun startJob(requestId: String): Boolean {
        return try {
            // No status check is made, so this overwrites whatever status the document currently
            // holds.
            val updates = mapOf(
                "status" to JobStatus.IN_PROGRESS,
                "startedAt" to LocalDateTime.now().toString(),
                "updatedAt" to LocalDateTime.now().toString()
            )
            
            jobRequestsCollection.document(requestId).update(updates).await()
            println("🔄 Trabajo iniciado: $requestId")
            true
        } catch (e: Exception) {
            println("❌ Error iniciando trabajo: ${e.message}")
            false
        }
    }
    
    // Completar trabajo
    suspend fun completeJob(requestId: String): Boolean {
        return try {
            // No status check is made, so a request can be marked COMPLETED from any status.
            val updates = mapOf(
                "status" to JobStatus.COMPLETED,
                "completedAt" to LocalDateTime.now().toString(),
                "updatedAt" to LocalDateTime.now().toString()
            )
            
            jobRequestsCollection.document(requestId).update(updates).await()
            println("✅ Trabajo completado: $requestId")
            true
        } catch (e: Exception) {
            println("❌ Error completando trabajo: ${e.message}")
            false
        }
    }
    
    // Cancelar solicitud
    suspend fun cancelJobRequest(requestId: String, reason: String = ""): Boolean {
        return try {
            val updates = mapOf(
                "status" to JobStatus.CANCELLED,
                "cancellationReason" to reason,
                "cancelledAt" to LocalDateTime.now().toString(),
                "updatedAt" to LocalDateTime.now().toString()
            )
            
            jobRequestsCollection.document(requestId).update(updates).await()
            println("❌ Solicitud cancelada: $requestId")
            true
        } catch (e: Exception) {
            println("❌ Error cancelando solicitud: ${e.message}")
            false
        }
    }
    
    // Calificar trabajo (cliente califica al técnico)
    suspend fun rateJob(requestId: String, rating: Int, comment: String): Boolean {
        return try {
            // The rating is stored as given: no range is checked, and a later call overwrites the
            // earlier rating and comment.
            val updates = mapOf(
                "clientRating" to rating,
                "clientComment" to comment,
                "updatedAt" to LocalDateTime.now().toString()
            )
            
            jobRequestsCollection.document(requestId).update(updates).await()
            println("⭐ Trabajo calificado: $requestId")
            true
        } catch (e: Exception) {
            println("❌ Error calificando trabajo: ${e.message}")
            false
        }
    }
    
    // Calificar cliente (técnico califica al cliente)
    suspend fun rateClient(requestId: String, rating: Int, comment: String): Boolean {
        return try {
            // Writes the technician-side fields, so it never overwrites the client's rating stored
            // by rateJob.
            val updates = mapOf(
                "technicianRating" to rating,
                "technicianComment" to comment,
                "updatedAt" to LocalDateTime.now().toString()
            )
            
            jobRequestsCollection.document(requestId).update(updates).await()
            println("⭐ Cliente calificado: $requestId")
            true
        } catch (e: Exception) {
            println("❌ Error calificando cliente: ${e.message}")
            false
        }
    }
    
    // Actualizar estado de pago
    suspend fun updatePaymentStatus(requestId: String, paymentStatus: String): Boolean {
        return try {
            // The payment status is an unchecked free string, unlike the job status, which uses
            // the JobStatus enum.
            val updates = mapOf(
                "paymentStatus" to paymentStatus,
                "updatedAt" to LocalDateTime.now().toString()
            )
            
            jobRequestsCollection.document(requestId).update(updates).await()
            println("💰 Estado de pago actualizado: $requestId")
            true
        } catch (e: Exception) {
            println("❌ Error actualizando estado de pago: ${e.message}")
            false
        }
    }
    
    // Obtener solicitudes por estado
    suspend fun getJobRequestsByStatus(status: JobStatus): List<JobRequest> {
        return try {
            // Needs a composite index on status and createdAt for the equality filter combined
            // with the ordering.
            val snapshot = jobRequestsCollection
                .whereEqualTo("status", status)
                .orderBy("createdAt", Query.Direction.DESCENDING)
                .get()
                .await()
            
            snapshot.documents.mapNotNull { doc ->
                doc.toObject(JobRequest::class.java)?.copy(id = doc.id)
            }
        } catch (e: Exception) {
            println("❌ Error obteniendo solicitudes por estado: ${e.message}")
            emptyList()
        }
    }
    
    // Obtener solicitudes cercanas (dentro de un radio)
    suspend fun getNearbyJobRequests(
        latitude: Double, 
        longitude: Double, 
        radiusKm: Double = 10.0
    ): List<JobRequest> {
        return try {
            // Every pending request is downloaded and filtering by distance happens on the device,
            // so the cost grows with the total number of pending requests, not with the radius.
            val snapshot = jobRequestsCollection
                .whereEqualTo("status", JobStatus.PENDING)
                .orderBy("createdAt", Query.Direction.DESCENDING)
                .get()
                .await()
            
            val allRequests = snapshot.documents.mapNotNull { doc ->
                doc.toObject(JobRequest::class.java)?.copy(id = doc.id)
            }
            
            // Filtrar por distancia
            allRequests.filter { request ->
                val distance = calculateDistance(latitude, longitude, request.latitude, request.longitude)
                // The bound is inclusive and the filter keeps the newest-first order of the query.
                distance <= radiusKm
            }
        } catch (e: Exception) {
            println("❌ Error obteniendo solicitudes cercanas: ${e.message}")
            emptyList()
        }
    }
    
    // Función auxiliar para calcular distancia entre dos puntos (fórmula de Haversine)
    private fun calculateDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        // An Int, but multiplying by the Double result of atan2 makes the return value a Double in
        // kilometres.
        val r = 6371 // Radio de la Tierra en km
        val latDistance = Math.toRadians(lat2 - lat1)
        val lonDistance = Math.toRadians(lon2 - lon1)
        // a is the haversine term. Example: points 1° apart in latitude with equal longitude give
        // latDistance ≈ 0.017453 rad, so a ≈ sin²(0.0087266) ≈ 7.615e-5.
        val a = sin(latDistance / 2) * sin(latDistance / 2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
                sin(lonDistance / 2) * sin(lonDistance / 2)
        // Continuing the example, atan2(0.0087265, 0.99996) ≈ 0.0087266, which doubled and
        // multiplied by 6371 gives about 111.2 km, the usual length of one degree of latitude.
        return r * 2 * atan2(sqrt(a), sqrt(1 - a))
    }
}
