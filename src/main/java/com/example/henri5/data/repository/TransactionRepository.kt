/*
 * Stores wallet transactions and user balances in Firestore, with one document per transaction in
 * "transactions" and the balance in the "walletBalance" field of "users" documents. A deposit is
 * first written as PENDING by createDepositTransaction, and its returned document id is later
 * passed to confirmDepositTransaction. That method marks the deposit COMPLETED and adds its amount
 * to the user's balance in a single Firestore transaction. Reads return empty lists or false on
 * failure, except getUserBalance, which rethrows. Timestamps are LocalDateTime.toString() text,
 * not Firestore timestamps.
 */
package com.example.henri5.data.repository

import com.example.henri5.data.model.PaymentMethod
import com.example.henri5.data.model.Transaction
import com.example.henri5.data.model.TransactionStatus
import com.example.henri5.data.model.TransactionType
import com.google.firebase.firestore.FirebaseFirestore
import java.time.LocalDateTime
import kotlinx.coroutines.tasks.await

/**
 * Repository para gestionar transacciones en Firebase
 */
class TransactionRepository {

    /**
     * Obtained once per repository instance; both collection references below are derived from it,
     * so it must be initialised before them.
     */
    private val firestore = FirebaseFirestore.getInstance()
    private val transactionsCollection = firestore.collection("transactions")
    /**
     * Holds the walletBalance field that is read and written by confirmDepositTransaction,
     * getUserBalance and updateUserBalance.
     */
    private val usersCollection = firestore.collection("users")

    /**
     * Crea una transacción de depósito
     */
    suspend fun createDepositTransaction(
        userId: String,
        amount: Double,
        paymentMethod: String,
        reference: String? = null,
        description: String = "Recarga de billetera"
    ): String? {
        // Returns the new document id, which confirmDepositTransaction needs later, or null if
        // building or writing the document throws.
        return try {
            val transaction = Transaction(
                userId = userId,
                type = TransactionType.DEPOSIT,
                amount = amount,
                description = description,
                status = TransactionStatus.PENDING,
                paymentMethod = getPaymentMethodFromString(paymentMethod),
                reference = reference,
                createdAt = LocalDateTime.now().toString(),
                updatedAt = LocalDateTime.now().toString()
            )

            // add lets Firestore generate the document id rather than using any id field on the
            // Transaction object.
            val docRef = transactionsCollection.add(transaction).await()
            println("✅ Transacción de depósito creada con ID: ${docRef.id}")
            docRef.id
        } catch (e: Exception) {
            println("❌ Error creando transacción de depósito: ${e.message}")
            null
        }
    }

    /**
     * Crea una transacción genérica
     */
    suspend fun createTransaction(
        userId: String,
        amount: Double,
        type: String,
        description: String,
        status: String = "PENDING"
    ): Boolean {
        return try {
            // The type and status strings are stored exactly as passed, with no mapping to the
            // enums, and the method reports only success or failure, not the new id.
            val transaction = mapOf(
                "userId" to userId,
                "amount" to amount,
                "type" to type,
                "description" to description,
                "status" to status,
                "createdAt" to LocalDateTime.now().toString(),
                "updatedAt" to LocalDateTime.now().toString()
            )

            transactionsCollection.add(transaction).await()
            println("✅ Transacción creada: $type - Bs. $amount")
            true
        } catch (e: Exception) {
            println("❌ Error creando transacción: ${e.message}")
            false
        }
    }

    /**
     * Confirma una transacción de depósito y actualiza el saldo
     */
    suspend fun confirmDepositTransaction(
        transactionId: String
    ): Boolean {
        return try {
            // Firestore requires all tx.get reads before any tx.update, and may rerun this block
            // when the documents change concurrently, so the block only computes values and queues
            // writes.
            val newBalance = firestore.runTransaction { tx ->
                // 1. Obtener transacción
                val transactionRef = transactionsCollection.document(transactionId)
                val transactionDoc = tx.get(transactionRef)
                val transaction = transactionDoc.toObject(Transaction::class.java)

                // Only a PENDING deposit passes; a second confirm of the same id sees COMPLETED
                // and returns null, so the amount is not credited twice.
                if (transaction == null ||
                    transaction.type != TransactionType.DEPOSIT ||
                    transaction.status != TransactionStatus.PENDING
                ) {
                    // Returning null from the block commits no writes and reaches the check after
                    // await.
                    return@runTransaction null
                }

                val userRef = usersCollection.document(transaction.userId)
                val userDoc = tx.get(userRef)
                // A user document without walletBalance counts as 0.0; for example, a balance of
                // 50.0 and an amount of 20.0 give 70.0.
                val currentBalance = userDoc.getDouble("walletBalance") ?: 0.0
                val balance = currentBalance + transaction.amount

                // 2. Actualizar estado de la transacción
                tx.update(
                    transactionRef,
                    mapOf(
                        "status" to "COMPLETED",
                        "completedAt" to LocalDateTime.now().toString(),
                        "updatedAt" to LocalDateTime.now().toString()
                    )
                )

                // 3. Actualizar saldo del usuario
                tx.update(
                    userRef,
                    mapOf(
                        "walletBalance" to balance,
                        "updatedAt" to LocalDateTime.now().toString()
                    )
                )

                balance
            }.await()

            // Null here only means the guard above rejected the transaction; Firestore errors go
            // to the catch block instead.
            if (newBalance == null) {
                println("❌ Transacción no válida para confirmar")
                return false
            }

            println("✅ Depósito confirmado. Nuevo saldo: $newBalance")
            true
        } catch (e: Exception) {
            println("❌ Error confirmando depósito: ${e.message}")
            false
        }
    }

    /**
     * Obtiene las transacciones de un usuario
     */
    suspend fun getUserTransactions(userId: String): List<Transaction> {
        return try {
            // createdAt is compared as stored text, so the ordering follows that string; combining
            // this filter with this sort can require a composite index, and a query error ends in
            // the empty list.
            val snapshot = transactionsCollection
                .whereEqualTo("userId", userId)
                .orderBy("createdAt", com.google.firebase.firestore.Query.Direction.DESCENDING)
                .get()
                .await()

            // Documents that map to null are dropped, and copy fills id from the document id
            // because it is not read from the stored fields.
            snapshot.documents.mapNotNull { doc ->
                doc.toObject(Transaction::class.java)?.copy(id = doc.id)
            }
        } catch (e: Exception) {
            println("❌ Error obteniendo transacciones del usuario: ${e.message}")
            emptyList()
        }
    }

    /**
     * Obtiene transacciones pendientes
     */
    suspend fun getPendingTransactions(): List<Transaction> {
        return try {
            // Covers every user, and any transaction type still marked PENDING.
            val snapshot = transactionsCollection
                .whereEqualTo("status", "PENDING")
                .orderBy("createdAt", com.google.firebase.firestore.Query.Direction.DESCENDING)
                .get()
                .await()

            snapshot.documents.mapNotNull { doc ->
                doc.toObject(Transaction::class.java)?.copy(id = doc.id)
            }
        } catch (e: Exception) {
            println("❌ Error obteniendo transacciones pendientes: ${e.message}")
            emptyList()
        }
    }

    /**
     * Cancela una transacción
     */
    suspend fun cancelTransaction(
        transactionId: String,
        reason: String
    ): Boolean {
        return try {
            // The status becomes CANCELLED whatever it was before; update throws if the document
            // does not exist, and this method then returns false.
            transactionsCollection.document(transactionId).update(
                mapOf(
                    "status" to "CANCELLED",
                    "cancelledAt" to LocalDateTime.now().toString(),
                    "cancelledReason" to reason,
                    "updatedAt" to LocalDateTime.now().toString()
                )
            ).await()

            println("✅ Transacción cancelada: $transactionId")
            true
        } catch (e: Exception) {
            println("❌ Error cancelando transacción: ${e.message}")
            false
        }
    }

    /**
     * Obtiene información de saldo de un usuario
     */
    suspend fun getUserBalance(userId: String): Double {
        // Unlike the other methods, a read failure is logged and rethrown, so callers must catch
        // it; a missing field or document gives 0.0.
        return try {
            val userDoc = usersCollection.document(userId).get().await()
            userDoc.getDouble("walletBalance") ?: 0.0
        } catch (e: Exception) {
            println("❌ Error obteniendo saldo del usuario: ${e.message}")
            throw e
        }
    }

    /**
     * Actualiza el saldo de un usuario
     */
    suspend fun updateUserBalance(userId: String, newBalance: Double): Boolean {
        return try {
            // Writes the value as given without reading the current balance or using a
            // transaction, so it replaces whatever was stored.
            usersCollection.document(userId).update(
                mapOf(
                    "walletBalance" to newBalance,
                    "updatedAt" to LocalDateTime.now().toString()
                )
            ).await()

            println("✅ Saldo actualizado para usuario $userId: $newBalance")
            true
        } catch (e: Exception) {
            println("❌ Error actualizando saldo: ${e.message}")
            false
        }
    }

    // Helper function para convertir string a PaymentMethod
    private fun getPaymentMethodFromString(method: String): PaymentMethod {
        // Matching is case-insensitive, so "pago_movil" maps to PAGO_MOVIL; every other string,
        // including an empty one, becomes OTHER.
        return when (method.uppercase()) {
            "PAGO_MOVIL" -> PaymentMethod.PAGO_MOVIL
            else -> PaymentMethod.OTHER
        }
    }
}
