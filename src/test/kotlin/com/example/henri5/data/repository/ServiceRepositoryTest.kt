/*
 * Plain JVM tests, without Robolectric, of the service catalog repository. They cover search by a
 * lowercase fragment, filtering by category and subcategory, and the Result values that create,
 * update and delete return.
 */
package com.example.henri5.data.repository

import com.example.henri5.data.model.Service
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ServiceRepositoryTest {
    private val repository = ServiceRepository()

    @Test fun searchAndFilter() = runBlocking {
        assertEquals(listOf("2"), repository.searchServices("plomer").map { it.id })
        assertEquals(listOf("Limpieza"), repository.getServicesByCategory("limpieza").map { it.name })
        assertEquals(listOf("1"), repository.searchSubServicesByCategory("limpieza", "domicilio").map { it.id })
    }

    @Test fun crudResults() = runBlocking {
        val service = Service(id = "9", name = "Pintura", category = "pintura")
        val created = repository.createService(service).getOrThrow()
        // create assigns its own id instead of keeping the 9 passed in, and keeps the other
        // fields.
        assertNotEquals("9", created.id)
        assertEquals("Pintura", created.name)
        // update returns the same service it was given, and delete by id reports success.
        assertEquals(service, repository.updateService(service).getOrThrow())
        assertTrue(repository.deleteService("9").isSuccess)
    }
}
