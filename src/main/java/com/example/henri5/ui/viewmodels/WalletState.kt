/*
 * Immutable wallet screen state; the defaults describe an idle wallet with zero balance and no
 * pending transaction.
 */
package com.example.henri5.ui.viewmodels

import com.example.henri5.data.model.Transaction

data class WalletState(
    val balance: Double = 0.0,
    val transactions: List<Transaction> = emptyList(),
    val pendingTransaction: String? = null,
    val isLoading: Boolean = false,
    val error: String? = null
)
