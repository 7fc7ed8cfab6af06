/*
 * Shows a "Hora" list row whose supporting text reads the caller's selected-time state and whose
 * trailing button only raises the dialog flag. Nothing in this row writes selectedTime; it only
 * reads it.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

@Composable
internal fun ColumnScope.TimeListItemContent(
    selectedTime: MutableState<String>,
    showTimePickerDialog: MutableState<Boolean>
) {
    ListItem(headlineContent = { Text("Hora") }, supportingContent =
        {
            selectedTimeContent(selectedTime)
        },
        leadingContent = {
            Icon(Icons.Default.DateRange, contentDescription = null, tint = Color(0xFF1976D2))
        },
        trailingContent = {
            TimePickerTrailingContent(showTimePickerDialog)
        })
}

/**
 * Reading selectedTime.value here makes the text recompose whenever the caller changes the time.
 * An empty string shows a blank line.
 */
@Composable
internal fun selectedTimeContent(selectedTime: MutableState<String>) {
    Text(selectedTime.value)
}
