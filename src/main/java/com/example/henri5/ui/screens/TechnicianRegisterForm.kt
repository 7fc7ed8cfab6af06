/*
 * Builds the technician sign-up screen: four cards for personal data, bank data, specialty and
 * three references, then a submit button, an optional error card and a link to the terms. The
 * section composables below, and TechnicianReferencesContent, bind each field to one of the
 * caller's states. A single showErrors flag drives error marking in all of them. Pressing the
 * button sets that flag and passes all twenty-one values to isFormValid. Only when it returns true
 * are the bank data and qualifying references assembled and handed to the view model. isLoading
 * and error come back from the caller to disable the button and show a message.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.henri5.data.model.BankData
import com.example.henri5.data.model.Reference
import com.example.henri5.data.model.User
import com.example.henri5.ui.viewmodels.TechnicianRegisterViewModel

/**
 * This screen holds no state of its own. Every field is a MutableState passed in by the caller, so
 * values survive this object being rebuilt. The section composables receive the same MutableState
 * objects and write user input straight into them.
 */
class TechnicianRegisterForm(
    private val gradientBackground: Brush,
    private val technicianRegisterViewModel: TechnicianRegisterViewModel,
    private val currentUser: State<User?>,
    private val name: MutableState<String>,
    private val showErrors: MutableState<Boolean>,
    private val email: MutableState<String>,
    private val phone: MutableState<String>,
    private val cedula: MutableState<String>,
    private val bankExpanded: MutableState<Boolean>,
    private val selectedBank: MutableState<String>,
    private val banks: List<String>,
    private val accountTypeExpanded: MutableState<Boolean>,
    private val selectedAccountType: MutableState<String>,
    private val accountTypes: List<String>,
    private val accountNumber: MutableState<String>,
    private val accountHolder: MutableState<String>,
    private val specialtyExpanded: MutableState<Boolean>,
    private val selectedSpecialty: MutableState<String>,
    private val specialties: List<String>,
    private val reference1Name: MutableState<String>,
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
    private val reference3Years: MutableState<String>,
    private val isLoading: State<Boolean>,
    private val error: State<String?>,
    private val onNavigateToTerms: () -> Unit
) {

    // Called like a composable function, for example screen(padding). The paddingValues from the
    // surrounding layout are applied before the screen's own 16dp padding.
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // The Box fills the whole screen so the gradient is painted behind everything, including
        // the area under paddingValues. The Column inside keeps the content within those insets.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(gradientBackground)
        ) {
            // The padding comes before verticalScroll, so the outer insets stay fixed while all
            // the cards scroll inside them.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Información Personal
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White.copy(alpha = 0.95f))
                ) {
                    // Receives the same showErrors object as every other section. One press of the
                    // button therefore turns on error marking in all four cards at once.
                    PersonalInfoSection(
                        name = name,
                        showErrors = showErrors,
                        email = email,
                        phone = phone,
                        cedula = cedula
                    )
                }

                // Información Bancaria
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White.copy(alpha = 0.95f))
                ) {
                    // Each dropdown gets its own expanded flag, so opening the bank menu leaves
                    // the account-type menu closed. banks and accountTypes only supply menu
                    // options. They do not check what selectedBank or selectedAccountType already
                    // hold when the screen opens.
                    BankInfoSection(
                        bankExpanded = bankExpanded,
                        selectedBank = selectedBank,
                        showErrors = showErrors,
                        banks = banks,
                        accountTypeExpanded = accountTypeExpanded,
                        selectedAccountType = selectedAccountType,
                        accountTypes = accountTypes,
                        accountNumber = accountNumber,
                        accountHolder = accountHolder
                    )
                }

                // Especialidad
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White.copy(alpha = 0.95f))
                ) {
                    // The chosen specialty is a single string. It is later passed to
                    // registerTechnician unchanged.
                    SpecialtySection(
                        specialtyExpanded = specialtyExpanded,
                        selectedSpecialty = selectedSpecialty,
                        showErrors = showErrors,
                        specialties = specialties
                    )
                }

                // Referencias
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White.copy(alpha = 0.95f))
                ) {
                    // with makes the new TechnicianReferencesContent the receiver, and the Card's
                    // content lambda supplies the ColumnScope, so the extension Content() can be
                    // called here. The object is rebuilt on each recomposition. It holds only the
                    // caller's state objects, so typed text survives the rebuild.
                    with(TechnicianReferencesContent(
                        reference1Name = reference1Name,
                        showErrors = showErrors,
                        reference1Phone = reference1Phone,
                        reference1Relationship = reference1Relationship,
                        reference1Years = reference1Years,
                        reference2Name = reference2Name,
                        reference2Phone = reference2Phone,
                        reference2Relationship = reference2Relationship,
                        reference2Years = reference2Years,
                        reference3Name = reference3Name,
                        reference3Phone = reference3Phone,
                        reference3Relationship = reference3Relationship,
                        reference3Years = reference3Years
                    )) { Content() }
                }

                // Botón de registro
                Button(
                    onClick = {
                        showErrors.value = true
                        if (isFormValid(
                                name.value, email.value, phone.value, cedula.value,
                                selectedBank.value, selectedAccountType.value, accountNumber.value, accountHolder.value,
                                selectedSpecialty.value, reference1Name.value, reference1Phone.value,
                                reference1Relationship.value, reference1Years.value, reference2Name.value,
                                reference2Phone.value, reference2Relationship.value, reference2Years.value,
                                reference3Name.value, reference3Phone.value, reference3Relationship.value,
                                reference3Years.value
                            )
                        ) {
                            // Crear datos bancarios
                            val bankData = BankData(
                                bankName = selectedBank.value,
                                accountType = selectedAccountType.value,
                                accountNumber = accountNumber.value,
                                accountHolder = accountHolder.value
                            )

                            // Crear lista de referencias
                            val references = mutableListOf<Reference>()
                            // A reference is kept only if both its name and phone are non-empty.
                            // Relationship and years may be blank. Skipped slots leave no gap, so
                            // if only reference 3 qualifies, the list has one entry.
                            if (reference1Name.value.isNotEmpty() && reference1Phone.value.isNotEmpty()) {
                                // A years value that is not a whole number becomes 0. For example,
                                // "12" gives 12, while "" or "5 años" give 0.
                                references.add(Reference(
                                    name = reference1Name.value,
                                    phone = reference1Phone.value,
                                    relationship = reference1Relationship.value,
                                    yearsOfKnow = reference1Years.value.toIntOrNull() ?: 0
                                ))
                            }
                            // Same rule as reference 1. Order stays 1, 2, 3 for whichever
                            // references qualify.
                            if (reference2Name.value.isNotEmpty() && reference2Phone.value.isNotEmpty()) {
                                references.add(Reference(
                                    name = reference2Name.value,
                                    phone = reference2Phone.value,
                                    relationship = reference2Relationship.value,
                                    yearsOfKnow = reference2Years.value.toIntOrNull() ?: 0
                                ))
                            }
                            // Same rule as reference 1. If none of the three qualify, an empty
                            // list is sent.
                            if (reference3Name.value.isNotEmpty() && reference3Phone.value.isNotEmpty()) {
                                references.add(Reference(
                                    name = reference3Name.value,
                                    phone = reference3Phone.value,
                                    relationship = reference3Relationship.value,
                                    yearsOfKnow = reference3Years.value.toIntOrNull() ?: 0
                                ))
                            }

                            // With no current user the id falls back to an empty string, and
                            // registerTechnician is still called with it.
                            val userId = currentUser.value?.id ?: ""
                            // bankData and references are built only after isFormValid accepts the
                            // current values, so nothing is sent for a rejected form. showErrors
                            // is set to true before that check and is never reset here, so field
                            // errors stay visible after the first press.
                            technicianRegisterViewModel.registerTechnician(
                                userId,
                                name.value,
                                email.value,
                                phone.value,
                                cedula.value,
                                bankData,
                                selectedSpecialty.value,
                                references
                            )
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isLoading.value,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF059669))
                ) {
                    // The button is disabled while isLoading is true, which blocks a second submit
                    // during a request. Its content also receives isLoading.
                    RegisterButtonContent(isLoading)
                }

                // Mensaje de error
                error.value?.let { err ->
                    Spacer(modifier = Modifier.height(8.dp))
                    // Shown only while error holds a non-null message. It disappears once the view
                    // model clears it.
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        colors = CardDefaults.cardColors(containerColor = Color(0xFFFEE2E2))
                    ) {
                        // The message is shown exactly as the view model supplied it, with no
                        // prefix or translation.
                        RegisterErrorText(err)
                    }
                }

                // This adds to the 16dp column spacing, giving 32dp above the terms row.
                Spacer(modifier = Modifier.height(16.dp))

                // Términos y condiciones
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The two texts sit side by side in a centered row, so they read as one
                    // sentence with the link at the end.
                    Text(
                        text = "Al continuar, aceptas los ",
                        color = Color.White.copy(alpha = 0.8f),
                        fontSize = 12.sp
                    )
                    // Only this text is clickable and opens the terms. The lead-in text before it
                    // does not respond to taps.
                    Text(
                        text = "términos y condiciones",
                        modifier = Modifier.clickable { onNavigateToTerms() },
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }
}

/**
 * Emits a heading and a 16dp gap straight into the caller's layout. It has no container of its
 * own, so the caller's Column stacks the two.
 */
@Composable
private fun SectionTitle(title: String) {
    // The size, weight and color match the "Referencias" heading in TechnicianReferencesContent,
    // so all four cards look alike.
    Text(title, fontSize = 18.sp, fontWeight = FontWeight.Bold, color = Color(0xFF1F2937))
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * Binds one text field to a caller-owned state and adds an 8dp gap below it. The field turns red
 * only after showErrors is true and its text is exactly empty. For example, "" is marked after a
 * submit while " " is not.
 */
@Composable
private fun RequiredField(label: String, value: MutableState<String>, showErrors: MutableState<Boolean>) {
    // Every edit is copied straight into value, untrimmed, so the form and isFormValid see exactly
    // what was typed.
    OutlinedTextField(
        value = value.value,
        onValueChange = { value.value = it },
        label = { Text(label) },
        modifier = Modifier.fillMaxWidth(),
        isError = showErrors.value && value.value.isEmpty()
    )
    // Each field brings its own 8dp gap. Removing it would make the fields in every section touch.
    Spacer(modifier = Modifier.height(8.dp))
}

// Read-only field whose value can only be picked from the menu.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RequiredDropdown(
    label: String,
    expanded: MutableState<Boolean>,
    selected: MutableState<String>,
    options: List<String>,
    showErrors: MutableState<Boolean>
) {
    // onExpandedChange flips the flag when the anchor field is tapped. Dismissing the menu or
    // picking an item clears it again.
    ExposedDropdownMenuBox(expanded = expanded.value, onExpandedChange = { expanded.value = it }) {
        // readOnly with an empty onValueChange means the keyboard cannot change selected, so only
        // a menu item can. menuAnchor ties the menu's position and the tap handling to this field.
        OutlinedTextField(
            value = selected.value,
            onValueChange = {},
            readOnly = true,
            label = { Text(label) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
            isError = showErrors.value && selected.value.isEmpty(),
            modifier = Modifier.menuAnchor().fillMaxWidth()
        )
        // Shown only while expanded is true. A tap outside the menu runs onDismissRequest, which
        // closes it without changing the selection.
        ExposedDropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            // Each option becomes one item. A click stores the option's text and closes the menu
            // in the same step. An empty options list gives an empty menu, so selected keeps its
            // value and, if that is empty, shows as an error after submit.
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(option) },
                    onClick = {
                        selected.value = option
                        expanded.value = false
                    }
                )
            }
        }
    }
    // The gap sits outside the menu box, so it spaces the next field and not the dropdown.
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * Four required text fields share one showErrors flag. None sets a keyboard type, so the email and
 * phone fields open the default keyboard.
 */
@Composable
fun PersonalInfoSection(
    name: MutableState<String>,
    showErrors: MutableState<Boolean>,
    email: MutableState<String>,
    phone: MutableState<String>,
    cedula: MutableState<String>
) {
    // The 20dp inner padding matches the other sections and the references block, so every card
    // has the same margins.
    Column(modifier = Modifier.padding(20.dp)) {
        SectionTitle("Información Personal")
        RequiredField("Nombre Completo", name, showErrors)
        RequiredField("Correo Electrónico", email, showErrors)
        RequiredField("Teléfono", phone, showErrors)
        // The cédula is free text. Nothing here checks its format or length beyond the empty-field
        // error rule.
        RequiredField("Cédula", cedula, showErrors)
    }
}

/**
 * Bank and account type are picked from lists, while the account number and holder are typed in as
 * free text. All four follow the same exactly-empty error rule.
 */
@Composable
fun BankInfoSection(
    bankExpanded: MutableState<Boolean>,
    selectedBank: MutableState<String>,
    showErrors: MutableState<Boolean>,
    banks: List<String>,
    accountTypeExpanded: MutableState<Boolean>,
    selectedAccountType: MutableState<String>,
    accountTypes: List<String>,
    accountNumber: MutableState<String>,
    accountHolder: MutableState<String>
) {
    Column(modifier = Modifier.padding(20.dp)) {
        SectionTitle("Información Bancaria")
        RequiredDropdown("Banco", bankExpanded, selectedBank, banks, showErrors)
        RequiredDropdown("Tipo de Cuenta", accountTypeExpanded, selectedAccountType, accountTypes, showErrors)
        // Digits are not enforced, so the account number is sent as the exact string that was
        // typed.
        RequiredField("Número de Cuenta", accountNumber, showErrors)
        RequiredField("Titular de la Cuenta", accountHolder, showErrors)
    }
}

/**
 * One required dropdown for the specialty, wrapped in the same padded column and heading as the
 * other sections.
 */
@Composable
fun SpecialtySection(
    specialtyExpanded: MutableState<Boolean>,
    selectedSpecialty: MutableState<String>,
    showErrors: MutableState<Boolean>,
    specialties: List<String>
) {
    Column(modifier = Modifier.padding(20.dp)) {
        SectionTitle("Especialidad")
        RequiredDropdown("Especialidad", specialtyExpanded, selectedSpecialty, specialties, showErrors)
    }
}

/**
 * Replaces the button label with a spinner while isLoading is true. The Button is disabled over
 * the same period, so the spinner appears on a button that cannot be pressed.
 */
@Composable
fun RegisterButtonContent(isLoading: State<Boolean>) {
    if (isLoading.value) {
        // The 20dp size keeps the spinner close to the label's height, so the button does not
        // visibly resize when its content switches.
        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White)
    } else {
        Text("Registrarse como Técnico", fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Draws an error message in red with 16dp padding. It is meant to sit inside the pale red card of
 * the form.
 */
@Composable
fun RegisterErrorText(err: String) {
    Text(err, color = Color(0xFFDC2626), fontSize = 14.sp, modifier = Modifier.padding(16.dp))
}
