/*
 * Holds one finished job as an immutable record, keeping date and duration as strings and amount
 * and rating as doubles.
 */
package com.example.henri5.ui.screens

data class CompletedJob(
    val id: String,
    val serviceName: String,
    val clientName: String,
    val address: String,
    val completedDate: String,
    val amount: Double,
    val rating: Double,
    val review: String,
    val duration: String,
    val paymentMethod: String
)
