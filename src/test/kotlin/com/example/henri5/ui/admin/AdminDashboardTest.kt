/*
 * Provides openRoute, which the admin tests in this package share. Checks that each admin
 * dashboard tile opens its own route and that a system back press returns to the dashboard.
 * openRoute swaps the activity's content for a NavGraph built with a controller the test holds. It
 * waits for that first composition, navigates, and returns the controller so tests can read the
 * current route.
 */
package com.example.henri5.ui.admin

import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.example.henri5.MainActivity
import com.example.henri5.navigation.NavGraph
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Shows the app's NavGraph in the started MainActivity with a controller the test holds, and opens [route]. */
internal fun AndroidComposeTestRule<*, MainActivity>.openRoute(route: String): NavHostController {
    // Assigned inside composition; reading it before the first composition throws
    // UninitializedPropertyAccessException.
    lateinit var nav: NavHostController
    runOnUiThread { activity.setContent { MaterialTheme { NavGraph(rememberNavController().also { nav = it }) } } }
    // runOnIdle waits until composition has set nav and its graph, and only then navigates.
    runOnIdle { nav.navigate(route) }
    return nav
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class AdminDashboardTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun dashboardOpensEachAdminScreenAndBackReturns() {
        val nav = rule.openRoute("admin_dashboard")
        listOf(
            "Usuarios" to "admin_users", "Servicios" to "admin_services", "Reportes" to "admin_reports",
            "Aprobar técnicos" to "admin_approve_technicians", "Reembolsos" to "admin_refunds",
            "Recargar billetera" to "admin_wallet_topup", "Depósitos" to "admin_deposits", "Precios" to "admin_prices"
        ).forEach { (label, route) ->
            rule.onNodeWithText(label).performClick()
            // The route check and the back press run together once the click's navigation has
            // settled.
            rule.runOnIdle {
                assertEquals(route, nav.currentDestination?.route)
                // Back goes through the activity's OnBackPressedDispatcher, the path a device back
                // key takes, so the NavHost's own back handling is what gets tested.
                rule.activity.onBackPressedDispatcher.onBackPressed()
            }
            // A second idle wait lets the pop settle before the route is read.
            rule.runOnIdle { assertEquals("admin_dashboard", nav.currentDestination?.route) }
        }
    }
}
