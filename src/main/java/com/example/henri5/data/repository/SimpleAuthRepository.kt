/*
 * Handles sign-up, sign-in, profile edits and sign-out using two private SharedPreferences files.
 * "henri_accounts" keeps one set of entries per email for later logins, and "henri_prefs" holds
 * the one signed-in user as the current session. registerUser, loginUser and the Context-based
 * updateUserProfile write the session through saveUserToPreferences. getUserFromPreferences reads
 * the session back and clearUserFromPreferences empties it. The suspend methods run on the IO
 * dispatcher and turn any exception into a SimpleAuthResult with success false, while the other
 * lookups and updates build or return values without touching either store.
 */
package com.example.henri5.data.repository

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import com.example.henri5.data.models.User
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Persisted data is reached through the Context passed to each call, so the same instance can
 * serve any caller that supplies one.
 */
class SimpleAuthRepository {

    companion object {
        private const val TAG = "SimpleAuthRepository"
    }

    // Never initialized; reading it always throws
    private val prefs: SharedPreferences by lazy {
        throw NotImplementedError("SharedPreferences not initialized")
    }

    /**
     * Creates the account and signs it in right away. Keys are built from the raw email, so
     * registering an email already present overwrites its id, name, phone and secret, and the new
     * random id replaces the old one. The session is written before the account entries.
     */
    suspend fun registerUser(
        context: Context,
        email: String,
        password: String,
        name: String,
        phone: String
    ): SimpleAuthResult {
        return withContext(Dispatchers.IO) {
            try {
                // Simulate processing time
                delay(1000)
                
                // A random UUID is the account's only identity, and loginUser later reads it back
                // by email.
                val userId = UUID.randomUUID().toString()
                val user = User(
                    id = userId,
                    email = email,
                    name = name,
                    phone = phone,
                    userType = "client",
                    walletBalance = 0.0
                )
                
                // Guardar usuario en SharedPreferences para sesión simple
                saveUserToPreferences(context, user)
                // Guardar la cuenta, con la contraseña como hash con sal, para iniciar sesión luego
                accounts(context).edit().putString("id_$email", userId).putString("name_$email", name)
                    .putString("phone_$email", phone).putSecret("salt_$email", "hash_$email", password).apply()
                
                SimpleAuthResult(success = true, user = user)
                
            } catch (e: Exception) {
                // Catching Exception also catches the CancellationException that delay throws when
                // the caller is cancelled, so a cancelled registration comes back as a failed
                // result instead of propagating.
                Log.e(TAG, "Error registering user", e)
                SimpleAuthResult(success = false, error = e.message)
            }
        }
    }

    /**
     * Login succeeds only when an id is stored for the email and the password check passes. A
     * missing account and a wrong password give the same message, so the result does not reveal
     * which one failed.
     */
    suspend fun loginUser(
        context: Context,
        email: String,
        password: String
    ): SimpleAuthResult {
        return withContext(Dispatchers.IO) {
            try {
                // Simulate login validation
                delay(1000)
                
                // La contraseña debe coincidir con la de la cuenta registrada con ese correo
                val accounts = accounts(context)
                val userId = accounts.getString("id_$email", null)
                // The || short-circuits, so the secret check runs only for emails that already
                // have an id.
                if (userId == null || !accounts.matchesSecret("salt_$email", "hash_$email", password)) {
                    return@withContext SimpleAuthResult(success = false, error = "Correo o contraseña incorrectos")
                }
                // Name and phone come from the account entry, not the session. The balance carries
                // over only when the current session has the same id. For example, a session for
                // id A with 25.5 gives 25.5 when A logs in again but 0.0 for B. After
                // clearUserFromPreferences there is no session, so the balance restarts at 0.0.
                val user = User(
                    id = userId,
                    email = email,
                    name = accounts.getString("name_$email", "") ?: "",
                    phone = accounts.getString("phone_$email", "") ?: "",
                    userType = "client",
                    walletBalance = getUserFromPreferences(context)?.takeIf { it.id == userId }?.walletBalance ?: 0.0
                )
                
                // Guardar usuario en SharedPreferences para sesión
                saveUserToPreferences(context, user)
                
                SimpleAuthResult(success = true, user = user)
                
            } catch (e: Exception) {
                Log.e(TAG, "Error logging in", e)
                SimpleAuthResult(success = false, error = e.message)
            }
        }
    }

    /**
     * Edits the signed-in user via copy, so id, userType and walletBalance are kept. Only
     * "henri_prefs" changes. The "henri_accounts" entry under the old email keeps the earlier name
     * and phone, and loginUser rebuilds the user from that entry.
     */
    suspend fun updateUserProfile(
        context: Context,
        name: String,
        phone: String,
        email: String,
    ): SimpleAuthResult {
        return withContext(Dispatchers.IO) {
            try {
                val currentUser = getUserFromPreferences(context)
                if (currentUser != null) {
                    val updatedUser = currentUser.copy(
                        name = name,
                        phone = phone,
                        email = email,
                    )

                    saveUserToPreferences(context, updatedUser)

                    SimpleAuthResult(success = true, user = updatedUser)
                } else {
                    // Reached when there is no "user_id" in the session, for example after
                    // clearUserFromPreferences or before any login.
                    SimpleAuthResult(success = false, error = "Usuario no encontrado")
                }

            } catch (e: Exception) {
                Log.e(TAG, "Error updating profile", e)
                SimpleAuthResult(success = false, error = e.message)
            }
        }
    }

    /**
     * Writes every User field under fixed keys in one editor, with the balance stored as a string,
     * so 0.0 becomes "0.0". apply() updates the in-memory copy at once and writes to disk later,
     * so a getUserFromPreferences call right after, in the same process, sees the new values.
     */
    private fun saveUserToPreferences(context: Context, user: User) {
        val prefs = context.getSharedPreferences("henri_prefs", Context.MODE_PRIVATE)
        with(prefs.edit()) {
            putString("user_id", user.id)
            putString("user_email", user.email)
            putString("user_name", user.name)
            putString("user_phone", user.phone)
            putString("user_type", user.userType)
            putString("user_wallet_balance", user.walletBalance.toString())
            apply()
        }
    }

    fun getUserFromPreferences(context: Context): User? {
        val prefs = context.getSharedPreferences("henri_prefs", Context.MODE_PRIVATE)
        // A session exists only if "user_id" is present. Any other missing key falls back to "" or
        // "client".
        val userId = prefs.getString("user_id", null) ?: return null
        val email = prefs.getString("user_email", "") ?: ""
        val name = prefs.getString("user_name", "") ?: ""
        val phone = prefs.getString("user_phone", "") ?: ""
        val userType = prefs.getString("user_type", "client") ?: "client"
        val walletBalance = prefs.getString("user_wallet_balance", null)?.toDouble() ?: 0.0

        return User(
            id = userId,
            email = email,
            name = name,
            phone = phone,
            userType = userType,
            walletBalance = walletBalance
        )
    }

    // Cuentas registradas; sobreviven al cierre de sesión, que borra "henri_prefs"
    private fun accounts(context: Context) = context.getSharedPreferences("henri_accounts", Context.MODE_PRIVATE)

    /**
     * clear() removes every key in "henri_prefs" only. This ends the session while registered
     * accounts stay available for loginUser.
     */
    fun clearUserFromPreferences(context: Context) {
        val prefs = context.getSharedPreferences("henri_prefs", Context.MODE_PRIVATE)
        prefs.edit().clear().apply()
    }

    suspend fun getUserById(userId: String): User? {
        return withContext(Dispatchers.IO) {
            // En esta implementación simple, siempre devolvemos null
            null
        }
    }

    /**
     * Returns a user with a fresh random id and an empty email. Nothing is written, so
     * getUserFromPreferences will not return it.
     */
    suspend fun createAnonymousUser(name: String, phone: String, userType: String): SimpleAuthResult {
        return withContext(Dispatchers.IO) {
            try {
                val userId = java.util.UUID.randomUUID().toString()
                val user = User(
                    id = userId,
                    email = "",
                    name = name,
                    phone = phone,
                    userType = userType,
                    walletBalance = 0.0
                )
                SimpleAuthResult(success = true, user = user)
            } catch (e: Exception) {
                Log.e(TAG, "Error creating anonymous user", e)
                SimpleAuthResult(success = false, error = e.message)
            }
        }
    }

    /**
     * Kotlin picks this overload over the Context version by its parameter list. The result always
     * has userType "client" and a 0.0 balance, whatever is stored, and carries a success message.
     */
    suspend fun updateUserProfile(userId: String, name: String, phone: String): SimpleAuthResult {
        return withContext(Dispatchers.IO) {
            try {
                // En esta implementación simple, solo se construye el usuario actualizado
                val updatedUser = User(
                    id = userId,
                    email = "",
                    name = name,
                    phone = phone,
                    userType = "client",
                    walletBalance = 0.0
                )
                SimpleAuthResult(success = true, user = updatedUser, message = "Perfil actualizado exitosamente")
            } catch (e: Exception) {
                Log.e(TAG, "Error updating user profile", e)
                SimpleAuthResult(success = false, error = e.message)
            }
        }
    }

    /**
     * Reports failure with a fixed error text for every call.
     */
    suspend fun updateWalletBalance(userId: String, newBalance: Double): SimpleAuthResult {
        return withContext(Dispatchers.IO) {
            try {
                // En una implementación real, esto actualizaría la base de datos
                SimpleAuthResult(success = false, error = "Not implemented in simple repository")
            } catch (e: Exception) {
                Log.e(TAG, "Error updating wallet balance", e)
                SimpleAuthResult(success = false, error = e.message)
            }
        }
    }

    suspend fun getUserByPhone(phone: String): User? {
        return withContext(Dispatchers.IO) {
            // Por ahora, siempre devolvemos null
            null
        }
    }

    /**
     * The result takes its id, email, name and phone from the arguments, with userType "client"
     * and a 0.0 balance, whatever the session holds.
     */
    suspend fun updateUserProfileFull(
        userId: String,
        name: String,
        phone: String,
        email: String,
        profileImageUri: Uri?,
        context: Context
    ): SimpleAuthResult {
        return withContext(Dispatchers.IO) {
            try {
                // Solo se construye el usuario actualizado; no se guarda
                val updatedUser = User(
                    id = userId,
                    email = email,
                    name = name,
                    phone = phone,
                    userType = "client",
                    walletBalance = 0.0
                )
                SimpleAuthResult(success = true, user = updatedUser)
            } catch (e: Exception) {
                Log.e(TAG, "Error updating user profile", e)
                SimpleAuthResult(success = false, error = e.message)
            }
        }
    }
}
