/*
 * Exercises SimpleAuthRepository against the Robolectric application context. One test registers a
 * user, reads it back from the context's preferences and updates the profile through both
 * overloads: the one that takes a context and the one that takes an id. The other test registers a
 * user and clears the stored copy. It then checks that login refuses a wrong password or an
 * unknown email, and that a correct login returns the id given at registration, again on a second
 * login.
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
class SimpleAuthRepositoryTest {
    @Test fun registerReadBackAndUpdate() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val repository = SimpleAuthRepository()

        val registered = repository.registerUser(context, "ana@correo.example", "clave", "Ana", "04121234567")
        assertTrue(registered.success)
        // The registration result and the copy read from preferences must be equal, so
        // registerUser stores the very user it returns.
        assertEquals(registered.user, repository.getUserFromPreferences(context))

        val updated = repository.updateUserProfile(context, "Ana María", "04140000000", "ana@correo.example")
        assertEquals("Ana María", updated.user!!.name)
        assertEquals(updated.user, repository.getUserFromPreferences(context))
        // The id-taking overload needs no context; here only the role it reports is checked, the
        // lowercase "client".
        assertEquals("client", repository.updateUserProfile(registered.user!!.id, "Ana", "04121234567").user!!.userType)
    }

    @Test fun loginChecksThePasswordAndKeepsTheUsersId() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val repository = SimpleAuthRepository()
        val registered = repository.registerUser(context, "luis@correo.example", "clave", "Luis", "04141234567").user!!
        // Clearing the stored user means the logins below cannot simply read back a saved session;
        // the id has to come from the login itself.
        repository.clearUserFromPreferences(context)

        assertFalse(repository.loginUser(context, "luis@correo.example", "otra").success)
        assertFalse(repository.loginUser(context, "nadie@correo.example", "clave").success)
        val first = repository.loginUser(context, "luis@correo.example", "clave").user!!
        assertEquals(listOf(registered.id, "Luis"), listOf(first.id, first.name))
        // A second login must give the same id, so logging in does not produce a new id each time.
        assertEquals(registered.id, repository.loginUser(context, "luis@correo.example", "clave").user!!.id)
    }
}
