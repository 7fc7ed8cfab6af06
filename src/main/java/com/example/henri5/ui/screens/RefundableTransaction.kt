/*
 * Groups six string fields with data-class equality, so two records sharing an id still differ if
 * any other field differs.
 */
package com.example.henri5.ui.screens

data class RefundableTransaction(
    val id: String,
    val userName: String,
    val type: String,
    val amount: String,
    val reason: String,
    val date: String
)
