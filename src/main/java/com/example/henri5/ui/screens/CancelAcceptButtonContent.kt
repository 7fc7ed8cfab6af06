/*
 * Dismiss button for the acceptance dialog; clicking only sets showAcceptDialog to false, so no
 * callback runs and the selection stays as it is.
 */
package com.example.henri5.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun CancelAcceptButton(showAcceptDialog: MutableState<Boolean>) {
    TextButton(onClick = { showAcceptDialog.value = false }) {
        Text("Abbrechen")
    }
}
