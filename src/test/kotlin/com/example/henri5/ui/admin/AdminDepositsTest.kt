/*
 * Seeds a user with a balance of 100 and two pending deposits created through
 * TransactionRepository. On the admin deposits screen it confirms one deposit and cancels the
 * other with a reason. It then reads Firestore directly. Only the confirmed amount is added (100 +
 * 50 = 150, the 20 is not), and the two transactions end as COMPLETED and CANCELLED.
 */
package com.example.henri5.ui.admin

import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.henri5.MainActivity
import com.example.henri5.data.repository.TransactionRepository
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class AdminDepositsTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Finds a button whose parent also has a child showing the reference, so the button belongs to
     * that deposit's card.
     */
    private fun button(label: String, reference: String) =
        rule.onNode(hasText(label) and hasParent(hasAnyChild(hasText("Referencia: $reference"))))

    @Test fun pendingDepositIsConfirmedIntoTheBalanceAndAnotherIsCancelled() {
        val firestore = FirebaseFirestore.getInstance()
        firestore.collection("users").document("client-d1").set(mapOf("walletBalance" to 100.0))
        // The returned values are used below as transaction document ids; !! fails the test if a
        // creation returns none.
        val (confirmed, cancelled) = runBlocking {
            val transactions = TransactionRepository()
            listOf("REF-D1" to 50.0, "REF-D2" to 20.0).map { (reference, amount) ->
                transactions.createDepositTransaction("client-d1", amount, "PAGO_MOVIL", reference)!!
            }
        }

        rule.openRoute("admin_deposits")
        button("Confirmar", "REF-D1").performClick()
        rule.onNodeWithText("Referencia: REF-D1").assertDoesNotExist()
        button("Cancelar", "REF-D2").performClick()
        // Cancelling asks for a reason in a "Motivo" field before the final "Cancelar depósito"
        // button.
        rule.onNodeWithText("Motivo").performTextInput("Referencia no encontrada")
        button("Cancelar depósito", "REF-D2").performClick()
        rule.onNodeWithText("Referencia: REF-D2").assertDoesNotExist()

        // Task.getResult throws IllegalStateException if the task has not completed, so these
        // reads rely on the writes having finished by now.
        fun status(id: String) = firestore.collection("transactions").document(id).get().result.getString("status")
        assertEquals(150.0, firestore.collection("users").document("client-d1").get().result.getDouble("walletBalance"))
        assertEquals("COMPLETED" to "CANCELLED", status(confirmed) to status(cancelled))
    }
}
