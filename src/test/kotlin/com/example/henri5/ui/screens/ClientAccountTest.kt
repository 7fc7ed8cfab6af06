/*
 * Enters as a guest in the running MainActivity and drives the client account screens. These are
 * pending services with status filters and confirm dialogs, the wallet balance and a deposit
 * request, profile editing, password change and logout, and settings, help and history. Data is
 * written after sign-in, to the guest's id read from AuthViewModel, either through Firestore or
 * JobRequestRepository. It is then checked both on screen and back in Firestore. A second class
 * renders ReceiptScreen with its values passed in directly.
 */
package com.example.henri5.ui.screens

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.lifecycle.ViewModelProvider
import com.example.henri5.MainActivity
import com.example.henri5.data.model.JobRequest
import com.example.henri5.data.model.JobStatus
import com.example.henri5.data.model.Transaction
import com.example.henri5.data.model.TransactionStatus
import com.example.henri5.data.repository.JobRequestRepository
import com.example.henri5.ui.viewmodels.AuthViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.time.LocalDateTime
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 14-17: pending services, wallet and deposit, receipt, profile, settings, help, history. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class ClientAccountTest {
    /**
     * Signing out before the activity starts makes every test begin on the sign-in screen with its
     * guest entry.
     */
    @get:Rule(order = 0) val signedOut = object : ExternalResource() { override fun before() = FirebaseAuth.getInstance().signOut() }
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val db = FirebaseFirestore.getInstance()

    /** Guest entry from the login screen; returns the signed-in client's id. */
    private fun signIn(): String {
        rule.onNodeWithText("Entrar como invitado").performScrollTo().performClick()
        rule.waitForIdle()
        // !! fails the test if the guest entry left no current user.
        return ViewModelProvider(rule.activity)[AuthViewModel::class.java].currentUser.value!!.id
    }

    /**
     * Polls for up to 5000 ms until some node shows the text; used where data arrives from
     * Firestore after the screen is composed.
     */
    private fun waitFor(text: String) = rule.waitUntil(5000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test fun pendingServicesFiltersAndConfirmDialogs() {
        val clientId = signIn()
        runBlocking {
            listOf(JobStatus.PENDING, JobStatus.IN_PROGRESS, JobStatus.COMPLETED).forEach {
                // One request per status with the same price and date, so each status filter
                // matches exactly one.
                JobRequestRepository().createJobRequest(JobRequest(clientId = clientId, serviceTitle = "Servicio $it", basePrice = 3000.0, status = it, serviceDate = LocalDateTime.of(2026, 1, 5, 14, 0)))
            }
        }
        rule.onNodeWithText("Pendientes").performClick()
        // With no filter, all three requests are listed.
        waitFor("3 servicios encontrados")
        rule.onNodeWithText("⏳ Pendientes").performClick()
        rule.onNodeWithText("1 servicio encontrado").assertIsDisplayed()
        rule.onNodeWithText("Servicio PENDING").assertIsDisplayed()
        // The stored date is shown as day/month/year - hour:minute.
        rule.onNodeWithText("05/01/2026 - 14:00").assertIsDisplayed()

        rule.onNodeWithText("\uD83D\uDD04 En Progreso").performClick()
        // Completion confirmation is offered on the in-progress request.
        rule.onNodeWithText("✅ Confirmar Finalización").performClick()
        rule.onNodeWithText("¿Confirmas que el servicio de Servicio IN_PROGRESS ha sido completado satisfactoriamente?").assertIsDisplayed()
        rule.onNodeWithText("Sí, Completar").performClick()
        rule.onNodeWithText("¡Éxito!").assertIsDisplayed()
        rule.onNodeWithText("Cerrar").performClick()

        rule.onNodeWithText("\uD83D\uDCB3 Pendiente Pago").performClick()
        // Payment confirmation is offered on the completed request, and its dialog states the
        // price with two decimals.
        rule.onNodeWithText("\uD83D\uDCB3 Confirmar Pago").performClick()
        rule.onNodeWithText("¿Estás seguro de que quieres confirmar el pago de Bs. 3000.00 por el servicio de Servicio COMPLETED?").assertIsDisplayed()
        rule.onNodeWithText("Sí, Confirmar").performClick()
        rule.onNodeWithText("¡Éxito!").assertIsDisplayed()
    }

    @Test fun walletShowsBalanceAndStoresDepositRequest() {
        val userId = signIn()
        // The balance write is awaited before the wallet opens, so the screen finds it.
        runBlocking { db.collection("users").document(userId).set(mapOf("id" to userId, "walletBalance" to 250.0)).await() }
        rule.onNodeWithText("Billetera").performClick()
        waitFor("Bs. 250.00")
        rule.onNodeWithText("No tienes transacciones.").assertIsDisplayed()
        rule.onNodeWithText("Métodos de Pago").performClick()
        rule.onNodeWithText("Pago Móvil").assertIsDisplayed()

        rule.onNodeWithText("Recargar Billetera").performClick()
        rule.onNodeWithText("Referencia").performTextInput("123456")
        // With a reference but no amount, the send button stays disabled.
        rule.onNodeWithText("Enviar Solicitud").assertIsNotEnabled()
        rule.onNodeWithText("Monto (Bs.)").performTextInput("500")
        rule.onNodeWithText("Enviar Solicitud").performClick()
        rule.onNodeWithText("Recarga enviada").assertIsDisplayed()

        // single() requires exactly one transaction for this user: the deposit just sent.
        val stored = runBlocking { db.collection("transactions").whereEqualTo("userId", userId).get().await() }
            .documents.single().toObject(Transaction::class.java)!!
        assertEquals(TransactionStatus.PENDING, stored.status)
        assertEquals(500.0, stored.amount, 0.0)
        assertEquals("123456", stored.reference)

        rule.onNodeWithText("Aceptar").performClick()
        waitFor("Recarga de billetera")
        // After the dialog closes, the pending deposit is listed among the wallet transactions.
        rule.onNodeWithText("Bs. 500.00").assertIsDisplayed()
        rule.onNodeWithText("Pendiente").assertIsDisplayed()
    }

    @Config(qualifiers = "w320dp-h470dp-mdpi") // at w400dp-h800dp a text field in a dialog never gets idle under Robolectric
    @Test fun profileEditsChangesPasswordAndLogsOut() {
        val userId = signIn()
        runBlocking { db.collection("users").document(userId).set(mapOf("id" to userId, "walletBalance" to 250.0)).await() }
        rule.onNodeWithText("Perfil").performClick()
        // The name field stays read-only until editing starts.
        rule.onNodeWithText("Usuario Invitado").assertIsDisplayed().assertIsNotEnabled()
        rule.onNodeWithText("Cambiar Contraseña").performScrollTo().performClick()
        rule.onNodeWithText("Contraseña actual").performTextReplacement("1234")
        rule.onNodeWithText("Nueva contraseña").performTextReplacement("5678")
        rule.onNodeWithText("Cambiar").performClick()
        // The password change is refused with a message, because access is by SMS code.
        rule.onNodeWithText("El acceso es por código SMS; no hay contraseña que cambiar").performScrollTo().assertIsDisplayed()

        rule.onNodeWithText("Editar Perfil").performScrollTo().performClick()
        rule.onNodeWithText("Usuario Invitado").performTextReplacement("Ana Pérez")
        rule.onNodeWithText("Guardar Cambios").performScrollTo().performClick()
        // "Guardar Cambios" opens a confirmation in which "Guardar" commits the edit.
        rule.onNodeWithText("Guardar").performClick()
        rule.onNodeWithText("Ana Pérez").assertIsNotEnabled()
        val stored = runBlocking { db.collection("users").document(userId).get().await() }
        // Saving the name must keep the balance written earlier, so 250.0 is still stored.
        assertEquals(listOf("Ana Pérez", 250.0), listOf(stored.getString("nombre"), stored.getDouble("walletBalance")))
        rule.onNodeWithText("Inicio").performClick()
        // Home greets with the new name, so the edit reached the user state that other screens
        // read.
        rule.onNodeWithText("Hola, Ana Pérez").assertExists()
        rule.onNodeWithText("Perfil").performClick()
        rule.onNodeWithText("Ana Pérez").assertIsNotEnabled()

        rule.onNodeWithText("Cerrar Sesión").performScrollTo().performClick()
        // The dialog's clickable "Cerrar Sesión" is chosen here; the first one only opened the
        // dialog.
        rule.onNode(hasText("Cerrar Sesión") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        rule.onNodeWithText("Entrar como invitado").assertExists()
        // After logout the view model holds no current user.
        assertNull(ViewModelProvider(rule.activity)[AuthViewModel::class.java].currentUser.value)
    }

    @Test fun settingsHelpAndHistoryOpenAndGoBack() {
        val clientId = signIn()
        // No status is given here, and the history later shows the request as PENDING.
        runBlocking { JobRequestRepository().createJobRequest(JobRequest(clientId = clientId, serviceTitle = "Pintura de sala", basePrice = 800.0)) }
        rule.onNodeWithContentDescription("Abrir menú").performClick()
        rule.onNodeWithText("Configuración").performClick()
        rule.onNodeWithText("Notificaciones").assertIsDisplayed()
        rule.onNodeWithContentDescription("Volver").performClick()
        rule.onNodeWithContentDescription("Abrir menú").performClick()
        rule.onNodeWithText("Ayuda").performClick()
        rule.onNodeWithText("Preguntas Frecuentes").assertIsDisplayed()
        rule.onNodeWithContentDescription("Volver").performClick()

        rule.onNodeWithText("Perfil").performClick()
        rule.onNodeWithText("Historial de Servicios").performClick()
        waitFor("Pintura de sala")
        rule.onNodeWithText("PENDING - Bs. 800.00").assertIsDisplayed()
        rule.onNodeWithContentDescription("Volver").performClick()
        // Back from the history returns to the profile.
        rule.onNodeWithText("Mi Perfil").assertIsDisplayed()
    }
}

/** ReceiptScreen (no route leads to it): hosted alone. */
@RunWith(RobolectricTestRunner::class)
class ReceiptScreenTest {
    @get:Rule val rule = createComposeRule()

    @Test fun receiptShowsServicePriceAndNewBalance() {
        rule.setContent {
            // The price is passed as a string and appears as given, while the new balance is shown
            // with two decimals.
            ReceiptScreen("Plomería", "3000", "05/01/2026", "14:00", "Caracas", "ana@mail.example", onNavigateToHome = {})
        }
        rule.onNodeWithText("Servicio: Plomería").assertIsDisplayed()
        rule.onNodeWithText("Precio: 3000").assertIsDisplayed()
        // performScrollTo is used because these lines may lie below the visible area.
        rule.onNodeWithText("Nuevo saldo: Bs. 7000.00").performScrollTo().assertIsDisplayed()
        rule.onNodeWithText("Recibo enviado a ana@mail.example").performScrollTo().assertIsDisplayed()
    }
}
