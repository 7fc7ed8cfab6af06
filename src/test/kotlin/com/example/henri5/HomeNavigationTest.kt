/*
 * Robolectric UI tests for the navigation graph on a fixed 400x800 dp xhdpi screen. Each test
 * starts signed out, because the order-0 rule signs out of Firebase before the compose rule
 * launches MainActivity. host() replaces the activity content with NavGraph under a controller the
 * test keeps. opens() clicks, checks the route and category argument, presses back and confirms
 * the guest home is showing again. The guest test sends every category card, drawer item and
 * bottom tab through opens(), and the last test navigates to every listed route.
 */
package com.example.henri5

import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.lifecycle.ViewModelProvider
import com.example.henri5.navigation.NavGraph
import com.example.henri5.ui.viewmodels.AuthViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.rules.ExternalResource
import com.google.firebase.auth.FirebaseAuth
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class HomeNavigationTest {
    /**
     * Order 0 runs before the compose rule at order 1, so MainActivity starts with no Firebase
     * user and shows the login screen.
     */
    @get:Rule(order = 0) val signedOut = object : ExternalResource() { override fun before() = FirebaseAuth.getInstance().signOut() }
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var nav: NavHostController

    /** Hosts NavGraph as HenriApp does, keeping its controller for the route checks. */
    private fun host() {
        // setContent must run on the UI thread. The also block captures the controller so route
        // checks can read it after composition.
        rule.runOnUiThread { rule.activity.setContent { MaterialTheme { NavGraph(rememberNavController().also { nav = it }) } } }
        rule.waitForIdle()
    }

    /**
     * Matches nodes whose semantics role is Tab. It tells drawer items and bottom tabs apart from
     * home cards that carry the same text.
     */
    private val tab = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)

    private fun opens(route: String, category: String? = null, click: () -> Unit) {
        click()
        rule.waitForIdle()
        // currentDestination.route is the pattern, such as "services?category={category}", not the
        // filled-in path, so the category is checked separately from the back stack entry's
        // arguments.
        assertEquals(route, nav.currentDestination?.route)
        category?.let { assertEquals(it, nav.currentBackStackEntry?.arguments?.getString("category")) }
        // Simulates system back. The guest greeting and the main route afterwards confirm the
        // opened screen was popped.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.onNodeWithText("Hola, Usuario Invitado").assertIsDisplayed()
        assertEquals("main", nav.currentDestination?.route)
    }

    @Test fun startShowsLogin() {
        rule.onNodeWithContentDescription("Fondo de login").assertIsDisplayed()
        // 0xFF1E3A8A is a Long literal because it exceeds Int.MAX_VALUE. toInt() keeps the same 32
        // bits, which is how statusBarColor reports the color.
        assertEquals(0xFF1E3A8A.toInt(), rule.activity.window.statusBarColor)
        assertEquals(true, rule.activity.application is HenriApplication)
    }

    @Test fun clientHomeEntriesOpenTheirScreensAndBackReturns() {
        host()
        // performScrollTo brings the button into view before the click, in case it lies below the
        // visible area.
        rule.onNodeWithText("Entrar como invitado").performScrollTo().performClick()
        rule.onNodeWithText("Hola, Usuario Invitado").assertIsDisplayed()
        val services = "services?category={category}"
        listOf("Limpieza", "Plomería", "Electricidad", "Refrigeración", "Cerrajería", "Fumigación", "Pintura").forEach { c ->
            val card = hasText(c) and hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Role)
            // The card matcher excludes any node with a role, so the home card is clicked and not
            // the drawer tab with the same label. Each category is opened twice: once from its
            // card and once from the drawer.
            opens(services, c) { rule.onNode(card).performScrollTo().performClick() }
            opens(services, c) { drawer(c) }
        }
        // Drawer-only entries lead to routes without arguments, so opens() gets no category here.
        mapOf("Mi perfil" to "profile", "Mi billetera" to "wallet", "Configuración" to "settings", "Ayuda" to "help")
            .forEach { (label, route) -> opens(route) { drawer(label) } }
        // Bottom tabs are found by text plus the Tab role, because Perfil and Billetera could also
        // appear as plain text elsewhere.
        mapOf("Billetera" to "wallet", "Pendientes" to "pending_services", "Perfil" to "profile")
            .forEach { (label, route) -> opens(route) { rule.onNode(hasText(label) and tab).performClick() } }
        // Profile's own back button pops it, and the greeting follows the signed-in user.
        rule.onNode(hasText("Perfil") and tab).performClick()
        // This uses the profile screen's own back button instead of system back, checking that the
        // screen pops itself.
        rule.onNodeWithContentDescription("Volver").performClick()
        rule.waitForIdle()
        // mapNotNull drops entries without a route. Only main must remain, which shows profile was
        // popped rather than covered by a new main.
        assertEquals(listOf("main"), nav.currentBackStack.value.mapNotNull { it.destination.route })
        // Reads the activity-scoped AuthViewModel. The test expects the home screen to share this
        // instance, so renaming the user here must change the greeting.
        rule.runOnUiThread { ViewModelProvider(rule.activity)[AuthViewModel::class.java].updateProfile("Ana", "", "") }
        rule.onNodeWithText("Hola, Ana").assertIsDisplayed()
        drawer("Cerrar sesión")
        rule.waitForIdle()
        // After sign-out the back stack must hold only login, so back cannot return to the
        // signed-in home.
        assertEquals(listOf("login"), nav.currentBackStack.value.mapNotNull { it.destination.route })
    }

    private fun drawer(label: String) {
        rule.onNodeWithContentDescription("Abrir menú").performClick()
        // Drawer items are matched by text plus the Tab role and scrolled into view, because the
        // list can be longer than the drawer.
        rule.onNode(hasText(label) and tab).performScrollTo().performClick()
    }

    @Test fun everyNavigatedRouteIsRegistered() {
        host()
        val routes = listOf(
            "login", "technician_login", "client_register", "technician_register", "client_terms", "technician_terms",
            "terms_and_conditions", "main", "home", "services", "services?category=Plomería", "service_detail/general/Limpieza+general",
            "create_job_request/Limpieza/Limpieza general/3000.0", "booking/Limpieza", "confirmation/Limpieza/3000 Bs.",
            "wallet", "request_deposit", "pending_services", "profile", "settings", "help", "service_history",
            "technician_dashboard", "technician_requests", "job_request_details/r1", "technician_job_history",
            "technician_wallet", "technician_settings", "technician_profile", "technician_services",
            "admin_dashboard", "admin_users", "admin_services", "admin_reports", "admin_approve_technicians",
            "admin_refunds", "admin_wallet_topup", "admin_deposits", "admin_prices"
        )
        // navigate() throws for a route the graph does not hold
        rule.runOnUiThread { routes.forEach { nav.navigate(it) } }
        // Reaching the last route shows that none of the earlier navigate calls threw. Each route
        // fills its pattern with sample arguments such as Limpieza or 3000.0.
        assertEquals("admin_prices", nav.currentDestination?.route)
    }
}
