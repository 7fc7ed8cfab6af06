/*
 * Serves a fixed in-memory catalogue of services and their sub-services to coroutine callers,
 * switching each call to the IO dispatcher. Lookups filter the two lists: sub-services link to a
 * parent through serviceId, and text searches match name or description without regard to case.
 * The create, update and delete calls change neither list, so later reads do not see their
 * results.
 */
package com.example.henri5.data.repository

import com.example.henri5.data.model.Service
import com.example.henri5.data.model.SubService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ServiceRepository {
    
    // Mock data para desarrollo
    private val mockServices = listOf(
        Service(
            id = "1",
            name = "Limpieza",
            description = "Servicios de limpieza",
            category = "limpieza",
            icon = "ic_cleaning",
            createdAt = "",
            updatedAt = ""
        ),
        Service(
            id = "2",
            name = "Plomería",
            description = "Servicios de plomería",
            category = "plomeria",
            icon = "ic_plumbing",
            createdAt = "",
            updatedAt = ""
        )
    )
    
    /**
     * Holds a single entry tied to service "1", so getSubServicesByServiceId("2") returns an empty
     * list.
     */
    private val mockSubServices = listOf(
        SubService(
            id = "1",
            serviceId = "1",
            name = "Limpieza de domicilio",
            description = "Limpieza completa del hogar",
            basePrice = 3000.0,
            category = "limpieza",
            includedItems = "Limpieza de todas las habitaciones",
            excludedItems = "Limpieza de alfombras",
            requirements = "Vaciar la casa antes del servicio",
            icon = "ic_house_cleaning",
            createdAt = "",
            updatedAt = ""
        )
    )
    
    suspend fun getAllServices(): List<Service> = withContext(Dispatchers.IO) {
        mockServices
    }
    
    suspend fun getServicesByCategory(category: String): List<Service> = withContext(Dispatchers.IO) {
        // The category match is exact and case-sensitive: "limpieza" finds service 1, while
        // "Limpieza" finds nothing.
        mockServices.filter { it.category == category }
    }
    
    suspend fun searchServices(query: String): List<Service> = withContext(Dispatchers.IO) {
        // An empty query matches every entry, because contains("") is true for any string; "PLOM"
        // matches "Plomería" through ignoreCase.
        mockServices.filter { 
            it.name.contains(query, ignoreCase = true) || 
            it.description.contains(query, ignoreCase = true) 
        }
    }
    
    suspend fun getServiceById(serviceId: String): Service? = withContext(Dispatchers.IO) {
        // find returns the first entry whose id matches, or null when none does.
        mockServices.find { it.id == serviceId }
    }
    
    suspend fun getSubServicesByServiceId(serviceId: String): List<SubService> = withContext(Dispatchers.IO) {
        mockSubServices.filter { it.serviceId == serviceId }
    }
    
    suspend fun searchSubServices(query: String): List<SubService> = withContext(Dispatchers.IO) {
        mockSubServices.filter { 
            it.name.contains(query, ignoreCase = true) || 
            it.description.contains(query, ignoreCase = true) 
        }
    }
    
    suspend fun getSubServiceById(subServiceId: String): SubService? = withContext(Dispatchers.IO) {
        mockSubServices.find { it.id == subServiceId }
    }
    
    suspend fun getSubServicesByCategory(category: String): List<SubService> = withContext(Dispatchers.IO) {
        mockSubServices.filter { it.category == category }
    }
    
    suspend fun searchSubServicesByCategory(category: String, query: String): List<SubService> = withContext(Dispatchers.IO) {
        // Both conditions must hold: the category must match exactly, while the query part ignores
        // case.
        mockSubServices.filter { 
            it.category == category && 
            (it.name.contains(query, ignoreCase = true) || 
             it.description.contains(query, ignoreCase = true))
        }
    }
    
    // CRUD Operations
    suspend fun createService(service: Service): Result<Service> = withContext(Dispatchers.IO) {
        // The new id is the current epoch time in milliseconds as text, so two creates in the same
        // millisecond get the same id. copy keeps every other field of the input.
        return@withContext try {
            // Por ahora, simulamos una respuesta exitosa
            Result.success(service.copy(id = System.currentTimeMillis().toString()))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    suspend fun updateService(service: Service): Result<Service> = withContext(Dispatchers.IO) {
        // Returns the given service unchanged, without checking it against the list.
        return@withContext try {
            // Por ahora, simulamos una respuesta exitosa
            Result.success(service)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    suspend fun deleteService(serviceId: String): Result<Unit> = withContext(Dispatchers.IO) {
        // Returns success even for an id that is not in the catalogue.
        return@withContext try {
            // Por ahora, simulamos una respuesta exitosa
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
