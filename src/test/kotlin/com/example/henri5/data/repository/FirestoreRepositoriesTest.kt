/*
 * Robolectric tests of the job request and transaction repositories. Each test uses its own client
 * and technician ids, so its queries see only the records that test wrote. They cover newest-first
 * ordering, acceptance that a second technician cannot override, radius search, ratings, payment
 * status, and a deposit's life cycle from pending to confirmed or cancelled.
 */
package com.example.henri5.data.repository

import com.example.henri5.data.model.JobRequest
import com.example.henri5.data.model.JobStatus
import com.example.henri5.data.model.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirestoreRepositoriesTest {
    private val jobRequests = JobRequestRepository()

    @Test fun clientRequestsComeBackNewestFirstAndAcceptingChangesStatusAndTechnician() = runBlocking {
        // createJobRequest returns the new id or null, and !! fails the test on null. The
        // createdAt strings make the second request the newer one.
        val older = jobRequests.createJobRequest(JobRequest(clientId = "client-j1", createdAt = "2025-01-01T10:00"))!!
        val newer = jobRequests.createJobRequest(JobRequest(clientId = "client-j1", createdAt = "2025-01-02T10:00"))!!
        // Results come back newest first, so newer precedes older.
        assertEquals(listOf(newer, older), jobRequests.getJobRequestsByClient("client-j1").map { it.id })
        assertTrue(jobRequests.acceptJobRequest(older, "tech-j1", "Luis"))
        val accepted = jobRequests.getJobRequestById(older)!!
        assertEquals(JobStatus.ACCEPTED to "tech-j1", accepted.status to accepted.technicianId)
        // A request no longer pending cannot be taken by a second technician.
        assertFalse(jobRequests.acceptJobRequest(older, "tech-j9", "Otro"))
        // The first technician's id survives the refused second accept.
        assertEquals("tech-j1", jobRequests.getJobRequestById(older)!!.technicianId)
    }

    @Test fun nearbyRequestsAreOnlyThoseWithinTheRadius() = runBlocking {
        // near is about 2.5 km from the search point and far is about 520 km away, so a radius of
        // 10.0 separates them whichever of km or miles the repository uses.
        val near = jobRequests.createJobRequest(JobRequest(clientId = "client-j2", latitude = 10.49, longitude = -66.88))
        val far = jobRequests.createJobRequest(JobRequest(clientId = "client-j2", latitude = 10.65, longitude = -71.64))
        val ids = jobRequests.getNearbyJobRequests(10.50, -66.90, 10.0).map { it.id }
        assertTrue(near in ids)
        assertFalse(far in ids)
    }

    @Test fun depositRaisesTheBalanceOnceAndIsRefusedTheSecondTime() = runBlocking {
        UserRepository().saveUser(User(id = "client-t1"))
        val transactions = TransactionRepository()
        val id = transactions.createDepositTransaction("client-t1", 50.0, "PAGO_MOVIL")!!
        assertTrue(transactions.confirmDepositTransaction(id))
        // A second confirmation returns false, so the balance stays at 50, not 100; a delta of 0.0
        // requires an exact match.
        assertFalse(transactions.confirmDepositTransaction(id))
        assertEquals(50.0, transactions.getUserBalance("client-t1"), 0.0)
    }

    @Test fun ratingsPaymentAndQueriesByTechnicianAndStatus() = runBlocking {
        val id = jobRequests.createJobRequest(JobRequest(clientId = "client-j3"))!!
        jobRequests.acceptJobRequest(id, "tech-j3", "Ana")
        assertTrue(jobRequests.rateJob(id, 5, "Excelente") && jobRequests.rateClient(id, 4, "Puntual"))
        assertTrue(jobRequests.updatePaymentStatus(id, "PAID"))
        val rated = jobRequests.getJobRequestById(id)!!
        // rateJob fills clientRating and rateClient fills technicianRating, as the 5 and 4 show.
        assertEquals(listOf<Any?>(5, 4, "PAID"), listOf(rated.clientRating, rated.technicianRating, rated.paymentStatus))
        assertEquals(listOf(id), jobRequests.getJobRequestsByTechnician("tech-j3").map { it.id })
        assertTrue(id in jobRequests.getJobRequestsByStatus(JobStatus.ACCEPTED).map { it.id })
        // Rating an unknown id returns false.
        assertFalse(jobRequests.rateJob("missing", 5, ""))
    }

    @Test fun paymentTransactionDoesNotHideTheUsersOtherTransactions() = runBlocking {
        val transactions = TransactionRepository()
        assertTrue(transactions.createTransaction("client-t3", 20.0, "PAYMENT", "Pago de servicio", "COMPLETED"))
        val deposit = transactions.createDepositTransaction("client-t3", 40.0, "PAGO_MOVIL")!!
        // A completed payment and a pending deposit for the same client must both be listed.
        assertEquals(setOf("PAYMENT", "DEPOSIT"), transactions.getUserTransactions("client-t3").map { it.type.name }.toSet())
        assertTrue(deposit in transactions.getPendingTransactions().map { it.id })
    }

    @Test fun cancelledDepositLeavesThePendingListAndCannotBeConfirmed() = runBlocking {
        UserRepository().saveUser(User(id = "client-t2"))
        val transactions = TransactionRepository()
        val id = transactions.createDepositTransaction("client-t2", 30.0, "PAGO_MOVIL")!!
        assertTrue(id in transactions.getPendingTransactions().map { it.id })
        // Cancelling removes the deposit from the pending list, stops any later confirmation, and
        // leaves the balance at 0.
        assertTrue(transactions.cancelTransaction(id, "Referencia inválida"))
        assertFalse(id in transactions.getPendingTransactions().map { it.id })
        assertFalse(transactions.confirmDepositTransaction(id))
        assertEquals(0.0, transactions.getUserBalance("client-t2"), 0.0)
    }
}
