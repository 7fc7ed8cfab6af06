package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Card content with the three required references
internal class TechnicianReferencesContent(
    private val reference1Name: MutableState<String>,
    private val showErrors: MutableState<Boolean>,
    private val reference1Phone: MutableState<String>,
    private val reference1Relationship: MutableState<String>,
    private val reference1Years: MutableState<String>,
    private val reference2Name: MutableState<String>,
    private val reference2Phone: MutableState<String>,
    private val reference2Relationship: MutableState<String>,
    private val reference2Years: MutableState<String>,
    private val reference3Name: MutableState<String>,
    private val reference3Phone: MutableState<String>,
    private val reference3Relationship: MutableState<String>,
    private val reference3Years: MutableState<String>
) {
    /**
     * Must be called with a ColumnScope receiver, so the caller places it inside a Column. It adds
     * its own inner Column rather than laying out in that scope. Reading showErrors.value and each
     * field's value here subscribes this composable, so flipping showErrors or typing in any field
     * recomposes all twelve fields.
     */
    @Composable
    fun ColumnScope.Content() {
                            // The 20dp padding applies on every side of the whole block of
                            // references, inside whatever container the caller draws around it.
                            Column(
                                modifier = Modifier.padding(20.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // The heading says three references are required, but this content
                                // only marks empty fields through isError. Nothing here stops the
                                // form from being submitted.
                                Text(
                                    "Referencias (3 requeridas)",
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.Bold,
                                    color = Color(0xFF1F2937)
                                )
                                Spacer(modifier = Modifier.height(16.dp))
                                
                                // Reference 1
                                Text(
                                    "Referencia 1", 
                                    fontSize = 16.sp, 
                                    fontWeight = FontWeight.SemiBold, 
                                    color = Color(0xFF374151)
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                // Each field writes straight into the caller's MutableState, so
                                // the parent owns the text and sees every keystroke, with no
                                // trimming or filtering here. The red outline appears only after
                                // showErrors is set true, and then only for a field that is
                                // exactly empty. A value of a single space counts as filled,
                                // because isEmpty, not isBlank, is checked. The fields of
                                // references 2 and 3 follow the same rule.
                                OutlinedTextField(
                                    value = reference1Name.value, 
                                    onValueChange = { reference1Name.value = it },
                                    label = { Text("Nombre Completo") },
                                    modifier = Modifier.fillMaxWidth(),
                                    isError = showErrors.value && reference1Name.value.isEmpty()
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                // KeyboardType.Phone only asks the soft keyboard for a dial-pad
                                // layout and does not restrict characters. Letters typed on a
                                // hardware keyboard or pasted in still reach reference1Phone.
                                OutlinedTextField(
                                    value = reference1Phone.value, 
                                    onValueChange = { reference1Phone.value = it },
                                    label = { Text("Telefono") },
                                    modifier = Modifier.fillMaxWidth(),
                                    isError = showErrors.value && reference1Phone.value.isEmpty(),
                                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                OutlinedTextField(
                                    value = reference1Relationship.value, 
                                    onValueChange = { reference1Relationship.value = it },
                                    label = { Text("Relacion") },
                                    modifier = Modifier.fillMaxWidth(),
                                    isError = showErrors.value && reference1Relationship.value.isEmpty()
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                // KeyboardType.Number is likewise only a keyboard hint.
                                // reference1Years stays a String and can hold text such as "3.5"
                                // or "tres", so any numeric parsing has to happen where the values
                                // are read.
                                OutlinedTextField(
                                    value = reference1Years.value, 
                                    onValueChange = { reference1Years.value = it },
                                    label = { Text("Anios Conociendose") },
                                    modifier = Modifier.fillMaxWidth(),
                                    isError = showErrors.value && reference1Years.value.isEmpty(),
                                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                                )
                                
                                // 16dp separates reference blocks and 8dp separates fields within
                                // a block. Keeping the two sizes distinct keeps each reference's
                                // four fields visibly grouped.
                                Spacer(modifier = Modifier.height(16.dp))
                                // The three blocks differ only in which state objects they bind. A
                                // change to labels, keyboard types or the error rule has to be
                                // made in all three to keep them consistent.
                                Text(
                                    "Referencia 2", 
                                    fontSize = 16.sp, 
                                    fontWeight = FontWeight.SemiBold, 
                                    color = Color(0xFF374151)
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                OutlinedTextField(
                                    value = reference2Name.value, 
                                    onValueChange = { reference2Name.value = it },
                                    label = { Text("Nombre Completo") },
                                    modifier = Modifier.fillMaxWidth(),
                                    isError = showErrors.value && reference2Name.value.isEmpty()
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                OutlinedTextField(
                                    value = reference2Phone.value, 
                                    onValueChange = { reference2Phone.value = it },
                                    label = { Text("Telefono") },
                                    modifier = Modifier.fillMaxWidth(),
                                    isError = showErrors.value && reference2Phone.value.isEmpty(),
                                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                OutlinedTextField(
                                    value = reference2Relationship.value, 
                                    onValueChange = { reference2Relationship.value = it },
                                    label = { Text("Relacion") },
                                    modifier = Modifier.fillMaxWidth(),
                                    isError = showErrors.value && reference2Relationship.value.isEmpty()
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                OutlinedTextField(
                                    value = reference2Years.value, 
                                    onValueChange = { reference2Years.value = it },
                                    label = { Text("Anios Conociendose") },
                                    modifier = Modifier.fillMaxWidth(),
                                    isError = showErrors.value && reference2Years.value.isEmpty(),
                                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                                )
                                
                                Spacer(modifier = Modifier.height(16.dp))
                                Text(
                                    "Referencia 3", 
                                    fontSize = 16.sp, 
                                    fontWeight = FontWeight.SemiBold, 
                                    color = Color(0xFF374151)
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                OutlinedTextField(
                                    value = reference3Name.value, 
                                    onValueChange = { reference3Name.value = it },
                                    label = { Text("Nombre Completo") },
                                    modifier = Modifier.fillMaxWidth(),
                                    isError = showErrors.value && reference3Name.value.isEmpty()
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                OutlinedTextField(
                                    value = reference3Phone.value, 
                                    onValueChange = { reference3Phone.value = it },
                                    label = { Text("Telefono") },
                                    modifier = Modifier.fillMaxWidth(),
                                    isError = showErrors.value && reference3Phone.value.isEmpty(),
                                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                OutlinedTextField(
                                    value = reference3Relationship.value, 
                                    onValueChange = { reference3Relationship.value = it },
                                    label = { Text("Relacion") },
                                    modifier = Modifier.fillMaxWidth(),
                                    isError = showErrors.value && reference3Relationship.value.isEmpty()
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                OutlinedTextField(
                                    value = reference3Years.value, 
                                    onValueChange = { reference3Years.value = it },
                                    label = { Text("Anios Conociendose") },
                                    modifier = Modifier.fillMaxWidth(),
                                    isError = showErrors.value && reference3Years.value.isEmpty(),
                                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                                )
                            }
    }
}
