/*
 * Builds a technician user from registration input and saves it through the user repository,
 * exposing loading, error, success and the saved user as separate state flows. The text-only
 * overload packs the bank fields into BankData and the three reference rows into a list, then
 * delegates to the typed overload. In those rows, a years field that is not a whole number, such
 * as "" or "3.5", becomes 0, and a null current user gives an empty id. A screen watches isSuccess
 * and registeredUser to move on and error to show a message.
 */
package com.example.henri5.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.henri5.data.model.BankData
import com.example.henri5.data.model.Reference
import com.example.henri5.data.model.User
import com.example.henri5.data.repository.UserRepository
import java.time.LocalDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TechnicianRegisterViewModel : ViewModel() {

    private val userRepository = UserRepository()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private val _isSuccess = MutableStateFlow(false)
    val isSuccess: StateFlow<Boolean> = _isSuccess.asStateFlow()

    private val _registeredUser = MutableStateFlow<User?>(null)
    val registeredUser: StateFlow<User?> = _registeredUser.asStateFlow()

    /**
     * Form of the flat register screen: every field as text, the three references included.
     */
    fun registerTechnician(
        currentUser: User?,
        name: String, email: String, phone: String, cedula: String,
        bank: String, accountType: String, accountNumber: String, accountHolder: String,
        specialty: String,
        ref1Name: String, ref1Phone: String, ref1Rel: String, ref1Years: String,
        ref2Name: String, ref2Phone: String, ref2Rel: String, ref2Years: String,
        ref3Name: String, ref3Phone: String, ref3Rel: String, ref3Years: String
    ) = registerTechnician(
        currentUser?.id ?: "",
        name, email, phone, cedula,
        BankData(bankName = bank, accountType = accountType, accountNumber = accountNumber, accountHolder = accountHolder),
        specialty,
        listOf(
            Reference(ref1Name, ref1Phone, ref1Rel, ref1Years.toIntOrNull() ?: 0),
            Reference(ref2Name, ref2Phone, ref2Rel, ref2Years.toIntOrNull() ?: 0),
            Reference(ref3Name, ref3Phone, ref3Rel, ref3Years.toIntOrNull() ?: 0)
        )
    )

    /**
     * Saves the technician in "users" with userType TECNICO; isSuccess turns true once it is stored.
     */
    fun registerTechnician(
        userId: String,
        name: String,
        email: String,
        phone: String,
        cedula: String,
        bankData: BankData,
        specialty: String,
        references: List<Reference>
    ) {
        viewModelScope.launch {
            _isLoading.value = true
            // Clearing the previous error at the start keeps a stale message from showing during a
            // retry.
            _error.value = null
            try {
                // A phone typed as 4121112233 is stored as +584121112233, and one already starting
                // with + is kept as is. Only the single specialty is stored, and both timestamps
                // are ISO text from two separate now() calls.
                val technician = User(
                    id = userId,
                    nombre = name,
                    email = email,
                    // En la forma que busca el inicio de sesión (AuthViewModel.sendVerificationCode)
                    telefono = if (phone.startsWith("+")) phone else "+58$phone",
                    tipoUsuario = "TECNICO",
                    documentoIdentidad = cedula,
                    datosBancarios = bankData,
                    referencias = references,
                    especialidades = listOf(specialty),
                    fechaRegistro = LocalDateTime.now().toString(),
                    ultimaActividad = LocalDateTime.now().toString()
                )
                // saveUser returns the stored id or null; null is reported as a registration
                // error.
                val savedId = userRepository.saveUser(technician)
                if (savedId != null) {
                    // The published user carries the id the repository returned, not the one
                    // passed in. It is set before isSuccess so that a collector reacting to
                    // success already finds it.
                    _registeredUser.value = technician.copy(id = savedId)
                    _isSuccess.value = true
                } else {
                    _error.value = "Error al registrar técnico"
                }
            } catch (e: Exception) {
                // Any exception while building or saving ends here with its message; finally then
                // clears isLoading on both the success and the failure path.
                _error.value = "Error: ${e.message}"
            } finally {
                _isLoading.value = false
            }
        }
    }
}
