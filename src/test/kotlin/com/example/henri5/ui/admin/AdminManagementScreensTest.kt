/*
 * Opens each of the other admin screens by route and checks it against data seeded straight into
 * Firestore or through the repositories. It covers the user list, service creation, editing and
 * deletion, the per-status counts in reports, wallet top-up, refund dialogs and price changes.
 * Screens that load their data off the main thread are awaited with waitUntil matchers, because
 * the compose rule waits only for its own idle state.
 */
package com.example.henri5.ui.admin

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.henri5.MainActivity
import com.example.henri5.data.model.JobRequest
import com.example.henri5.data.model.JobStatus
import com.example.henri5.data.model.User
import com.example.henri5.data.repository.JobRequestRepository
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The opt-in is needed for waitUntilExactlyOneExists and waitUntilDoesNotExist.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class AdminManagementScreensTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val firestore = FirebaseFirestore.getInstance()

    @Test fun usersListsTheStoredUsers() {
        firestore.collection("users").document("user-a1").set(User(id = "user-a1", nombre = "Ana Rivas", telefono = "04125550101"))
        rule.openRoute("admin_users")
        // Scrolls the list to the seeded name, since other stored users may push it off screen.
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Ana Rivas"))
        rule.onNodeWithText("Teléfono: 04125550101").assertExists()
    }

    @Test fun servicesAreCreatedUpdatedAndDeleted() {
        rule.openRoute("admin_services")
        // ServiceRepository answers on Dispatchers.IO, which the rule does not wait for.
        rule.waitUntilExactlyOneExists(hasText("Plomería"))
        rule.onNodeWithText("Nombre").performTextInput("Jardinería")
        rule.onNodeWithText("Crear servicio").performClick()
        // The edit icon's description includes the service name, so its appearance shows the new
        // service was stored and listed.
        rule.waitUntilExactlyOneExists(hasContentDescription("Editar Jardinería"))
        rule.onNodeWithContentDescription("Editar Jardinería").performClick()
        rule.onNodeWithText("Nombre").performTextReplacement("Jardinería y poda")
        rule.onNodeWithText("Actualizar servicio").performClick()
        rule.waitUntilExactlyOneExists(hasContentDescription("Editar Jardinería y poda"))
        // The old name must be gone, so the entry was renamed rather than duplicated.
        rule.onNodeWithText("Jardinería").assertDoesNotExist()
        rule.onNodeWithContentDescription("Eliminar Jardinería y poda").performClick()
        rule.waitUntilDoesNotExist(hasText("Jardinería y poda"))
    }

    @Test fun reportsCountTheStoredRequestsByStatus() {
        runBlocking { JobRequestRepository().createJobRequest(JobRequest(clientId = "client-r1", status = JobStatus.IN_PROGRESS)) }
        // Reads every stored request, not only the one just created, because all of them count in
        // the report.
        val stored = firestore.collection("jobRequests").get().result.documents
        rule.openRoute("admin_reports")
        JobStatus.values().forEach { status ->
            rule.onNodeWithText("${status.name}: ${stored.count { it.getString("status") == status.name }}").assertExists()
        }
    }

    @Test fun walletTopUpAddsTheAmountToTheConsultedBalance() {
        firestore.collection("users").document("user-w1").set(mapOf("walletBalance" to 40.0))
        rule.openRoute("admin_wallet_topup")
        rule.onNodeWithText("ID del usuario").performTextInput("user-w1")
        rule.onNodeWithText("Consultar saldo").performClick()
        // The balance is shown with two decimals: 40.0 reads "40.00".
        rule.onNodeWithText("Saldo actual: Bs. 40.00").assertExists()
        rule.onNodeWithText("Monto (Bs.)").performTextInput("60")
        rule.onNodeWithText("Recargar").performClick()
        // 40 + 60 = 100, both shown on screen and stored in Firestore.
        rule.onNodeWithText("Saldo actual: Bs. 100.00").assertExists()
        assertEquals(100.0, firestore.collection("users").document("user-w1").get().result.getDouble("walletBalance"))
    }

    @Test fun refundsAreApprovedOrRejectedWithADialog() {
        rule.openRoute("admin_refunds")
        // The first refund is approved and the remaining one rejected; each shows its own dialog,
        // and the list ends empty.
        rule.onAllNodesWithText("Reembolsar").onFirst().performClick()
        rule.onNodeWithText("Reembolso aprobado").assertExists()
        rule.onNodeWithText("Aceptar").performClick()
        rule.onNodeWithText("Rechazar").performClick()
        rule.onNodeWithText("Reembolso rechazado").assertExists()
        rule.onNodeWithText("Aceptar").performClick()
        rule.onNodeWithText("No hay reembolsos pendientes.").assertExists()
    }

    @Test fun pricesAreChangedAndShown() {
        rule.openRoute("admin_prices")
        // Waits for the loaded price before typing, so the edit starts from the shown value.
        rule.waitUntilExactlyOneExists(hasText("Precio: Bs. 3000.00"))
        rule.onNodeWithText("Nuevo precio").performTextReplacement("3500")
        rule.onNodeWithText("Guardar").performClick()
        rule.onNodeWithText("Precio actualizado").assertExists()
        rule.onNodeWithText("Aceptar").performClick()
        // After the dialog closes, the new price is shown with two decimals.
        rule.onNodeWithText("Precio: Bs. 3500.00").assertExists()
    }
}
