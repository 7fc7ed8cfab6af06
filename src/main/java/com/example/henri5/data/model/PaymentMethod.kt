/*
 * Lists the two ways a transaction can be paid.
 */
package com.example.henri5.data.model

enum class PaymentMethod {
    PAGO_MOVIL,
    OTHER
}
