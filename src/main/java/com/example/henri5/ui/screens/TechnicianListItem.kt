/*
 * Draws one technician entry of a lazy list as a full-width card with light elevation. It picks
 * the entry from items by index and hands it to TechnicianCardContent, together with the shared
 * technician list, the last-action text and the success and error flags.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.TechnicianListItem(
    items: List<PendingTechnician>,
    index: Int,
    technicians: MutableState<List<PendingTechnician>>,
    lastAction: MutableState<String>,
    showSuccess: MutableState<Boolean>,
    showError: MutableState<Boolean>
) {
    // Throws unless index lies in 0 until items.size, so callers must pass a position inside the
    // same list.
    val technician = items[index]
    Card(
        modifier = Modifier
            .fillMaxWidth(),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        TechnicianCardContent(
            tech = technician,
            technicians = technicians,
            lastAction = lastAction,
            showSuccess = showSuccess,
            showError = showError
        )
    }
}
