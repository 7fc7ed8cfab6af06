/*
 * Tests AuthViewModel's phone sign-in under Robolectric. sendCode requests a code, idles the main
 * looper so posted work runs, and reads the six-digit code from the newest FirebaseAuth log line;
 * verify submits a code and idles again. A new number becomes a saved CLIENTE, a wrong code is
 * refused, and a saved TECNICO number signs in as that user. Each test starts signed out.
 */
package com.example.henri5.ui.viewmodels

import android.app.Activity
import android.os.Looper
import com.example.henri5.data.model.User
import com.example.henri5.data.repository.UserRepository
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AuthViewModelTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).get()

    @Before fun signedOut() = FirebaseAuth.getInstance().signOut()

    private fun AuthViewModel.sendCode(phone: String): String {
        sendVerificationCode(phone, activity)
        shadowOf(Looper.getMainLooper()).idle()
        // Takes the newest line for the tag whatever its number; each test sends one code.
        return ShadowLog.getLogsForTag("FirebaseAuth").last().msg.takeLast(6)
    }

    private fun AuthViewModel.verify(code: String) {
        verifyCode(code)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun newNumberIsVerifiedAndSaved() {
        val viewModel = AuthViewModel()
        val code = viewModel.sendCode("4121110001")
        assertTrue(viewModel.authState.value.codeSent)

        viewModel.verify(code)
        assertTrue(viewModel.authState.value.isAuthenticated)
        val saved = runBlocking { UserRepository().getUserByPhone("+584121110001") }
        // The signed-in user is stored under the number with the +58 prefix, with the same id.
        assertEquals(viewModel.currentUser.value?.id, saved?.id)
        assertEquals("CLIENTE", saved?.userType)
    }

    @Test fun wrongCodeIsRefused() {
        val viewModel = AuthViewModel()
        val code = viewModel.sendCode("4121110002")
        // Adds one and wraps at a million, zero-padded, so the guess always differs and keeps six
        // digits: 999999 becomes 000000, 000041 becomes 000042.
        viewModel.verify("%06d".format((code.toInt() + 1) % 1_000_000))
        assertEquals("Código incorrecto", viewModel.authState.value.error)
        assertFalse(viewModel.authState.value.isAuthenticated)
    }

    @Test fun knownNumberSignsInAsItsUserOnlyWithItsCode() {
        val id = runBlocking { UserRepository().saveUser(User(nombre = "Carlos", telefono = "+584121110003", tipoUsuario = "TECNICO")) }
        val viewModel = AuthViewModel()
        val code = viewModel.sendCode("4121110003")
        assertTrue(viewModel.authState.value.codeSent)
        assertFalse(viewModel.isAuthenticated.value)
        viewModel.verify(code)
        assertEquals(id to "TECNICO", viewModel.currentUser.value?.id to viewModel.currentUser.value?.userType)
        assertTrue(viewModel.isAuthenticated.value)
    }
}
