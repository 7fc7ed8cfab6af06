/*
 * Holds the app's sign-in state as observable flows: the current user, a loading flag, error text,
 * an authenticated flag, service history and a combined AuthState. Phone sign-in takes two calls
 * in order. sendVerificationCode stores a verification id in authState. verifyCode then checks the
 * SMS code against that id and either hands off to loginExistingUser when the number is already
 * stored or saves a new client record. Guest login, technician login, registration hand-off and
 * logout set the flows directly. checkAuthState runs at construction, so an existing auth session
 * shows up at once as a basic client user.
 */
package com.example.henri5.ui.viewmodels

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.henri5.data.model.BankData
import com.example.henri5.data.model.JobRequest
import com.example.henri5.data.model.Reference
import com.example.henri5.data.model.User
import com.example.henri5.data.repository.FirebaseAuthRepository
import com.example.henri5.data.repository.JobRequestRepository
import com.example.henri5.data.repository.UserRepository
import java.time.LocalDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Each sign-in path writes _currentUser, _isAuthenticated and _authState together, so observers of
 * the combined authState and of the single flows see the same outcome; a change to one path must
 * keep all three in step.
 */
class AuthViewModel : ViewModel() {
    
    /**
     * Both repositories are built by the ViewModel itself, so each instance holds its own pair.
     */
    private val authRepository = FirebaseAuthRepository()
    private val userRepository = UserRepository()
    
    /**
     * AuthState carries verificationId from sendVerificationCode to verifyCode; any reset to a
     * fresh AuthState() drops that id, and a later verifyCode then stops with "Error de
     * verificación".
     */
    private val _authState = MutableStateFlow(AuthState())
    val authState: StateFlow<AuthState> = _authState.asStateFlow()
    
    // Estado del usuario actual
    private val _currentUser = MutableStateFlow<User?>(null)
    val currentUser: StateFlow<User?> = _currentUser.asStateFlow()
    
    // Estados para controlar loading y errores
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    
    /**
     * Failure paths set this to a prefixed, user-facing message while AuthState.error receives the
     * raw exception message, so the two can differ for the same failure.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    // Estado de autenticación
    private val _isAuthenticated = MutableStateFlow(false)
    val isAuthenticated: StateFlow<Boolean> = _isAuthenticated.asStateFlow()

    // Historial de servicios del usuario
    private val _serviceHistory = MutableStateFlow<List<JobRequest>>(emptyList())
    val serviceHistory: StateFlow<List<JobRequest>> = _serviceHistory.asStateFlow()

    /**
     * Runs synchronously during construction, so every flow already holds its session-based value
     * before anything collects it.
     */
    init {
        // Verificar si ya hay un usuario logueado
        checkAuthState()
    }

    /**
     * Builds a placeholder user from the auth session instead of loading the stored profile; id,
     * email and phone fall back to empty strings when the session user or its fields are null.
     */
    private fun checkAuthState() {
        if (authRepository.isUserLoggedIn()) {
            val firebaseUser = authRepository.getCurrentUser()
            _isAuthenticated.value = true
            // Crear un usuario básico desde Firebase
            val basicUser = User(
                id = firebaseUser?.uid ?: "",
                nombre = "Usuario",
                email = firebaseUser?.email ?: "",
                telefono = firebaseUser?.phoneNumber ?: "",
                tipoUsuario = "CLIENTE",
                saldoAcumulado = 0.0,
                fechaRegistro = LocalDateTime.now().toString(),
                ultimaActividad = LocalDateTime.now().toString()
            )
            _currentUser.value = basicUser
            _authState.value = AuthState(
                user = basicUser,
                isAuthenticated = true
            )
        } else {
            // Without a session, all three user-related flows are reset to their initial values.
            _isAuthenticated.value = false
            _currentUser.value = null
            _authState.value = AuthState()
        }
    }

    // Cerrar sesión
    fun logout() {
        // Clears loading, error and user state after signing out; serviceHistory is not touched
        // and keeps the last loaded list.
        authRepository.signOut()
        _isAuthenticated.value = false
        _currentUser.value = null
        _isLoading.value = false
        _error.value = null
        // A fresh AuthState also clears verificationId and codeSent, so a new sign-in has to start
        // again with sendVerificationCode.
        _authState.value = AuthState() // Reset completo del estado
    }

    /**
     * Enviar código de verificación
     */
    fun sendVerificationCode(phoneNumber: String, activity: Activity) {
        // Runs on viewModelScope, so the work is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            
            try {
                // A number without a leading plus gets a fixed prefix; for example "4121234567"
                // becomes "+584121234567", while "+15551234" passes unchanged.
                val formattedPhone = if (!phoneNumber.startsWith("+")) {
                    "+58$phoneNumber"
                } else {
                    phoneNumber
                }
                
                // Todo número, registrado o no, se confirma con el código SMS; verifyCode
                // inicia la sesión del usuario existente o registra uno nuevo
                authRepository.sendVerificationCode(
                    phoneNumber = formattedPhone,
                    activity = activity,
                    onCodeSent = { verificationId ->
                        println("🔥 Código enviado exitosamente. ID: $verificationId")
                        _authState.value = _authState.value.copy(
                            isLoading = false,
                            verificationId = verificationId,
                            codeSent = true
                        )
                    },
                    onError = { exception ->
                        println("❌ Error al enviar código: ${exception.message}")
                        _error.value = "Error al enviar código: ${exception.message}"
                        _authState.value = _authState.value.copy(
                            isLoading = false,
                            error = exception.message
                        )
                    }
                )
            } catch (e: Exception) {
                // Catches only exceptions thrown by the repository call itself; failures reported
                // through onError take the callback path, which writes the same two fields.
                _error.value = "Error: ${e.message}"
                _authState.value = _authState.value.copy(
                    isLoading = false,
                    error = e.message
                )
            } finally {
                // The callbacks above update only authState.isLoading; this is the only place
                // where this method clears _isLoading.
                _isLoading.value = false
            }
        }
    }

    /**
     * Inicio de sesión de un usuario existente, tras verificar su código
     */
    private fun loginExistingUser(phoneNumber: String) {
        // Called only from verifyCode, after userExists returns true. It runs in its own
        // coroutine, separate from the verifyCode one, and so sets and clears _isLoading itself.
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            
            try {
                // Looks up the same phone string that verifyCode passed to userExists; a null
                // result publishes "Usuario no encontrado" and leaves the user state as it was.
                val user = userRepository.getUserByPhone(phoneNumber)
                if (user != null) {
                    _currentUser.value = user
                    _isAuthenticated.value = true
                    // Replacing the whole AuthState drops verificationId and codeSent, which ends
                    // the SMS flow for this session.
                    _authState.value = AuthState(
                        user = user,
                        isLoading = false,
                        isAuthenticated = true
                    )
                    println("✅ Login directo exitoso para: $phoneNumber")
                } else {
                    _error.value = "Usuario no encontrado"
                    _authState.value = _authState.value.copy(
                        isLoading = false,
                        error = "Usuario no encontrado"
                    )
                }
            } catch (e: Exception) {
                _error.value = "Error en login: ${e.message}"
                _authState.value = _authState.value.copy(
                    isLoading = false,
                    error = e.message
                )
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Verificar código SMS
     */
    fun verifyCode(code: String) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            
            try {
                // Needs the id stored by onCodeSent; a call before a code was sent, or after
                // logout, takes this early-return branch.
                val verificationId = _authState.value.verificationId
                if (verificationId == null) {
                    _error.value = "Error de verificación"
                    _authState.value = _authState.value.copy(
                        isLoading = false,
                        error = "Error de verificación"
                    )
                    return@launch
                }

                // A false result publishes "Código incorrecto", and a thrown exception goes to the
                // catch below; only true continues to user lookup or creation.
                val success = authRepository.verifyCode(verificationId, code)
                if (success) {
                    // Obtener datos del usuario desde Firebase Auth
                    val firebaseUser = authRepository.getCurrentUser()
                    // Un número ya registrado entra con su propia cuenta
                    val phone = firebaseUser?.phoneNumber ?: ""
                    // An already stored number hands off to loginExistingUser and returns, so no
                    // duplicate record is saved.
                    if (userRepository.userExists(phone)) {
                        loginExistingUser(phone)
                        return@launch
                    }
                    
                    // New users always start as CLIENTE with a zero balance and a placeholder
                    // name; the two timestamps come from separate now() calls.
                    val newUser = User(
                        id = firebaseUser?.uid ?: "",
                        nombre = "Usuario Nuevo",
                        email = firebaseUser?.email ?: "",
                        telefono = firebaseUser?.phoneNumber ?: "",
                        tipoUsuario = "CLIENTE",
                        saldoAcumulado = 0.0,
                        fechaRegistro = LocalDateTime.now().toString(),
                        ultimaActividad = LocalDateTime.now().toString()
                    )

                    // A null result means the save failed. Otherwise the returned id replaces the
                    // auth uid in the user kept in memory.
                    val userId = userRepository.saveUser(newUser)
                    if (userId != null) {
                        val userWithIdNonNull = newUser.copy(id = userId)
                        _currentUser.value = userWithIdNonNull
                        _isAuthenticated.value = true
                        _authState.value = AuthState(
                            user = userWithIdNonNull,
                            isLoading = false,
                            isAuthenticated = true
                        )
                        
                        println("✅ Usuario registrado y autenticado exitosamente")
                    } else {
                        _error.value = "Error guardando usuario"
                        _authState.value = _authState.value.copy(
                            isLoading = false,
                            error = "Error guardando usuario"
                        )
                    }
                } else {
                    _error.value = "Código incorrecto"
                    _authState.value = _authState.value.copy(
                        isLoading = false,
                        error = "Código incorrecto"
                    )
                }
            } catch (e: Exception) {
                _error.value = "Error: ${e.message}"
                _authState.value = _authState.value.copy(
                    isLoading = false,
                    error = e.message
                )
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Login como invitado
     */
    fun loginAsGuest() {
        // Exists only in memory, with no auth or repository call; the id comes from the clock, so
        // a time of 12345 ms gives "guest_12345".
        val guestUser = User(
            id = "guest_${System.currentTimeMillis()}",
            nombre = "Usuario Invitado",
            email = "guest@app.example",
            telefono = "",
            tipoUsuario = "CLIENTE",
            saldoAcumulado = 0.0,
            fechaRegistro = LocalDateTime.now().toString(),
            ultimaActividad = LocalDateTime.now().toString()
        )
        
        _currentUser.value = guestUser
        _isAuthenticated.value = true
        _authState.value = AuthState(
            user = guestUser,
            isAuthenticated = true
        )
    }

    /**
     * Login como técnico
     */
    fun loginAsTechnician() {
        // Builds a fixed sample technician profile entirely in memory, with no auth or repository
        // call; only the "tech_" id and the timestamps change between calls.
        val technicianUser = User(
            id = "tech_${System.currentTimeMillis()}",
            nombre = "Carlos Pérez",
            email = "technician@app.example",
            telefono = "",
            tipoUsuario = "TECNICO",
            saldoAcumulado = 125000.0,
            calificacionPromedio = 4.8,
            trabajosCompletados = 47,
            disponibleParaTrabajos = true,
            documentoIdentidad = "V-12345678",
            datosBancarios = BankData(
                bankName = "0102",
                accountType = "0001",
                accountNumber = "1234567890",
                accountHolder = "Carlos Pérez"
            ),
            referencias = listOf(
                Reference(
                    name = "María González",
                    phone = "0412-123-4567",
                    relationship = "Cliente satisfecho",
                    yearsOfKnow = 2
                ),
                Reference(
                    name = "Juan López",
                    phone = "0414-987-6543",
                    relationship = "Trabajo excelente",
                    yearsOfKnow = 1
                )
            ),
            especialidades = listOf("1", "2", "3"),
            fechaRegistro = LocalDateTime.now().toString(),
            ultimaActividad = LocalDateTime.now().toString()
        )
        
        _currentUser.value = technicianUser
        _isAuthenticated.value = true
        _authState.value = AuthState(
            user = technicianUser,
            isAuthenticated = true
        )
    }

    /**
     * Inicia la sesión del técnico recién registrado
     */
    fun handleTechnicianRegistration(technician: User) {
        // Publishes the given user as signed in without saving it; the caller supplies the
        // complete profile.
        _currentUser.value = technician
        _isAuthenticated.value = true
        _authState.value = AuthState(user = technician, isAuthenticated = true)
    }

    /**
     * Guardar nombre, correo y teléfono editados en el perfil
     */
    fun updateProfile(name: String, email: String, phone: String) {
        // Returns without any change when no user is signed in; otherwise the edit is applied to
        // memory before it is saved.
        val user = _currentUser.value?.copy(nombre = name, email = email, telefono = phone) ?: return
        _currentUser.value = user
        _authState.value = _authState.value.copy(user = user)
        // The repository result is not read, so the edited values stay in the flows whatever the
        // save does.
        viewModelScope.launch { userRepository.updateProfile(user) }
    }

    /**
     * Cargar historial de servicios del usuario actual
     */
    fun loadServiceHistory() {
        // Needs a signed-in user. Each call builds a new JobRequestRepository and replaces the
        // whole list with the fetched results.
        val userId = _currentUser.value?.id ?: return
        viewModelScope.launch {
            _serviceHistory.value = JobRequestRepository().getJobRequestsByClient(userId)
        }
    }

    /**
     * Cambiar contraseña: el acceso es por teléfono, no hay contraseña guardada
     */
    fun changePassword(currentPassword: String, newPassword: String) {
        // Makes no repository call and leaves both arguments unread; it only publishes this
        // message to _error for the UI.
        _error.value = "El acceso es por código SMS; no hay contraseña que cambiar"
    }
}
