/*
 * Calls the top-level updateUserProfileFull and updateWalletBalance functions directly, with no
 * context or UI, and checks the user each one returns.
 */
package com.example.henri5.data.repository

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class UserProfileFunctionsTest {
    @Test fun updateUserProfileFullKeepsDataWithClientRole() = runBlocking {
        val user = updateUserProfileFull("u1", "ana@correo.example", "Ana", "04121234567").user!!
        // The role comes back as "CLIENTE" and the wallet at zero, though neither value was
        // passed.
        assertEquals(listOf("u1", "ana@correo.example", "Ana", "04121234567", "CLIENTE"), listOf(user.id, user.email, user.name, user.phone, user.role))
        assertEquals(0.0, user.walletBalance, 0.0)
    }

    @Test fun updateWalletBalanceSetsOnlyTheBalance() = runBlocking {
        val result = updateWalletBalance("u1", 75.5)
        assertEquals("Billetera actualizada exitosamente", result.message)
        // Fields other than the id and the balance come back as defaults: the name "Usuario" and
        // an empty phone.
        assertEquals(listOf("u1", "Usuario", ""), listOf(result.user!!.id, result.user!!.name, result.user!!.phone))
        assertEquals(75.5, result.user!!.walletBalance, 0.0)
    }
}
