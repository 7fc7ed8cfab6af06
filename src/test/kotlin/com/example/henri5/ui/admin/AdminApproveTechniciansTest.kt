/*
 * Opens the approve-technicians route directly. It approves the first listed technician, then
 * rejects the one left; each action must show a confirmation dialog and remove the entry, and the
 * screen ends with the empty-list message.
 */
package com.example.henri5.ui.admin

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.henri5.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class AdminApproveTechniciansTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun approvingAndRejectingRemoveTheTechnicianAndShowTheirDialogs() {
        rule.openRoute("admin_approve_technicians")
        rule.onNodeWithText("Cédula: V00000001").assertExists()
        // onFirst is needed because every pending entry has its own "Aprobar" button.
        rule.onAllNodesWithText("Aprobar").onFirst().performClick()
        rule.onNodeWithText("Acción realizada").assertExists()
        rule.onNodeWithText("Aceptar").performClick()
        rule.onNodeWithText("Carlos Mendoza").assertDoesNotExist()
        // After the approval only one entry remains, so its "Rechazar" button is the only one.
        rule.onNodeWithText("Rechazar").performClick()
        rule.onNodeWithText("Acción realizada").assertExists()
        rule.onNodeWithText("Aceptar").performClick()
        rule.onNodeWithText("No hay técnicos pendientes.").assertExists()
    }
}
