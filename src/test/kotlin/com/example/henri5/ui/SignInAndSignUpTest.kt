/*
 * Drives the running MainActivity through Compose semantics to check phone sign-in, the guest and
 * technician demo entries, the terms screens, and client and technician sign-up. The SMS code is
 * not read from the UI but from the Robolectric log under the "FirebaseAuth" tag. The last message
 * there that mentions the phone ends in the six-digit code. Tests then check both the screen shown
 * and what UserRepository or the activity's AuthViewModel holds. Rule order matters: signing out
 * runs before the activity is created, so every test starts on the sign-in screen.
 */
package com.example.henri5.ui

import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.example.henri5.MainActivity
import com.example.henri5.data.model.User
import com.example.henri5.data.repository.UserRepository
import com.example.henri5.navigation.NavGraph
import com.example.henri5.ui.viewmodels.AuthViewModel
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

/** Jobs 2-7: sign-in by phone, demo entries, terms, client and technician registration, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class SignInAndSignUpTest {
    // The auth stand-in keeps its signed-in user across tests; the app must start signed out.
    @get:Rule(order = 0) val signedOut = object : ExternalResource() { override fun before() = FirebaseAuth.getInstance().signOut() }
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * ViewModelProvider returns the AuthViewModel already held in the activity's ViewModelStore if
     * there is one, and creates one otherwise.
     */
    private fun auth() = ViewModelProvider(rule.activity)[AuthViewModel::class.java]
    /**
     * Finds the single scrollable container and scrolls it until a node with the text is laid out;
     * the lookup fails if more than one scrollable node matches.
     */
    private fun scrollTo(text: String) = rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    /**
     * Requiring both the label and a set-text action picks the text field, not a button or heading
     * with the same words.
     */
    private fun type(label: String, text: String) = rule.onNode(hasText(label) and hasSetTextAction()).performScrollTo().performTextInput(text)
    /**
     * last takes the newest message that contains the phone, so an older code for the same number
     * is ignored. It throws NoSuchElementException if no message mentions the phone, and
     * takeLast(6) relies on the message ending with the code.
     */
    private fun sentCode(phone: String) = ShadowLog.getLogsForTag("FirebaseAuth").last { phone in it.msg }.msg.takeLast(6)

    @Test fun newPhoneGetsCodeAndWrongCodeIsRefused() {
        rule.onNodeWithText("Enviar código").assertIsNotEnabled()
        type("Número de teléfono", "4125550101")
        rule.onNodeWithText("Enviar código").performClick()
        val code = sentCode("+584125550101")
        // Types a code sure to differ from the sent one: "000000", or "111111" when the sent code
        // is itself "000000".
        scrollTo("Código de verificación"); type("Código de verificación", if (code == "000000") "111111" else "000000")
        scrollTo("Verificar código"); rule.onNodeWithText("Verificar código").performClick()
        scrollTo("Código incorrecto"); rule.onNodeWithText("Código incorrecto").assertIsDisplayed()
        // Replacement overwrites the wrong code rather than appending the right one to it.
        rule.onNode(hasText("Código de verificación") and hasSetTextAction()).performTextReplacement(code)
        scrollTo("Verificar código"); rule.onNodeWithText("Verificar código").performClick()
        rule.onNodeWithText("¿Qué servicio necesitas hoy?").assertExists()
        // The number is stored with "+58" before the ten typed digits and with the CLIENTE type.
        assertEquals("CLIENTE", runBlocking { UserRepository().getUserByPhone("+584125550101") }?.userType)
    }

    /** Enters the code sent to [phone] and verifies it. */
    private fun verifySentCode(phone: String) {
        scrollTo("Código de verificación"); type("Código de verificación", sentCode(phone))
        scrollTo("Verificar código"); rule.onNodeWithText("Verificar código").performClick()
    }

    @Test fun knownTechnicianPhoneSignsInWithItsCode() {
        // A TECNICO user seeded with this phone before sign-in is what should send the verified
        // code to the technician dashboard instead of the client home.
        runBlocking { UserRepository().saveUser(User(nombre = "Ana Técnica", telefono = "+584125550202", tipoUsuario = "TECNICO")) }
        type("Número de teléfono", "4125550202")
        rule.onNodeWithText("Enviar código").performClick()
        // Sending a code alone must not sign in; the dashboard appears only after verification.
        rule.onNodeWithText("Panel del Técnico").assertDoesNotExist()
        verifySentCode("+584125550202")
        rule.onNodeWithText("Panel del Técnico").assertExists()
        assertEquals("Ana Técnica", auth().currentUser.value?.name)
    }

    @Test fun guestEntryOpensMain() {
        click("Entrar como invitado")
        rule.onNodeWithText("¿Qué servicio necesitas hoy?").assertExists()
        assertEquals("Usuario Invitado", auth().currentUser.value?.name)
    }

    @Test fun technicianDemoEntryOpensDashboard() {
        click("Entrar como técnico (demo)")
        rule.onNodeWithText("Panel del Técnico").assertExists()
        assertEquals("TECNICO", auth().currentUser.value?.userType)
    }

    @Test fun termsOpenAndPop() {
        click("Términos y condiciones")
        // The three buttons lie apart: "Cerrar" below the two terms buttons, not over them.
        val bounds = listOf("Términos para clientes", "Términos para técnicos", "Cerrar").map { rule.onNodeWithText(it).fetchSemanticsNode().boundsInRoot }
        // Compares bounds in root coordinates: each button's bottom must be at or above the next
        // one's top, so the three are stacked in this order without overlap.
        assertEquals(true, bounds[0].bottom <= bounds[1].top && bounds[1].bottom <= bounds[2].top)
        rule.onNodeWithText("Términos para clientes").performClick()
        rule.onNodeWithText("Información legal").assertIsDisplayed()
        scrollTo("Aceptar"); click("Aceptar")
        rule.onNodeWithText("Enviar código").assertExists()
        lateinit var nav: NavHostController
        // Replaces the activity content with a new NavGraph whose controller the test keeps, so
        // the terms route can be pushed over the graph's start screen.
        rule.runOnUiThread { rule.activity.setContent { MaterialTheme { NavGraph(rememberNavController().also { nav = it }) } } }
        // waitForIdle lets the first composition give the controller its graph; navigating before
        // that would find no graph to navigate in.
        rule.waitForIdle(); rule.runOnUiThread { nav.navigate("terms_and_conditions") }
        rule.onNodeWithText("Términos para técnicos").performClick()
        rule.onNodeWithText("Bienvenido a Henri").assertIsDisplayed()
        scrollTo("Rechazar"); click("Rechazar")
        rule.onNodeWithContentDescription("Volver").performClick()
        rule.onNodeWithText("Enviar código").assertExists()
    }

    @Test fun clientRegistersWithPhoneCode() {
        click("Registrarse como cliente")
        type("Número de teléfono", "4125550303")
        // On the client sign-up screen "Registrarse" is what sends the code, so the log lookup
        // below finds it.
        rule.onNodeWithText("Registrarse").performClick()
        type("Código de verificación", sentCode("+584125550303"))
        click("Verificar código")
        rule.onNodeWithText("¿Qué servicio necesitas hoy?").assertExists()
        assertEquals("CLIENTE", runBlocking { UserRepository().getUserByPhone("+584125550303") }?.userType)
    }

    @Test fun technicianRegistrationMarksEmptyFieldsThenSaves() {
        click("Registrarse como técnico")
        click("Registrarse")
        // With every field empty, 21 nodes carry the Error property: six text fields, twelve
        // reference fields and three dropdowns, matching what is filled below.
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Error)).assertCountEquals(21)
        listOf("Nombre completo" to "Luis Mora", "Correo electrónico" to "luis@correo.ve", "Teléfono" to "04125550404",
            "Cédula" to "V-1234", "Número de cuenta" to "0102000011", "Titular de la cuenta" to "Luis Mora").forEach { type(it.first, it.second) }
        // Each reference field of the three references gets that reference's number, which is
        // enough to be non-empty.
        for (n in 1..3) listOf("Nombre", "Teléfono", "Parentesco", "Años de conocerse").forEach { type("Referencia $n - $it", "$n") }
        listOf("Banco" to "Banesco", "Tipo de cuenta" to "Ahorro", "Especialidad" to "Plomería").forEach { (label, option) ->
            rule.onNode(hasText(label) and SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText)).performScrollTo().performClick()
            rule.onNodeWithText(option).performClick()
        }
        // Once every field is filled, no node may still show an error.
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Error)).assertCountEquals(0)
        click("Registrarse")
        rule.onNodeWithText("Panel del Técnico").assertExists()
        // The stored phone is "+58" followed by the number as typed, leading zero included, so the
        // lookup has to use that exact form.
        val saved = runBlocking { UserRepository().getUserByPhone("+5804125550404") }
        // single() requires exactly one service, the chosen speciality.
        assertEquals(listOf("TECNICO", "Plomería"), listOf(saved?.userType, saved?.services?.single()))
        assertEquals(saved?.id, auth().currentUser.value?.id)
        // Later sign-in with the number as typed at registration and its code opens the dashboard.
        rule.onNodeWithContentDescription("Cerrar sesión").performClick()
        // Typed with its leading zero, the number must map to the same stored form, so sign-in
        // finds the registered technician and keeps its id.
        type("Número de teléfono", "04125550404")
        rule.onNodeWithText("Enviar código").performClick()
        verifySentCode("+5804125550404")
        rule.onNodeWithText("Panel del Técnico").assertExists()
        assertEquals(saved?.id, auth().currentUser.value?.id)
    }
}
