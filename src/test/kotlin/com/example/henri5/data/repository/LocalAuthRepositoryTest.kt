/*
 * Robolectric tests of the local PIN-based account store, which keeps its data in the henri_auth
 * SharedPreferences file. They cover creating and authenticating a user, updating the wallet
 * balance and the profile, and refusing a wrong PIN. Each test instance gets a repository
 * initialized with the application context.
 */
package com.example.henri5.data.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalAuthRepositoryTest {
    private val repository = LocalAuthRepository().apply { initialize(ApplicationProvider.getApplicationContext()) }

    @Test fun pinUserAndWallet() = runBlocking {
        val created = repository.createUser("04121234567", "Ana", "1234")
        assertTrue(repository.checkUserExists("04121234567"))
        val userId = created.user!!.id
        // A large balance with cents checks that the value comes back exactly after being stored.
        repository.updateWalletBalance(userId, 1234567.89)

        val signedIn = repository.authenticateUser("04121234567", "1234")
        assertTrue(signedIn.success)
        assertEquals("Ana", signedIn.user!!.name)
        assertEquals(1234567.89, signedIn.user!!.serviceWalletBalance, 0.0)
        // The PIN is kept only as a salted hash.
        val stored = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("henri_auth", Context.MODE_PRIVATE).all
        // This only checks that no stored value equals the plain PIN text.
        assertFalse("1234" in stored.values)
    }

    @Test fun everyCallReadsTheNameAndPhoneTheOthersWrite() = runBlocking {
        val userId = repository.createUser("04165550000", "Marta", "1234").user!!.id
        val current = repository.getCurrentUser()!!
        assertEquals(listOf("Marta", "04165550000"), listOf(current.name, current.phone))
        repository.updateUserProfile(userId, "Marta Ruiz", "04165550000")
        assertEquals("Marta Ruiz", repository.authenticateUser("04165550000", "1234").user!!.name)
        assertEquals("Marta Ruiz", repository.getUserByPhone("04165550000")!!.name)
        // updateWalletBalance returns the updated user, and that user must still carry the phone.
        assertEquals("04165550000", repository.updateWalletBalance(userId, 10.0).user!!.phone)
    }

    @Test fun wrongPinIsRefused() = runBlocking {
        repository.createUser("04149876543", "Luis", "1234")
        val result = repository.authenticateUser("04149876543", "9999")
        assertFalse(result.success)
        // A wrong PIN gives success false and the error text PIN incorrecto.
        assertEquals("PIN incorrecto", result.error)
    }
}
