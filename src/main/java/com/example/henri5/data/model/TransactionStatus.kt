/*
 * The three states a wallet transaction can be in.
 */
package com.example.henri5.data.model

enum class TransactionStatus {
    PENDING,
    COMPLETED,
    CANCELLED
}
