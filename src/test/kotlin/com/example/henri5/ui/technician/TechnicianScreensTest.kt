/*
 * Drives MainActivity's navigation graph under Robolectric through the technician's screens. Each
 * test seeds job requests through JobRequestRepository. Then signIn saves a TECNICO user, hosts
 * NavGraph with a controller kept in nav, types the phone number and enters the six-digit code
 * written to the FirebaseAuth log. Tests then click through the screens, and waitFor polls the
 * repository until an accept, reject, start or complete is stored.
 */
package com.example.henri5.ui.technician

import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.example.henri5.MainActivity
import com.example.henri5.data.model.JobRequest
import com.example.henri5.data.model.JobStatus
import com.example.henri5.data.model.User
import com.example.henri5.data.repository.JobRequestRepository
import com.example.henri5.data.repository.UserRepository
import com.example.henri5.navigation.NavGraph
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** Jobs 18-21: a technician signs in by phone and works through the technician screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class TechnicianScreensTest {
    /**
     * Order 0 wraps the activity rule, so sign-out runs before MainActivity launches and no user
     * signed in by an earlier test is current at that point.
     */
    @get:Rule(order = 0) val signedOut = object : ExternalResource() { override fun before() = FirebaseAuth.getInstance().signOut() }
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val repo = JobRequestRepository()
    private lateinit var nav: NavHostController
    /**
     * Fails unless exactly one node has the text; performScrollTo first brings nodes below the
     * screen's 800dp height into view.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    /**
     * Presses the system Back through the activity's dispatcher, run on the UI thread once Compose
     * is idle, unlike the top bar's Volver button.
     */
    private fun back() = rule.runOnIdle { rule.activity.onBackPressedDispatcher.onBackPressed() }
    private fun request(title: String, specialty: String) =
        runBlocking { repo.createJobRequest(JobRequest(clientId = "c1", clientName = "Ana Cliente", serviceCategory = specialty, serviceTitle = title)) }!!
    /**
     * A status change made from the UI may be stored after the click returns, so this polls for up
     * to 5000 ms and throws on timeout.
     */
    private fun waitFor(id: String, status: JobStatus) = rule.waitUntil(5000) { runBlocking { repo.getJobRequestById(id) }?.status == status }

    /** Starts the app's graph with a controller the test holds and signs in a known technician by phone. */
    private fun signIn(phone: String, specialty: String): String {
        // The user is saved as +58 plus the digits, the form the log search below looks for, so
        // the number signs in as this TECNICO with the given specialty.
        val id = runBlocking { UserRepository().saveUser(User(nombre = "Pedro Técnico", telefono = "+58$phone", tipoUsuario = "TECNICO", especialidades = listOf(specialty))) }!!
        // setContent runs on the UI thread and hosts NavGraph with a controller captured in nav,
        // so tests can navigate by route and read the back stack.
        rule.runOnUiThread { rule.activity.setContent { MaterialTheme { NavGraph(rememberNavController().also { nav = it }) } } }
        rule.onNode(hasText("Número de teléfono") and hasSetTextAction()).performTextInput(phone)
        rule.onNodeWithText("Enviar código").performClick()
        // The last six characters of the newest log line for this number are the code: a message
        // ending in ': 042137' gives 042137.
        val code = ShadowLog.getLogsForTag("FirebaseAuth").last { "+58$phone" in it.msg }.msg.takeLast(6)
        rule.onNode(hasText("Código de verificación") and hasSetTextAction()).performScrollTo().performTextInput(code)
        rule.onNodeWithText("Verificar código").performScrollTo().performClick()
        rule.onNodeWithText("Panel del Técnico").assertIsDisplayed()
        return id
    }

    @Test fun dashboardLinksOpenAndGoBack() {
        signIn("4125550801", "Pintura")
        rule.onNodeWithText("125,000 Bs").assertIsDisplayed()
        // Each link must leave the dashboard, and that screen's Volver button must bring it back.
        listOf("Solicitudes de Trabajo", "Historial de Trabajos", "Mi Billetera", "Configuración").forEach {
            click(it)
            rule.onNodeWithText("Panel del Técnico").assertDoesNotExist()
            rule.onNodeWithContentDescription("Volver").performClick()
            rule.onNodeWithText("Panel del Técnico").assertIsDisplayed()
        }
        rule.onNodeWithContentDescription("Perfil").performClick()
        rule.onNodeWithText("Información Personal").assertIsDisplayed()
        back()
        rule.onNodeWithContentDescription("Cerrar sesión").performClick()
        rule.onNodeWithText("Enviar código").assertIsDisplayed()
        // Logout leaves only the login on the back stack, so Back cannot reopen the dashboard.
        assertEquals(listOf("login"), nav.currentBackStack.value.mapNotNull { it.destination.route })
    }

    @Config(qualifiers = "+w320dp")  // a dialog with a text field settles only within the 320dp dialog width
    @Test fun pendingRequestsOfSpecialtyAreAcceptedAndRejectedFromTheListAndTheRestStay() {
        // Three requests share the technician's specialty; the fourth has another and must not be
        // listed.
        val id = request("Cambiar enchufe", "Electricidad")
        val accepted = request("Instalar lámpara", "Electricidad")
        request("Revisar breaker", "Electricidad")
        request("Pintar pared", "Otra especialidad")
        signIn("4125550802", "Electricidad")
        click("Solicitudes de Trabajo")
        rule.onNodeWithText("Pintar pared").assertDoesNotExist()
        click("Cambiar enchufe")
        rule.onNodeWithText("Detalles de la Solicitud").assertIsDisplayed()
        rule.onNodeWithContentDescription("Volver").performClick()
        // Matching the text together with a click action selects the whole card, whose children
        // include its own Aceptar and Rechazar buttons; filterToOne fails unless exactly one child
        // matches.
        val card = { title: String -> rule.onNode(hasText(title) and hasClickAction()) }
        card("Instalar lámpara").onChildren().filterToOne(hasText("Aceptar")).performClick()
        rule.onNodeWithText("Sí, aceptar").performClick()
        waitFor(accepted, JobStatus.ACCEPTED)
        card("Cambiar enchufe").onChildren().filterToOne(hasText("Rechazar")).performScrollTo().performClick()
        // The card's button also reads Rechazar, so the confirmation is told apart by its dialog
        // ancestor.
        rule.onNode(hasText("Rechazar") and hasAnyAncestor(isDialog())).performClick()
        waitFor(id, JobStatus.CANCELLED)
        // No reason was typed in the list's dialog, so the stored reason is the empty string.
        assertEquals("", runBlocking { repo.getJobRequestById(id) }!!.cancellationReason)
        // The other request stays listed; the accepted one is listed among the technician's own jobs.
        rule.waitUntil(5000) { rule.onAllNodesWithText("Cambiar enchufe").fetchSemanticsNodes().isEmpty() }
        card("Revisar breaker").assertExists()
        rule.onNode(hasText("Instalar lámpara") and hasText("Estado: ACCEPTED") and hasClickAction()).assertExists()
    }

    @Test fun detailsAcceptStartComplete() {
        val id = request("Reparar grifo", "Plomería")
        val technicianId = signIn("4125550803", "Plomería")
        click("Solicitudes de Trabajo")
        click("Reparar grifo")
        click("Aceptar")
        // Confirms the dialog opened by Aceptar; starting and completing below are confirmed the
        // same way.
        rule.onNodeWithText("Annehmen").performClick()
        waitFor(id, JobStatus.ACCEPTED)
        val accepted = runBlocking { repo.getJobRequestById(id) }!!
        // Accepting stores the signed-in technician's id, as returned by signIn, and the name
        // saved there.
        assertEquals(listOf(technicianId, "Pedro Técnico"), listOf(accepted.technicianId, accepted.technicianName))
        // The accepted job is listed among the technician's own jobs and opens from there.
        click("Estado: ACCEPTED")
        click("Iniciar Trabajo"); rule.onNodeWithText("Starten").performClick()
        waitFor(id, JobStatus.IN_PROGRESS)
        click("Estado: IN_PROGRESS")
        click("Completar Trabajo"); rule.onNodeWithText("Abschließen").performClick()
        waitFor(id, JobStatus.COMPLETED)
    }

    @Config(qualifiers = "+w320dp")  // a dialog with a text field settles only within the 320dp dialog width
    @Test fun detailsRejectWithReason() {
        val other = request("Destapar cañería", "Gasfitería")
        signIn("4125550805", "Gasfitería")
        rule.runOnIdle { nav.navigate("job_request_details/$other") }
        click("Rechazar")
        rule.onNode(hasText("Motivo del rechazo") and hasSetTextAction()).performTextInput("Fuera de mi zona")
        rule.onNodeWithText("Ablehnen").performClick()
        waitFor(other, JobStatus.CANCELLED)
        assertEquals("Fuera de mi zona", runBlocking { repo.getJobRequestById(other) }!!.cancellationReason)
    }

    @Test fun walletFiltersSettingsSwitchAndServicesOpen() {
        signIn("4125550804", "Pintura")
        click("Mi Billetera")
        click("Retiros")
        rule.onNodeWithText("Retiro a cuenta bancaria").assertIsDisplayed()
        rule.onNodeWithText("Plomería - María González").assertDoesNotExist()
        back()
        click("Configuración")
        // Index 1 takes the second toggleable node that shares a parent with the label, and fails
        // if fewer than two match.
        val notifications = rule.onAllNodes(isToggleable() and hasAnySibling(hasText("Notificaciones de nuevos trabajos")))[1]
        notifications.assertIsOn().performClick()
        notifications.assertIsOff()
        back()
        click("Historial de Trabajos")
        rule.onNodeWithText("Excelente trabajo", substring = true).assertIsDisplayed()
        back()
        // Services are opened by route, not from a dashboard link, and then left with Volver.
        rule.runOnIdle { nav.navigate("technician_services") }
        rule.onNodeWithText("Mis Servicios").assertIsDisplayed()
        rule.onNodeWithContentDescription("Volver").performClick()
        rule.onNodeWithText("Panel del Técnico").assertIsDisplayed()
    }
}
