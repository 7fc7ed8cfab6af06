/*
 * Keeps local phone-and-PIN accounts in one private SharedPreferences file and rebuilds User
 * objects from its key-value entries when asked. Entries are keyed either by phone (user_ maps to
 * the id, salt_ and pin_ hold the PIN hash) or by the generated id (name_, phone_, wallet_), and
 * current_user holds the signed-in id. Each public method switches to Dispatchers.IO, reads or
 * writes those keys, and returns an AuthResult or a nullable User. initialize must run before any
 * other call. PINs are hashed with a salted PBKDF2 function: putSecret stores the hash when an
 * account is created and matchesSecret checks it at login.
 */
package com.example.henri5.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.example.henri5.data.models.User
import java.util.UUID
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocalAuthRepository {

    /**
     * Set only by initialize. A call made before it throws UninitializedPropertyAccessException,
     * which the try blocks turn into a failure result or null, while checkUserExists and signOut
     * pass it on to the caller.
     */
    private lateinit var prefs: SharedPreferences

    fun initialize(context: Context) {
        prefs = context.getSharedPreferences("henri_auth", Context.MODE_PRIVATE)
    }

    // Saldo guardado como texto del Double, para no perder precisión
    private fun storedBalance(userId: String) = prefs.getString("wallet_$userId", null)?.toDouble() ?: 0.0

    /**
     * Returns true whenever the phone has an id entry, whether or not a PIN hash is stored for it.
     */
    suspend fun checkUserExists(phone: String): Boolean {
        return withContext(Dispatchers.IO) {
            val userData = prefs.getString("user_$phone", null)
            userData != null
        }
    }

    /**
     * Registers a phone under a fresh random id and makes it the current user in a single edit. No
     * lookup comes before the writes, so calling this for a phone that already has entries
     * replaces its id mapping and PIN hash.
     */
    suspend fun createUser(phone: String, name: String, pin: String): AuthResult {
        return withContext(Dispatchers.IO) {
            try {
                val userId = UUID.randomUUID().toString()
                
                // Crear usuario
                val user = User(
                    id = userId,
                    email = "",
                    name = name,
                    phone = phone,
                    role = "CLIENTE",
                    serviceWalletBalance = 0.0
                )
                
                // Guardar en SharedPreferences
                prefs.edit().apply {
                    putString("user_$phone", user.id)
                    // Writes a new salt under salt_<phone> and the 64-hex-character PBKDF2 hash of
                    // the PIN under pin_<phone>, so the PIN itself is never stored.
                    putSecret("salt_$phone", "pin_$phone", pin)
                    putString("name_${user.id}", name)
                    putString("phone_${user.id}", phone)
                    // All five puts go through one apply(). The in-memory values are visible to
                    // later reads at once, while the disk write finishes in the background.
                    putString("current_user", user.id)
                    apply()
                }
                
                AuthResult(
                    success = true,
                    user = user,
                    message = "Usuario creado exitosamente"
                )
            } catch (e: Exception) {
                AuthResult(
                    success = false,
                    error = "Error al crear usuario: ${e.message}"
                )
            }
        }
    }

    suspend fun authenticateUser(phone: String, pin: String): AuthResult {
        return withContext(Dispatchers.IO) {
            try {
                // The stored hash is read here only to tell an unknown phone apart from a wrong
                // PIN. The actual comparison happens in matchesSecret.
                val storedPin = prefs.getString("pin_$phone", null)
                val userId = prefs.getString("user_$phone", null)
                // When userId is null this reads the key name_null, but the value goes unused
                // because the first branch below then returns "Usuario no encontrado".
                val userName = prefs.getString("name_$userId", "Usuario") ?: "Usuario"
                
                when {
                    storedPin == null || userId == null -> {
                        AuthResult(
                            success = false,
                            error = "Usuario no encontrado"
                        )
                    }
                    // Rehashes the given PIN with the salt stored for this phone. A different PIN
                    // yields a different 64-character hash and so the "PIN incorrecto" result.
                    !prefs.matchesSecret("salt_$phone", "pin_$phone", pin) -> {
                        AuthResult(
                            success = false,
                            error = "PIN incorrecto"
                        )
                    }
                    else -> {
                        // Obtener billetera
                        val walletBalance = storedBalance(userId)
                        
                        // The balance comes from storedBalance, so an account that was never
                        // credited reports 0.0, and a malformed stored value throws into the catch
                        // below.
                        val user = User(
                            id = userId,
                            email = "",
                            name = userName,
                            phone = phone,
                            role = "CLIENTE",
                            serviceWalletBalance = walletBalance
                        )
                        
                        // Marcar como usuario actual
                        prefs.edit().putString("current_user", userId).apply()
                        
                        AuthResult(
                            success = true,
                            user = user,
                            message = "Autenticación exitosa"
                        )
                    }
                }
            } catch (e: Exception) {
                AuthResult(
                    success = false,
                    error = "Error de autenticación: ${e.message}"
                )
            }
        }
    }

    suspend fun getCurrentUser(): User? {
        return withContext(Dispatchers.IO) {
            try {
                val userId = prefs.getString("current_user", null)
                // A missing current_user entry means nobody is signed in, for example after
                // signOut or before the first createUser or successful login.
                if (userId == null) return@withContext null
                
                // A missing phone entry yields an empty string rather than null, so the User can
                // still be built.
                val phone = prefs.getString("phone_$userId", "") ?: ""
                val name = prefs.getString("name_$userId", "Usuario") ?: "Usuario"
                val walletBalance = storedBalance(userId)
                
                User(
                    id = userId,
                    email = "",
                    name = name,
                    phone = phone,
                    role = "CLIENTE",
                    serviceWalletBalance = walletBalance
                )
            } catch (e: Exception) {
                null
            }
        }
    }

    suspend fun updateUserProfile(userId: String, name: String, phone: String): AuthResult {
        return withContext(Dispatchers.IO) {
            try {
                // Only the id-keyed name and phone entries change. The user_, salt_ and pin_
                // entries stay under the phone used at creation, so login and getUserByPhone keep
                // working with that phone.
                prefs.edit().apply {
                    putString("name_$userId", name)
                    putString("phone_$userId", phone)
                    apply()
                }
                
                // Obtener datos actualizados
                val walletBalance = storedBalance(userId)
                
                val user = User(
                    id = userId,
                    email = "",
                    name = name,
                    phone = phone,
                    role = "CLIENTE",
                    serviceWalletBalance = walletBalance
                )
                
                AuthResult(
                    success = true,
                    user = user,
                    message = "Perfil actualizado"
                )
            } catch (e: Exception) {
                AuthResult(
                    success = false,
                    error = "Error al actualizar perfil: ${e.message}"
                )
            }
        }
    }

    suspend fun updateWalletBalance(userId: String, newBalance: Double): AuthResult {
        return withContext(Dispatchers.IO) {
            try {
                // The balance is written with Double.toString, so 12.5 becomes "12.5", which
                // storedBalance parses back to 12.5. Nothing checks that the id exists, so any id
                // gets a wallet entry.
                prefs.edit().putString("wallet_$userId", newBalance.toString()).apply()
                
                val phone = prefs.getString("phone_$userId", "") ?: ""
                val name = prefs.getString("name_$userId", "Usuario") ?: "Usuario"
                
                // The returned user carries newBalance directly instead of reading the entry back.
                val user = User(
                    id = userId,
                    email = "",
                    name = name,
                    phone = phone,
                    role = "CLIENTE",
                    serviceWalletBalance = newBalance
                )
                
                AuthResult(
                    success = true,
                    user = user,
                    message = "Billetera actualizada"
                )
            } catch (e: Exception) {
                AuthResult(
                    success = false,
                    error = "Error al actualizar billetera: ${e.message}"
                )
            }
        }
    }

    /**
     * Ends the session by removing only current_user. The account's id, PIN hash, profile and
     * wallet entries remain for the next login.
     */
    suspend fun signOut() {
        withContext(Dispatchers.IO) {
            prefs.edit().remove("current_user").apply()
        }
    }

    suspend fun getUserByPhone(phone: String): User? {
        return withContext(Dispatchers.IO) {
            try {
                val userId = prefs.getString("user_$phone", null)
                if (userId == null) return@withContext null
                
                val name = prefs.getString("name_$userId", "Usuario") ?: "Usuario"
                val walletBalance = storedBalance(userId)
                
                // The phone in the result is the argument, not the phone_ entry, and the two can
                // differ after updateUserProfile.
                User(
                    id = userId,
                    email = "",
                    name = name,
                    phone = phone,
                    role = "CLIENTE",
                    serviceWalletBalance = walletBalance
                )
            } catch (e: Exception) {
                null
            }
        }
    }
}

/** Salted PBKDF2 hash of a PIN or password, hex encoded, so the secret itself is never stored. */
internal fun hashSecret(secret: String, salt: String): String =
    SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
        .generateSecret(PBEKeySpec(secret.toCharArray(), salt.toByteArray(), 10_000, 256))
        .encoded.joinToString("") { "%02x".format(it) }

/** Stores a fresh salt under saltKey and the secret's hash with it under hashKey. */
internal fun SharedPreferences.Editor.putSecret(saltKey: String, hashKey: String, secret: String): SharedPreferences.Editor {
    // A random UUID string gives each stored secret its own salt, so two accounts with the same
    // PIN get different hashes.
    val salt = UUID.randomUUID().toString()
    // Returns the editor so the caller's chain can continue. Nothing is saved until that editor's
    // apply() runs.
    return putString(saltKey, salt).putString(hashKey, hashSecret(secret, salt))
}

/** Whether secret, hashed with the salt under saltKey, matches the hash under hashKey. */
internal fun SharedPreferences.matchesSecret(saltKey: String, hashKey: String, secret: String): Boolean =
    getString(hashKey, null) == hashSecret(secret, getString(saltKey, null) ?: "")
