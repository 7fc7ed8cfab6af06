/*
 * The edit button in the top bar only sets the shared showEditDialog state to true. The screen
 * that owns that state reacts by showing its dialog. TechnicianProfileEditCloseButton or a dismiss
 * sets the state back to false.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Action of the profile screen's top bar: opens the edit dialog.
internal class TechnicianProfileEditAction(
    private val showEditDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        topAppBarScope: RowScope,
    ) {
        IconButton(
            onClick = {
                showEditDialog.value = true
            },
        ) {
            Icon(Icons.Default.Edit, contentDescription = null)
        }
    }
}
