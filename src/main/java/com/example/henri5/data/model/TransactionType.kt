package com.example.henri5.data.model

/**
 * The three kinds of wallet transaction.
 */
enum class TransactionType {
    DEPOSIT,
    PAYMENT,
    REFUND
}
