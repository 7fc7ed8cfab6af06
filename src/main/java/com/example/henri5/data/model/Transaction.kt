/*
 * One wallet movement for a user: its kind, amount, payment method and status, which is PENDING by
 * default. The reference, completion time and cancellation fields stay null unless they are set.
 */
package com.example.henri5.data.model

data class Transaction(
    val id: String = "",
    val userId: String = "",
    val type: TransactionType = TransactionType.DEPOSIT,
    val amount: Double = 0.0,
    val description: String = "",
    val status: TransactionStatus = TransactionStatus.PENDING,
    val paymentMethod: PaymentMethod = PaymentMethod.OTHER,
    val reference: String? = null,
    val createdAt: String = "",
    val updatedAt: String = "",
    val completedAt: String? = null,
    val cancelledAt: String? = null,
    val cancelledReason: String? = null
)
