/*
 * Holds five text fields for one job; amount and date stay unparsed strings, with no numeric type.
 */
package com.example.henri5.ui.screens

data class RecentJob(
    val serviceName: String,
    val clientName: String,
    val date: String,
    val amount: String,
    val status: String
)
