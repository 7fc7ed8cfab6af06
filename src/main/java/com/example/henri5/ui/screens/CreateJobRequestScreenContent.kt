/*
 * Renders a form for requesting a single service and, on submit, packages its inputs into a
 * JobRequest that is sent to JobRequestViewModel.createJobRequest. The caller owns nearly all the
 * state and passes it in: text inputs, the date, time and urgency choices, and the flags for the
 * date picker and success dialog. The fields write those states directly, and the submit handler
 * reads them back. Loading and error states are only read here. The view model drives them, and
 * this code reflects them through a disabled button, a spinner and an error dialog. The three
 * dialogs appear only while their state calls for them.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.henri5.data.model.JobRequest
import com.example.henri5.data.model.UrgencyLevel
import com.example.henri5.data.model.User
import com.example.henri5.ui.viewmodels.JobRequestViewModel
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Holds no state of its own beyond what is passed in, so every value the form edits survives only
 * as long as the caller keeps these State objects. The caller must supply non-empty timeSlots and
 * urgencyLevels, because both dropdowns read first() when they start. Each timeSlots entry must be
 * parseable by timeFormatter. Only the first element of each urgency Triple, its label, is used in
 * this file.
 */
internal class CreateJobRequestContent(
    private val gradientBackground: Brush,
    private val currentUserState: State<User?>,
    private val serviceCategory: String,
    private val serviceName: String,
    private val servicePrice: Double,
    private val jobRequestViewModel: JobRequestViewModel,
    private val timeFormatter: DateTimeFormatter,
    private val urgencyLevels: List<Pair<UrgencyLevel, Triple<String, Color, String>>>,
    private val descriptionState: MutableState<String>,
    private val addressState: MutableState<String>,
    private val showDatePickerState: MutableState<Boolean>,
    private val dateFormatter: DateTimeFormatter,
    private val selectedDateState: MutableState<LocalDate>,
    private val timeSlots: List<String>,
    private val selectedTimeState: MutableState<LocalTime>,
    private val selectedUrgencyState: MutableState<UrgencyLevel>,
    private val additionalNotesState: MutableState<String>,
    private val isLoadingState: State<Boolean>,
    private val clientLatitudeState: MutableState<Double?>,
    private val clientLongitudeState: MutableState<Double?>,
    private val showSuccessDialogState: MutableState<Boolean>,
    private val errorState: State<String?>
) {
    /**
     * The opt-in covers ExposedDropdownMenuBox, DatePicker and rememberDatePickerState, which are
     * experimental Material3 APIs. The caller's padding is applied only to the inner Column, so
     * the gradient still fills the area behind it.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // The gradient Box fills the whole screen, and the three dialogs are emitted after it so
        // they can open over the form.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(gradientBackground)
        ) {
            // The modifiers run in a fixed order: scaffold padding first, then a 24dp margin, then
            // scrolling. Because of that order, the margins stay fixed while only the content
            // inside them scrolls.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(24.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {

                // This card is read-only. It echoes the service passed in so the user can confirm
                // what they are requesting.
                Card(
                    modifier = Modifier
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White.copy(alpha = 0.95f))
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Text(
                            text = "Service Selected",
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.SemiBold,
                            color = Color(0xFF1976D2)
                        )

                        Text(
                            text = serviceName,
                            style = MaterialTheme.typography.bodyLarge,
                            fontWeight = FontWeight.Medium
                        )

                        Text(
                            text = "Category: $serviceCategory",
                            style = MaterialTheme.typography.bodyMedium,
                            color = Color.Gray
                        )

                        // The dollar sign is escaped so it appears literally. "%.2f" always gives
                        // two decimals, so a price of 12.5 shows as "Price: $12.50". The decimal
                        // separator follows the device's default locale.
                        Text(
                            text = "Price: \$${"%.2f".format(servicePrice)}",
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }

                Card(
                    modifier = Modifier
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White.copy(alpha = 0.95f))
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        Text(
                            text = "Service Details",
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.SemiBold,
                            color = Color(0xFF1976D2)
                        )

                        // This field is one of the two required to enable the submit button. A
                        // value made only of spaces still counts as non-empty.
                        OutlinedTextField(
                            value = descriptionState.value,
                            onValueChange = { descriptionState.value = it },
                            label = { Text("What needs to be done") },
                            placeholder = { Text("Please describe what service you need...") },
                            modifier = Modifier.fillMaxWidth(),
                            minLines = 3,
                            maxLines = 5,
                            shape = RoundedCornerShape(8.dp)
                        )

                        // The address is stored as free text, and it is the second field the
                        // submit button requires. Coordinates do not come from this field; they
                        // come from clientLatitudeState and clientLongitudeState.
                        OutlinedTextField(
                            value = addressState.value,
                            onValueChange = { addressState.value = it },
                            label = { Text("Service Address") },
                            placeholder = { Text("Enter service address or postal code") },
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(8.dp)
                        )

                        // The date field is read-only with a no-op change handler, so its text
                        // changes only when the date picker's OK button writes selectedDateState.
                        OutlinedTextField(
                            value = selectedDateState.value.format(dateFormatter),
                            onValueChange = { },
                            label = { Text("Service Date") },
                            modifier = Modifier.fillMaxWidth(),
                            trailingIcon = {
                                IconButton(onClick = { showDatePickerState.value = true }) {
                                    Icon(
                                        imageVector = Icons.Default.DateRange,
                                        contentDescription = "Select date"
                                    )
                                }
                            },
                            readOnly = true
                        )

                        // These two states are remembered locally, so they live only while this
                        // composable stays in the composition. The shown slot starts as the first
                        // entry in timeSlots, but selectedTimeState is written only when the user
                        // picks an item from the menu.
                        var selectedTimeSlot by remember { mutableStateOf(timeSlots.first()) }
                        var timeDropdownExpanded by remember { mutableStateOf(false) }

                        // Tapping the anchor flips the menu open or shut. Selecting an item or
                        // dismissing the menu closes it explicitly.
                        ExposedDropdownMenuBox(
                            expanded = timeDropdownExpanded,
                            onExpandedChange = { timeDropdownExpanded = !timeDropdownExpanded }
                        ) {
                            OutlinedTextField(
                                value = selectedTimeSlot,
                                onValueChange = { },
                                label = { Text("Service Time") },
                                readOnly = true,
                                trailingIcon = {
                                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = timeDropdownExpanded)
                                },
                                modifier = Modifier
                                    .menuAnchor()
                                    .fillMaxWidth()
                            )

                            // ExposedDropdownMenu is the box-scoped menu, positioned under the
                            // field marked with menuAnchor.
                            ExposedDropdownMenu(
                                expanded = timeDropdownExpanded,
                                onDismissRequest = { timeDropdownExpanded = false }
                            ) {
                                // Each pick stores the label and also parses it into
                                // selectedTimeState using timeFormatter. A label that
                                // timeFormatter cannot parse throws when clicked, before the menu
                                // closes.
                                timeSlots.forEach { timeSlot ->
                                    DropdownMenuItem(
                                        text = { Text(timeSlot) },
                                        onClick = {
                                            selectedTimeSlot = timeSlot
                                            selectedTimeState.value = LocalTime.parse(timeSlot, timeFormatter)
                                            timeDropdownExpanded = false
                                        }
                                    )
                                }
                            }
                        }

                        var urgencyDropdownExpanded by remember { mutableStateOf(false) }
                        // The label shown is tracked separately from selectedUrgencyState, and it
                        // starts from the first entry's label. The field combines the two: a label
                        // "Standard" with level NORMAL reads "Standard (NORMAL)".
                        var selectedUrgencyDescription by remember { mutableStateOf(urgencyLevels.first().second.first) }

                        ExposedDropdownMenuBox(
                            expanded = urgencyDropdownExpanded,
                            onExpandedChange = { urgencyDropdownExpanded = !urgencyDropdownExpanded }
                        ) {
                            // The enum name comes from the shared state, while the label comes
                            // from the local state. Both are written together in each item's click
                            // handler.
                            OutlinedTextField(
                                value = "$selectedUrgencyDescription (${selectedUrgencyState.value.name})",
                                onValueChange = { },
                                label = { Text("Service Urgency") },
                                readOnly = true,
                                trailingIcon = {
                                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = urgencyDropdownExpanded)
                                },
                                modifier = Modifier
                                    .menuAnchor()
                                    .fillMaxWidth()
                            )

                            ExposedDropdownMenu(
                                expanded = urgencyDropdownExpanded,
                                onDismissRequest = { urgencyDropdownExpanded = false }
                            ) {
                                // Each pair is destructured into the enum level and its info
                                // Triple. Only info.first, the label, is shown, followed by the
                                // enum name in parentheses.
                                urgencyLevels.forEach { (level, info) ->
                                    DropdownMenuItem(
                                        text = {
                                            Column {
                                                Row {
                                                    Text(info.first)
                                                    Text(" (${level.name})")
                                                }
                                            }
                                        },
                                        onClick = {
                                            selectedUrgencyState.value = level
                                            selectedUrgencyDescription = info.first
                                            urgencyDropdownExpanded = false
                                        }
                                    )
                                }
                            }
                        }

                        OutlinedTextField(
                            value = additionalNotesState.value,
                            onValueChange = { additionalNotesState.value = it },
                            label = { Text("Additional Notes (Optional)") },
                            placeholder = { Text("Any special requirements or information...") },
                            modifier = Modifier.fillMaxWidth(),
                            minLines = 2,
                            maxLines = 4,
                            shape = RoundedCornerShape(8.dp)
                        )
                    }
                }

                // The button is enabled only while the description and address are both non-empty
                // and no request is loading. Clicking it does nothing if no user is signed in.
                // Otherwise it builds the request from the current state values at the moment of
                // the click.
                Button(
                    onClick = {
                        val currentUser = currentUserState.value
                        if (currentUser != null) {
                            // Missing coordinates become 0.0 rather than null. serviceDate joins
                            // the chosen day and selectedTimeState into one LocalDateTime. For
                            // example, a date of 10 March with a time of 14:30 becomes 10 March at
                            // 14:30.
                            val jobRequest = JobRequest(
                                clientId = currentUser.id,
                                clientName = currentUser.name,
                                clientPhone = currentUser.phone,
                                serviceCategory = serviceCategory,
                                serviceTitle = serviceName,
                                description = descriptionState.value,
                                address = addressState.value,
                                latitude = clientLatitudeState.value?.toDouble() ?: 0.0,
                                longitude = clientLongitudeState.value?.toDouble() ?: 0.0,
                                basePrice = servicePrice,
                                urgencyLevel = selectedUrgencyState.value,
                                serviceDate = selectedDateState.value.atTime(selectedTimeState.value)
                            )

                            // The screen opens the success dialog once the view model reports
                            // the request stored; a failure shows the error dialog instead.
                            jobRequestViewModel.createJobRequest(jobRequest)
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth(),
                    enabled = descriptionState.value.isNotEmpty() &&
                            addressState.value.isNotEmpty() &&
                            !isLoadingState.value,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF059669))
                ) {
                    // While the request is loading, a spinner replaces the label, and the enabled
                    // condition keeps the button disabled so repeat taps are ignored.
                    if (isLoadingState.value) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = Color.White
                        )
                    } else {
                        Text("SUBMIT REQUEST")
                    }
                }
            }
        }

        // The conversion uses 86,400,000 milliseconds per day, counted from the epoch in UTC. For
        // example, epoch day 10 becomes 864,000,000 ms, and the confirm step divides by the same
        // figure to return to day 10. rememberDatePickerState runs only while the dialog is shown,
        // so each opening starts from the current selectedDateState.
        if (showDatePickerState.value) {
            // The picker works with epoch milliseconds, the screen with LocalDate
            val datePickerState = rememberDatePickerState(
                initialSelectedDateMillis = selectedDateState.value.toEpochDay() * 24 * 60 * 60 * 1000
            )

            // Pressing OK with no selection leaves the date unchanged. Both OK and Cancel close
            // the picker by resetting the shared flag.
            DatePickerDialog(
                onDismissRequest = { showDatePickerState.value = false },
                confirmButton = {
                    TextButton(
                        onClick = {
                            datePickerState.selectedDateMillis?.let { millis ->
                                selectedDateState.value = LocalDate.ofEpochDay(millis / (24 * 60 * 60 * 1000))
                            }
                            showDatePickerState.value = false
                        }
                    ) {
                        Text("OK")
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showDatePickerState.value = false }) {
                        Text("Cancel")
                    }
                }
            ) {
                DatePicker(state = datePickerState)
            }
        }

        // The dismiss request is empty, so back or an outside tap cannot close this dialog. Only
        // OK resets showSuccessDialogState.
        if (showSuccessDialogState.value) {
            AlertDialog(
                onDismissRequest = { },
                title = { Text("Request Submitted!") },
                text = {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            "Your service request has been submitted successfully.\n\n" +
                                    "You will be notified once a professional responds.",
                            textAlign = TextAlign.Center
                        )
                    }
                },
                confirmButton = {
                    TextButton(
                        onClick = { showSuccessDialogState.value = false }
                    ) {
                        Text("OK")
                    }
                }
            )
        }

        // Visibility follows errorState alone; OK, back or an outside tap clear it through the
        // view model.
        if (errorState.value != null) {
            // The Elvis fallback gives Text a non-null String, because the State is read a second
            // time inside this lambda.
            AlertDialog(
                onDismissRequest = { jobRequestViewModel.clearMessages() },
                title = { Text("Error") },
                text = {
                    Text(
                        text = errorState.value ?: "",
                        style = MaterialTheme.typography.bodyMedium
                    )
                },
                confirmButton = {
                    TextButton(onClick = { jobRequestViewModel.clearMessages() }) {
                        Text("OK")
                    }
                }
            )
        }
    }
}
