/*
 * Robolectric tests for local notifications, the background service, push tokens, topic
 * subscriptions and stored notifications, plus one test that a tapped notification opens its
 * route. Posted notifications are read back from the shadow NotificationManager, so assertions see
 * the channel, title, text and saved content intent. signIn completes a phone sign-in, using the
 * last six characters of the newest FirebaseAuth log line as the code. Tests that need a user call
 * signIn and sign out at the end.
 */
package com.example.henri5.data

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import com.example.henri5.MainActivity
import com.example.henri5.data.model.User
import com.example.henri5.data.repository.FirebaseAuthRepository
import com.example.henri5.data.repository.NotificationRepository
import com.example.henri5.data.repository.UserRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** Signs [phone] in through the auth stand-in, with the code it logs; returns the user id. */
internal fun signIn(auth: FirebaseAuthRepository, phone: String): String = runBlocking {
    // verificationId is read right after sendVerificationCode, so the code-sent callback has to
    // run before that call returns.
    var verificationId = ""
    // A bare Activity is built only to fill the activity parameter; the failure callback is
    // ignored.
    auth.sendVerificationCode(phone, Robolectric.buildActivity(Activity::class.java).get(), { verificationId = it }, {})
    assertTrue(auth.verifyCode(verificationId, ShadowLog.getLogsForTag("FirebaseAuth").last().msg.takeLast(6)))
    // !! fails the test when no user is signed in after verification.
    auth.getCurrentUser()!!.uid
}

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the shadow manager is looked up again on every use.
     */
    private val manager get() = shadowOf(context.getSystemService(NotificationManager::class.java))
    /**
     * toString turns a missing title into the text "null" instead of throwing.
     */
    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    @Test fun notificationServicePostsEachNotificationOnItsChannel() {
        val service = NotificationService(context)
        service.showNewServiceRequestNotification("Plomería", "Ana", "Calle 1", "Bs. 20", "2 km", "5 min")
        service.showStatusUpdateNotification("Plomería", "ACCEPTED")
        service.showPaymentNotification("Bs. 20", "DEPOSIT")
        // Collects (channel, title, text) triples and compares them as a set, so posting order
        // does not matter. The size check still catches a duplicate post.
        val posted = manager.allNotifications.map { Triple(it.channelId, it.title(), it.extras.getCharSequence(Notification.EXTRA_TEXT).toString()) }
        assertEquals(3, posted.size)
        assertEquals(setOf(
            Triple(NotificationService.CHANNEL_ID_NEW_REQUEST, "🔔 Nueva solicitud cerca de ti", "Plomería - 2 km"),
            Triple(NotificationService.CHANNEL_ID_STATUS_UPDATE, "Solicitud aceptada", "Plomería - ACCEPTED"),
            Triple(NotificationService.CHANNEL_ID_PAYMENT, "Depósito realizado", "Monto: Bs. 20")
        ), posted.toSet())
    }

    @Test fun nothingIsPostedWhileNotificationsAreDisabled() {
        // Notifications are disabled on the shadow manager, and the service must then post
        // nothing.
        manager.setNotificationsEnabled(false)
        NotificationService(context).showPaymentNotification("Bs. 20", "DEPOSIT")
        assertTrue(manager.allNotifications.isEmpty())
    }

    @Test fun backgroundServiceRunsInForegroundOnlyWithUserIdAndType() {
        val intent = Intent(context, BackgroundNotificationService::class.java)
            .putExtra(BackgroundNotificationService.EXTRA_USER_ID, "u1")
            .putExtra(BackgroundNotificationService.EXTRA_USER_TYPE, "TECNICO")
        val service = Robolectric.buildService(BackgroundNotificationService::class.java, intent).create().get()
        // An intent without a user id and type returns START_NOT_STICKY and starts no foreground
        // notification. The intent carrying both extras returns START_STICKY and shows a
        // foreground notification titled "Henri - Activo".
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(Intent(), 0, 1))
        assertNull(shadowOf(service).lastForegroundNotification)
        assertEquals(Service.START_STICKY, service.onStartCommand(intent, 0, 2))
        assertEquals("Henri - Activo", shadowOf(service).lastForegroundNotification.title())
    }

    @Test fun notificationsOfDifferentKindsOpenTheirOwnRoutes() {
        val service = NotificationService(context)
        // This call passes four arguments, so it relies on the defaults for distance and time.
        service.showNewServiceRequestNotification("Plomería", "Ana", "Calle 1", "Bs. 20")
        service.showPaymentNotification("Bs. 20", "PAYMENT", isForClient = true)
        // Maps each channel to the navigate_to extra of its content intent: a new request opens
        // technician_requests and a client payment opens wallet.
        assertEquals(
            mapOf(NotificationService.CHANNEL_ID_NEW_REQUEST to "technician_requests", NotificationService.CHANNEL_ID_PAYMENT to "wallet"),
            manager.allNotifications.associate { it.channelId to shadowOf(it.contentIntent).savedIntent.getStringExtra("navigate_to") }
        )
    }

    @Test fun signedInUsersTokenIsSavedInItsUserDocument() = runBlocking {
        val auth = FirebaseAuthRepository()
        val uid = signIn(auth, "+584121112233")
        // The user document is created first, so the token written after initializeFCM has a
        // document to be saved in.
        UserRepository().saveUser(User(id = uid, telefono = "+584121112233"))
        FCMConfig.initializeFCM(context)
        val notifications = NotificationRepository()
        // Polls every 50 ms for up to 5 s, because the token is written asynchronously;
        // withTimeout fails the test if it never appears.
        val token = withTimeout(5000) { while (notifications.getUserToken(uid) == null) delay(50); notifications.getUserToken(uid) }
        assertEquals(notifications.getCurrentDeviceToken(), token)
        auth.signOut()
    }

    @Test fun rolesSubscribeToTheirTopics() {
        FCMConfig.subscribeTechnicianToTopics(listOf("Plomeria"))
        FCMConfig.subscribeAdminToTopics()
        FCMConfig.subscribeClientToTopics()
        FCMConfig.unsubscribeFromTopic("clients")
        // The expected log order: the specialty topic in lowercase with a technician_ prefix
        // (Plomeria becomes technician_plomeria), then the other topics in call order, then the
        // single unsubscribe.
        assertEquals(
            listOf("technician_plomeria", "technicians", "admins", "admin_notifications", "clients", "client_notifications")
                .map { "Subscribed to $it" } + "Unsubscribed from clients",
            ShadowLog.getLogsForTag("FirebaseMessaging").map { it.msg }
        )
    }

    @Test fun savedNotificationIsListedAndMarkedRead() = runBlocking {
        val notifications = NotificationRepository()
        assertTrue(notifications.saveNotification("client-n1", "Pago recibido", "Bs. 20", "PAYMENT"))
        // single() fails unless exactly one notification exists for this user; the id is read from
        // the map's id key.
        val id = notifications.getUserNotifications("client-n1").single()["id"] as String
        assertTrue(notifications.markNotificationAsRead(id))
        assertEquals(true, notifications.getUserNotifications("client-n1").single()["read"])
        // Marking an unknown id returns false instead of throwing.
        assertFalse(notifications.markNotificationAsRead("missing"))
    }

    @Test fun onlyApprovedTechniciansWithTheSpecialtyAndATokenAreReturned() = runBlocking {
        val users = UserRepository()
        val notifications = NotificationRepository()
        fun technician(id: String, approved: Boolean, specialty: String) =
            User(id = id, tipoUsuario = "TECNICO", isApproved = approved, especialidades = listOf(specialty))
        users.saveUser(technician("tec-1", true, "Cerrajeria"))
        users.saveUser(technician("tec-2", false, "Cerrajeria"))
        users.saveUser(technician("tec-3", true, "Pintura"))
        users.saveUser(technician("tec-4", true, "Cerrajeria"))
        users.saveUser(User(id = "cli-1", isApproved = true, especialidades = listOf("Cerrajeria")))
        // tec-4 gets no token, so it is left out even though it is approved and has the specialty.
        listOf("tec-1", "tec-2", "tec-3", "cli-1").forEach { notifications.saveUserToken(it, "token-$it") }
        // Only tec-1 qualifies: tec-2 is not approved, tec-3 has another specialty, tec-4 has no
        // token, and cli-1 is not a TECNICO.
        assertEquals(listOf("token-tec-1"), notifications.getTechnicianTokensBySpecialty("Cerrajeria"))
    }
}

/** A tapped notification's intent starts the app; its route opens once a user is signed in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class NotificationTapTest {
    /**
     * An empty compose rule finds the Compose content of activities started by ActivityScenario.
     */
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun paymentNotificationOpensTheWalletOfASignedInClientOnly() {
        val context = RuntimeEnvironment.getApplication()
        NotificationService(context).showPaymentNotification("Bs. 20", "PAYMENT", isForClient = true)
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val intent = shadowOf(notification.contentIntent).savedIntent
        val auth = FirebaseAuthRepository()
        auth.signOut()
        // Signed out, the notification's intent must stay on the login screen, shown by the Enviar
        // código button. use closes the activity before the next launch.
        ActivityScenario.launch<MainActivity>(intent).use { rule.onNodeWithText("Enviar código").assertExists() }
        signIn(auth, "+584121114455")
        // After sign-in, the same intent must land on the wallet screen.
        ActivityScenario.launch<MainActivity>(intent).use { rule.onNodeWithText("Mi Billetera").assertExists() }
        auth.signOut()
    }
}
