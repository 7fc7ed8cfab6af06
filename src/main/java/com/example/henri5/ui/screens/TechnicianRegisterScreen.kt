/*
 * Renders a scrolling registration form for a technician and submits it through
 * TechnicianRegisterViewModel. The form's 21 values are local remembered strings. Name, email and
 * phone are prefilled from AuthViewModel's currentUser. Pressing the button turns on error
 * highlighting, checks that every value is non-empty with isFormValid, and only then calls
 * registerTechnician with currentUser and all 21 values. Loading, error and success come from the
 * register view model as collected state. Once success turns true, the registered user is passed
 * back to AuthViewModel before the screen navigates to the pending destination.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.example.henri5.ui.viewmodels.AuthViewModel
import com.example.henri5.ui.viewmodels.TechnicianRegisterViewModel

/**
 * The opt-in is needed because ExposedDropdownMenuBox, its menu and TopAppBar are experimental
 * Material3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TechnicianRegisterScreen(
    onNavigateToPending: () -> Unit,
    onNavigateToTerms: () -> Unit,
    viewModel: AuthViewModel = viewModel(),
    technicianRegisterViewModel: TechnicianRegisterViewModel = viewModel()
) {
    // Collecting this as state recomposes the screen when the user changes, and it also re-keys
    // the prefill effect below.
    val currentUser by viewModel.currentUser.collectAsState()
    // These three flows are the only channel back from the submission. The screen never learns the
    // result from the registerTechnician call itself.
    val isLoading by technicianRegisterViewModel.isLoading.collectAsState()
    val error by technicianRegisterViewModel.error.collectAsState()
    val isSuccess by technicianRegisterViewModel.isSuccess.collectAsState()

    // Each field uses remember rather than rememberSaveable, so typed values live through
    // recomposition but are lost if the activity is recreated, for example on rotation.
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    // Cedula is never prefilled, unlike name, email and phone, so it always starts empty.
    var cedula by remember { mutableStateOf("") }
    // An empty string means "nothing chosen" for the three dropdown values. Both isError and
    // isFormValid rely on that meaning.
    var selectedBank by remember { mutableStateOf("") }
    var selectedAccountType by remember { mutableStateOf("") }
    var accountNumber by remember { mutableStateOf("") }
    var accountHolder by remember { mutableStateOf("") }
    var selectedSpecialty by remember { mutableStateOf("") }

    // Three references of four fields each are kept as separate variables. All twelve are required
    // by isFormValid.
    var reference1Name by remember { mutableStateOf("") }
    var reference1Phone by remember { mutableStateOf("") }
    var reference1Relationship by remember { mutableStateOf("") }
    // The years value is free text with no numeric check, so input such as "abc" passes
    // validation.
    var reference1Years by remember { mutableStateOf("") }

    var reference2Name by remember { mutableStateOf("") }
    var reference2Phone by remember { mutableStateOf("") }
    var reference2Relationship by remember { mutableStateOf("") }
    var reference2Years by remember { mutableStateOf("") }

    var reference3Name by remember { mutableStateOf("") }
    var reference3Phone by remember { mutableStateOf("") }
    var reference3Relationship by remember { mutableStateOf("") }
    var reference3Years by remember { mutableStateOf("") }

    // This flag starts false so an untouched form is not shown in red. The button sets it to true,
    // and nothing sets it back, so highlighting stays on after the first attempt.
    var showErrors by remember { mutableStateOf(false) }
    // Each dropdown has its own expanded flag, so opening one menu does not close the others.
    var bankExpanded by remember { mutableStateOf(false) }
    var accountTypeExpanded by remember { mutableStateOf(false) }
    var specialtyExpanded by remember { mutableStateOf(false) }

    // The displayed bank name is the value that is stored and sent. No separate code or id is
    // kept.
    val banks = listOf(
        "Banco de Venezuela",
        "Banesco",
        "BBVA Provincial",
        "Mercantil",
        "Bancaribe",
        "Banco Bicentenario",
        "Banco del Tesoro",
        "Banco de la Fuerza Armada"
    )

    // Only these two account types can be chosen, because the field is read-only and changes only
    // through the menu.
    val accountTypes = listOf("Corriente", "Ahorro")

    // As with banks, the visible specialty label is the value passed to registerTechnician.
    val specialties = listOf(
        "Limpieza",
        "Plomería",
        "Electricidad",
        "Refrigeración",
        "Cerrajería",
        "Fumigación",
        "Pintura"
    )

    // Prefill the contact fields from the logged-in user
    LaunchedEffect(currentUser) {
        // A null user leaves the fields as they are. If currentUser later changes to a different
        // non-null value, the effect runs again and overwrites whatever the person typed into
        // these three fields.
        currentUser?.let { user ->
            name = user.name
            email = user.email
            phone = user.phone
        }
    }

    // The effect runs on the first composition and again whenever isSuccess changes. If isSuccess
    // is already true when the screen appears, onNavigateToPending runs at once.
    LaunchedEffect(isSuccess) {
        if (isSuccess) {
            // The registeredUser value is read once at this moment. If it is null, the auth view
            // model is not updated, but navigation below still happens. Updating AuthViewModel
            // first means its state is already set when the pending destination appears.
            technicianRegisterViewModel.registeredUser.value?.let(viewModel::handleTechnicianRegistration)
            onNavigateToPending()
        }
    }

    // The gradient stops are placed at 0, 0.5 and 1.0 across 0 to 1200 pixels. The default clamp
    // mode means anything below 1200 px keeps the final stop's colour.
    val gradientBackground = Brush.verticalGradient(
        0.0f to Color(0xFF1E3A8A),
        0.5f to Color(0xFF3B82F6),
        1.0f to Color(0xFF1E40AF),
        startY = 0f,
        endY = 1200f
    )

    // The background is drawn before the Scaffold padding is applied, so the gradient also fills
    // the area under the top bar's inset. Only the content is pushed down by paddingValues.
    Scaffold(
        topBar = {
            TopAppBar(title = { Text("Registro de Técnico") })
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(gradientBackground)
                .padding(paddingValues)
        ) {
            // The scroll is needed because the form has far more fields than fit on one screen.
            // The padding comes after verticalScroll, so the 16 dp margin scrolls along with the
            // content.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The section headers use white text so they stay readable on the blue gradient.
                Text("Datos personales", color = Color.White, style = MaterialTheme.typography.titleMedium)

                // A field turns red only when showErrors is on and the field is empty. Typing one
                // character recomposes the field and clears the red state at once, without
                // pressing the button again.
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = { Text("Nombre completo") },
                    isError = showErrors && name.isEmpty(),
                    modifier = Modifier.fillMaxWidth()
                )
                // The email is only checked for being non-empty. Any text, for example "x", is
                // accepted as an address.
                OutlinedTextField(
                    value = email,
                    onValueChange = { email = it },
                    label = { Text("Correo electrónico") },
                    isError = showErrors && email.isEmpty(),
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = phone,
                    onValueChange = { phone = it },
                    label = { Text("Teléfono") },
                    isError = showErrors && phone.isEmpty(),
                    modifier = Modifier.fillMaxWidth()
                )
                // Cedula follows the same empty-only check, so no format or length rule is
                // applied.
                OutlinedTextField(
                    value = cedula,
                    onValueChange = { cedula = it },
                    label = { Text("Cédula") },
                    isError = showErrors && cedula.isEmpty(),
                    modifier = Modifier.fillMaxWidth()
                )

                Text("Datos bancarios", color = Color.White, style = MaterialTheme.typography.titleMedium)

                ExposedDropdownMenuBox(
                    expanded = bankExpanded,
                    onExpandedChange = { bankExpanded = it }
                ) {
                    // The field is read-only with a no-op onValueChange, so the selected bank can
                    // change only through a menu item. menuAnchor makes a tap on the field toggle
                    // the menu and positions the menu under it.
                    OutlinedTextField(
                        value = selectedBank,
                        onValueChange = {},
                        readOnly = true,
                        label = { Text("Banco") },
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = bankExpanded) },
                        isError = showErrors && selectedBank.isEmpty(),
                        modifier = Modifier
                            .menuAnchor()
                            .fillMaxWidth()
                    )
                    // Tapping outside the menu closes it through onDismissRequest and leaves the
                    // current selection unchanged.
                    ExposedDropdownMenu(
                        expanded = bankExpanded,
                        onDismissRequest = { bankExpanded = false }
                    ) {
                        // Choosing an item stores its label and closes the menu in the same click.
                        banks.forEach { bank ->
                            DropdownMenuItem(
                                text = { Text(bank) },
                                onClick = {
                                    selectedBank = bank
                                    bankExpanded = false
                                }
                            )
                        }
                    }
                }

                ExposedDropdownMenuBox(
                    expanded = accountTypeExpanded,
                    onExpandedChange = { accountTypeExpanded = it }
                ) {
                    // This uses the same read-only anchor pattern as the bank field. Until a type
                    // is picked, the value stays empty and fails validation.
                    OutlinedTextField(
                        value = selectedAccountType,
                        onValueChange = {},
                        readOnly = true,
                        label = { Text("Tipo de cuenta") },
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = accountTypeExpanded) },
                        isError = showErrors && selectedAccountType.isEmpty(),
                        modifier = Modifier
                            .menuAnchor()
                            .fillMaxWidth()
                    )
                    ExposedDropdownMenu(
                        expanded = accountTypeExpanded,
                        onDismissRequest = { accountTypeExpanded = false }
                    ) {
                        accountTypes.forEach { accountType ->
                            DropdownMenuItem(
                                text = { Text(accountType) },
                                onClick = {
                                    selectedAccountType = accountType
                                    accountTypeExpanded = false
                                }
                            )
                        }
                    }
                }

                // The account number accepts any characters. Only emptiness is checked, so spaces
                // or letters pass.
                OutlinedTextField(
                    value = accountNumber,
                    onValueChange = { accountNumber = it },
                    label = { Text("Número de cuenta") },
                    isError = showErrors && accountNumber.isEmpty(),
                    modifier = Modifier.fillMaxWidth()
                )
                // The account holder name is independent of the personal name above, and neither
                // is compared with the other.
                OutlinedTextField(
                    value = accountHolder,
                    onValueChange = { accountHolder = it },
                    label = { Text("Titular de la cuenta") },
                    isError = showErrors && accountHolder.isEmpty(),
                    modifier = Modifier.fillMaxWidth()
                )

                Text("Especialidad", color = Color.White, style = MaterialTheme.typography.titleMedium)

                ExposedDropdownMenuBox(
                    expanded = specialtyExpanded,
                    onExpandedChange = { specialtyExpanded = it }
                ) {
                    // The specialty selector works like the other two dropdowns, and its choice is
                    // required before submission.
                    OutlinedTextField(
                        value = selectedSpecialty,
                        onValueChange = {},
                        readOnly = true,
                        label = { Text("Especialidad") },
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = specialtyExpanded) },
                        isError = showErrors && selectedSpecialty.isEmpty(),
                        modifier = Modifier
                            .menuAnchor()
                            .fillMaxWidth()
                    )
                    ExposedDropdownMenu(
                        expanded = specialtyExpanded,
                        onDismissRequest = { specialtyExpanded = false }
                    ) {
                        // A single specialty can be chosen. Picking another one replaces the
                        // earlier choice rather than adding to it.
                        specialties.forEach { specialty ->
                            DropdownMenuItem(
                                text = { Text(specialty) },
                                onClick = {
                                    selectedSpecialty = specialty
                                    specialtyExpanded = false
                                }
                            )
                        }
                    }
                }

                // The reference blocks below repeat one layout three times. Each block's four
                // values map, in order, onto four consecutive parameters of isFormValid and
                // registerTechnician.
                Text("Referencias personales", color = Color.White, style = MaterialTheme.typography.titleMedium)

                OutlinedTextField(
                    value = reference1Name,
                    onValueChange = { reference1Name = it },
                    label = { Text("Referencia 1 - Nombre") },
                    isError = showErrors && reference1Name.isEmpty(),
                    modifier = Modifier.fillMaxWidth()
                )
                // Reference phone numbers are not checked for format, only for being non-empty.
                OutlinedTextField(
                    value = reference1Phone,
                    onValueChange = { reference1Phone = it },
                    label = { Text("Referencia 1 - Teléfono") },
                    isError = showErrors && reference1Phone.isEmpty(),
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = reference1Relationship,
                    onValueChange = { reference1Relationship = it },
                    label = { Text("Referencia 1 - Parentesco") },
                    isError = showErrors && reference1Relationship.isEmpty(),
                    modifier = Modifier.fillMaxWidth()
                )
                // This value is labelled as years known but is stored and submitted as a string.
                OutlinedTextField(
                    value = reference1Years,
                    onValueChange = { reference1Years = it },
                    label = { Text("Referencia 1 - Años de conocerse") },
                    isError = showErrors && reference1Years.isEmpty(),
                    modifier = Modifier.fillMaxWidth()
                )

                // The second reference is just as required as the first, so any one of its empty
                // fields blocks submission.
                OutlinedTextField(
                    value = reference2Name,
                    onValueChange = { reference2Name = it },
                    label = { Text("Referencia 2 - Nombre") },
                    isError = showErrors && reference2Name.isEmpty(),
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = reference2Phone,
                    onValueChange = { reference2Phone = it },
                    label = { Text("Referencia 2 - Teléfono") },
                    isError = showErrors && reference2Phone.isEmpty(),
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = reference2Relationship,
                    onValueChange = { reference2Relationship = it },
                    label = { Text("Referencia 2 - Parentesco") },
                    isError = showErrors && reference2Relationship.isEmpty(),
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = reference2Years,
                    onValueChange = { reference2Years = it },
                    label = { Text("Referencia 2 - Años de conocerse") },
                    isError = showErrors && reference2Years.isEmpty(),
                    modifier = Modifier.fillMaxWidth()
                )

                // The third reference is also required in full, so the form cannot be submitted
                // with fewer than three complete references.
                OutlinedTextField(
                    value = reference3Name,
                    onValueChange = { reference3Name = it },
                    label = { Text("Referencia 3 - Nombre") },
                    isError = showErrors && reference3Name.isEmpty(),
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = reference3Phone,
                    onValueChange = { reference3Phone = it },
                    label = { Text("Referencia 3 - Teléfono") },
                    isError = showErrors && reference3Phone.isEmpty(),
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = reference3Relationship,
                    onValueChange = { reference3Relationship = it },
                    label = { Text("Referencia 3 - Parentesco") },
                    isError = showErrors && reference3Relationship.isEmpty(),
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = reference3Years,
                    onValueChange = { reference3Years = it },
                    label = { Text("Referencia 3 - Años de conocerse") },
                    isError = showErrors && reference3Years.isEmpty(),
                    modifier = Modifier.fillMaxWidth()
                )

                // The error message comes straight from the register view model and is shown
                // whenever it is non-null, above the buttons. Nothing on this screen clears it.
                error?.let {
                    Text(it, color = MaterialTheme.colorScheme.error)
                }

                // This button only navigates. No acceptance of terms is recorded or checked before
                // registration.
                TextButton(onClick = onNavigateToTerms) {
                    Text("Términos y condiciones", color = Color.White)
                }

                // showErrors is set before validation so empty fields are highlighted even when
                // the check fails and nothing is sent. While isLoading is true the button is
                // disabled, which blocks repeated taps from starting a second submission.
                Button(
                    onClick = {
                        showErrors = true
                        if (isFormValid(
                                name, email, phone, cedula,
                                selectedBank, selectedAccountType, accountNumber, accountHolder,
                                selectedSpecialty,
                                reference1Name, reference1Phone, reference1Relationship, reference1Years,
                                reference2Name, reference2Phone, reference2Relationship, reference2Years,
                                reference3Name, reference3Phone, reference3Relationship, reference3Years
                            )
                        ) {
                            // The argument order must match isFormValid's grouping: personal,
                            // bank, specialty, then the three references. currentUser is passed as
                            // collected and may be null.
                            technicianRegisterViewModel.registerTechnician(
                                currentUser,
                                name, email, phone, cedula,
                                selectedBank, selectedAccountType, accountNumber, accountHolder,
                                selectedSpecialty,
                                reference1Name, reference1Phone, reference1Relationship, reference1Years,
                                reference2Name, reference2Phone, reference2Relationship, reference2Years,
                                reference3Name, reference3Phone, reference3Relationship, reference3Years
                            )
                        }
                    },
                    enabled = !isLoading,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The spinner replaces the label while loading. It keeps the button's width,
                    // so the layout does not shift.
                    if (isLoading) {
                        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White)
                    } else {
                        // The label comes back once isLoading is false again, whether the attempt
                        // succeeded or set an error.
                        Text("Registrarse")
                    }
                }
            }
        }
    }
}

/**
 * This is internal, so it can be called from anywhere in the module, including tests, without the
 * composable. It returns true only when all 21 strings are non-empty.
 */
internal fun isFormValid(
    name: String, email: String, phone: String, cedula: String,
    bank: String, accountType: String, accountNumber: String, accountHolder: String,
    specialty: String,
    ref1Name: String, ref1Phone: String, ref1Rel: String, ref1Years: String,
    ref2Name: String, ref2Phone: String, ref2Rel: String, ref2Years: String,
    ref3Name: String, ref3Phone: String, ref3Rel: String, ref3Years: String
): Boolean {
    // The && chain stops at the first empty value, but the result does not depend on order. A
    // value of only spaces counts as filled, so name = " " passes, while "" fails.
    return name.isNotEmpty() && email.isNotEmpty() && phone.isNotEmpty() &&
            cedula.isNotEmpty() && bank.isNotEmpty() && accountType.isNotEmpty() &&
            accountNumber.isNotEmpty() && accountHolder.isNotEmpty() && specialty.isNotEmpty() &&
            ref1Name.isNotEmpty() && ref1Phone.isNotEmpty() && ref1Rel.isNotEmpty() && ref1Years.isNotEmpty() &&
            ref2Name.isNotEmpty() && ref2Phone.isNotEmpty() && ref2Rel.isNotEmpty() && ref2Years.isNotEmpty() &&
            ref3Name.isNotEmpty() && ref3Phone.isNotEmpty() && ref3Rel.isNotEmpty() && ref3Years.isNotEmpty()
}
