/*
 * Holds the wallet screen state for one user. Each public action launches a coroutine in
 * viewModelScope, raises the loading flag, clears the previous error, calls TransactionRepository
 * and writes the results both into the standalone flows and into the combined WalletState. Balance
 * and transactions are therefore held twice, and the success paths update both copies. Deposit
 * request, confirmation and cancellation end by joining loadWalletData, so their own finally block
 * runs only after the refreshed data has arrived. Failures surface as a message string in the
 * error flow, which clearError resets.
 */
package com.example.henri5.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.henri5.data.model.Transaction
import com.example.henri5.data.repository.TransactionRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel para manejo de billetera y transacciones
 */
class WalletViewModel : ViewModel() {
    
    /**
     * A single repository instance is created here and shared by every action below.
     */
    private val transactionRepository = TransactionRepository()
    
    // Estados de la UI
    private val _state = MutableStateFlow(WalletState())
    /**
     * Every writer replaces this snapshot with copy(), so fields it does not name keep their
     * previous values.
     */
    val state: StateFlow<WalletState> = _state.asStateFlow()
    
    /**
     * Starts at 0.0 and stays there until the first successful loadWalletData or updateBalance.
     */
    private val _balance = MutableStateFlow(0.0)
    val balance: StateFlow<Double> = _balance.asStateFlow()
    
    /**
     * Holds either the user's transactions or, after loadPendingTransactions, the pending list,
     * whichever action wrote last.
     */
    private val _transactions = MutableStateFlow<List<Transaction>>(emptyList())
    val transactions: StateFlow<List<Transaction>> = _transactions.asStateFlow()
    
    /**
     * Nested calls also toggle this flag, so the outer action's finally block is the last to clear
     * it.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    
    /**
     * Null means no error. The catch and failure branches write a message only here and leave
     * state.error untouched.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()
    
    /**
     * Cargar datos de billetera del usuario
     */
    fun loadWalletData(userId: String): Job {
        // Returning the Job lets requestDeposit, confirmDeposit and cancelTransaction wait for the
        // reload with join().
        return viewModelScope.launch {
            _isLoading.value = true
            // Clearing first hides a stale message from an earlier action as soon as the new load
            // starts.
            _error.value = null
            
            try {
                // Cargar saldo
                val userBalance = transactionRepository.getUserBalance(userId)
                // Balance is published before transactions are fetched. If getUserTransactions
                // then throws, balance already shows the new value while state still holds the old
                // one, for example balance 50.0 but state.balance 20.0.
                _balance.value = userBalance
                
                // Cargar transacciones
                val userTransactions = transactionRepository.getUserTransactions(userId)
                _transactions.value = userTransactions
                
                // Actualizar estado
                _state.value = _state.value.copy(
                    balance = userBalance,
                    transactions = userTransactions,
                    isLoading = false
                )
                
                println("✅ Datos de billetera cargados. Saldo: $userBalance, Transacciones: ${userTransactions.size}")
                
            } catch (e: Exception) {
                _error.value = "Error cargando datos: ${e.message}"
                println("❌ Error cargando datos de billetera: ${e.message}")
            } finally {
                // Runs on success and on failure. When the load was started from one of the
                // joining actions, the flag is cleared here once and again by the caller's finally
                // after join returns.
                _isLoading.value = false
            }
        }
    }
    
    /**
     * Solicitar recarga de billetera
     */
    fun requestDeposit(
        userId: String,
        amount: Double,
        paymentMethod: String,
        reference: String? = null,
        description: String = "Recarga de billetera"
    ) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            
            try {
                // A null id is the repository's way of saying no request was created, which the
                // else branch turns into an error message.
                val transactionId = transactionRepository.createDepositTransaction(
                    userId, amount, paymentMethod, reference, description
                )
                
                if (transactionId != null) {
                    // Actualizar estado
                    _state.value = _state.value.copy(
                        pendingTransaction = transactionId,
                        isLoading = false
                    )
                    
                    // pendingTransaction is stored before the reload, so the copy() inside
                    // loadWalletData keeps it.
                    println("✅ Solicitud de depósito creada: $transactionId")
                    
                    // Recargar datos; la carga sigue en curso hasta que termine la recarga
                    loadWalletData(userId).join()
                    
                } else {
                    // On this branch state.pendingTransaction keeps whatever id an earlier
                    // successful request stored.
                    _error.value = "Error creando solicitud de depósito"
                }
                
            } catch (e: Exception) {
                // An exception thrown by the joined reload is caught inside loadWalletData, so
                // this catch only sees failures from the repository call itself.
                _error.value = "Error: ${e.message}"
                println("❌ Error solicitando depósito: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }
    
    /**
     * Confirmar recarga
     */
    fun confirmDeposit(transactionId: String, userId: String) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            
            try {
                // Only a true result triggers the reload. False leaves balance and list unchanged
                // and only sets the error.
                val success = transactionRepository.confirmDepositTransaction(transactionId)
                
                if (success) {
                    println("✅ Depósito confirmado exitosamente")
                    // Recargar datos; la carga sigue en curso hasta que termine la recarga
                    loadWalletData(userId).join()
                } else {
                    _error.value = "Error confirmando depósito"
                }
                
            } catch (e: Exception) {
                _error.value = "Error: ${e.message}"
                println("❌ Error confirmando depósito: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }
    
    /**
     * Cancelar transacción
     */
    fun cancelTransaction(transactionId: String, reason: String, userId: String) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            
            try {
                // The reason is passed through unchanged, and the view is refreshed only when the
                // repository reports success.
                val success = transactionRepository.cancelTransaction(transactionId, reason)
                
                if (success) {
                    println("✅ Transacción cancelada exitosamente")
                    // Recargar datos; la carga sigue en curso hasta que termine la recarga
                    loadWalletData(userId).join()
                } else {
                    _error.value = "Error cancelando transacción"
                }
                
            } catch (e: Exception) {
                _error.value = "Error: ${e.message}"
                println("❌ Error cancelando transacción: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }
    
    /**
     * Cargar transacciones pendientes
     */
    fun loadPendingTransactions() {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            
            try {
                // This call takes no user id. Its result replaces the user's list in both flows
                // until the next loadWalletData overwrites it.
                val pending = transactionRepository.getPendingTransactions()
                _transactions.value = pending
                _state.value = _state.value.copy(
                    transactions = pending,
                    isLoading = false
                )
                
                println("✅ Transacciones pendientes cargadas: ${pending.size}")
                
            } catch (e: Exception) {
                _error.value = "Error cargando transacciones: ${e.message}"
                println("❌ Error cargando transacciones pendientes: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }
    
    /**
     * Actualizar saldo manualmente
     */
    fun updateBalance(userId: String, newBalance: Double) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            
            try {
                // The local balance changes only after the repository accepts the new value. On
                // false or an exception, the old balance stays visible.
                val success = transactionRepository.updateUserBalance(userId, newBalance)
                
                if (success) {
                    _balance.value = newBalance
                    _state.value = _state.value.copy(
                        balance = newBalance,
                        isLoading = false
                    )
                    println("✅ Saldo actualizado: $newBalance")
                } else {
                    _error.value = "Error actualizando saldo"
                }
                
            } catch (e: Exception) {
                _error.value = "Error: ${e.message}"
                println("❌ Error actualizando saldo: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }
    
    /**
     * Limpiar estado de error
     */
    fun clearError() {
        // Both copies are reset because the error flow and state.error are separate fields, and
        // the failure branches above fill only the flow.
        _error.value = null
        _state.value = _state.value.copy(error = null)
    }
}
