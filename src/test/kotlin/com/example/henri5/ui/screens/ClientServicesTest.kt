/*
 * Drives the client service flow from the guest entry. It browses the cleaning category, filters
 * by chip and by search, opens a service's detail, and fills and submits the job request form.
 * Submitted requests are checked by reading the newest jobRequests document back from Firestore as
 * a JobRequest. Only the booking test replaces the content with a NavGraph on a held controller,
 * so it can open the booking route for a service name.
 */
package com.example.henri5.ui.screens

import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.example.henri5.MainActivity
import com.example.henri5.data.model.JobRequest
import com.example.henri5.data.model.JobStatus
import com.example.henri5.data.model.UrgencyLevel
import com.example.henri5.navigation.NavGraph
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 10-13: services, service detail, creating a job request, booking -> confirmation. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class ClientServicesTest {
    /**
     * Signing out first makes the guest entry button the starting screen for every test.
     */
    @get:Rule(order = 0) val signedOut = object : ExternalResource() { override fun before() = FirebaseAuth.getInstance().signOut() }
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /** From the start: guest entry, home's "Limpieza" category -> services of that category. */
    private fun openCleaningServices() {
        rule.onNodeWithText("Entrar como invitado").performScrollTo().performClick()
        // onFirst because the "Limpieza" text may appear more than once on the home screen.
        rule.onAllNodesWithText("Limpieza").onFirst().performClick()
        rule.onNodeWithText("Limpieza de domicilio").assertIsDisplayed()
    }

    /** ... -> sub-service detail -> book -> request form. */
    private fun openRequestForm() {
        openCleaningServices()
        rule.onNodeWithText("Limpieza de domicilio").performClick()
        rule.onNodeWithText("Reservar servicio").performClick()
    }

    @Test fun servicesChipsSearchAndDetail() {
        openCleaningServices()
        rule.onNodeWithText("Todos").performClick()
        rule.onNodeWithText("Buscar servicios...").performTextInput("nevera")
        rule.onNodeWithText("Reparación simple de nevera").assertIsDisplayed()
        rule.onNodeWithText("Limpieza de domicilio").assertDoesNotExist()
        rule.onNodeWithText("Plomería").performClick()
        // Choosing "Plomería" while the search still holds "nevera" leaves no plumbing service
        // shown.
        rule.onNodeWithText("Destapado de lavaplatos").assertDoesNotExist()
        // Clearing the screen's only text field removes the search, so the plumbing service shows
        // again.
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNodeWithText("Destapado de lavaplatos").performClick()
        rule.onNodeWithText("Detalle del servicio").assertIsDisplayed()
        rule.onNodeWithText("Destapado de lavaplatos").assertIsDisplayed()
    }

    @Test fun detailBooksIntoRequestForm() {
        openRequestForm()
        rule.onNodeWithText("Solicitar Servicio").assertIsDisplayed()
        rule.onNodeWithText("Category: Limpieza").assertIsDisplayed()
        // substring = true because the price line may carry more text after the amount.
        rule.onNodeWithText("Price: \$3000.00", substring = true).assertExists()
    }

    /** Fills the open form's date (returned), time 14:00 and high urgency, submits it and returns the stored request. */
    private fun submitRequest(): Pair<LocalDate, JobRequest> {
        val today = LocalDate.now()
        // Picks the 1st of the current month, or the 2nd when today is the 1st, so the chosen day
        // never equals today: on the 15th it picks the 1st.
        val day = today.withDayOfMonth(if (today.dayOfMonth == 1) 2 else 1)
        rule.onNodeWithContentDescription("Select date").performClick()
        // Day cells are labelled with the month name, day and year in US English; combining a
        // substring match with a click action selects the cell.
        rule.onNode(hasText(day.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US)), substring = true) and hasClickAction()).performClick()
        rule.onNodeWithText("OK").performClick()
        // Clicking the shown "08:00" and then "14:00" sets the time to 14:00.
        rule.onNodeWithText("08:00").performClick()
        rule.onNodeWithText("14:00").performClick()
        // Urgency starts at the low option and is changed to "Alta".
        rule.onNodeWithText("Baja (NORMAL)").performScrollTo().performClick()
        rule.onNodeWithText("Alta").performClick()
        rule.onNodeWithText("SUBMIT REQUEST").performScrollTo().performClick()
        rule.onNodeWithText("Request Submitted!").assertIsDisplayed()
        // last() relies on the newest stored document being the request just submitted.
        return day to runBlocking { FirebaseFirestore.getInstance().collection("jobRequests").get().await() }
            .documents.last().toObject(JobRequest::class.java)!!
    }

    @Test fun requestIsStoredPending() {
        openRequestForm()
        val (day, stored) = submitRequest()
        assertEquals(JobStatus.PENDING, stored.status)
        // A guest's client id starts with "guest_".
        assertTrue(stored.clientId.startsWith("guest_"))
        assertEquals("Usuario Invitado", stored.clientName)
        assertEquals(listOf("Limpieza", "Limpieza de domicilio", "Caracas, Venezuela"), listOf(stored.serviceCategory, stored.serviceTitle, stored.address))
        assertEquals(3000.0, stored.basePrice, 0.0)
        assertEquals(UrgencyLevel.HIGH, stored.urgencyLevel)
        // The stored date is the picked day at 14:00.
        assertEquals(day.atTime(LocalTime.of(14, 0)), stored.serviceDate)

        // After 2500 ms on the test clock, the form must no longer be shown.
        rule.mainClock.advanceTimeBy(2500)
        rule.onNodeWithText("SUBMIT REQUEST").assertDoesNotExist()
    }

    @Test fun serviceNameWithSlashOpensFormAndIsStored() {
        openCleaningServices()
        rule.onNodeWithText("Refrigeración").performClick()
        rule.onNodeWithText("Mantenimiento de A/C").performClick()
        rule.onNodeWithText("Reservar servicio").performClick()
        rule.onNodeWithText("Mantenimiento de A/C").assertIsDisplayed()
        // The title keeps its slash all the way through the form into storage.
        assertEquals("Mantenimiento de A/C", submitRequest().second.serviceTitle)
    }

    @Test fun emptyDescriptionIsRefused() {
        openRequestForm()
        // The description starts prefilled with the service name; emptying it must disable
        // submission.
        rule.onNodeWithText("Solicito servicio de Limpieza de domicilio").performTextClearance()
        rule.onNodeWithText("SUBMIT REQUEST").performScrollTo().assertIsNotEnabled()
    }

    @Test fun bookingLeadsToConfirmation() {
        lateinit var nav: NavHostController
        rule.runOnUiThread { rule.activity.setContent { MaterialTheme { NavGraph(rememberNavController().also { nav = it }) } } }
        // Waits for the graph to be composed before navigating.
        rule.waitForIdle()
        // The service name, spaces included, goes straight into the route.
        rule.runOnUiThread { nav.navigate("booking/Limpieza de domicilio") }
        rule.onNodeWithText("Precio: 3000 Bs.").assertIsDisplayed()
        rule.onNodeWithText("Confirmar reserva").performClick()
        rule.onNodeWithText("¡Reserva confirmada!").assertIsDisplayed()
        rule.onNodeWithText("Servicio: Limpieza de domicilio").assertIsDisplayed()
        rule.onNodeWithText("Precio: 3000 Bs.").assertIsDisplayed()
    }
}
