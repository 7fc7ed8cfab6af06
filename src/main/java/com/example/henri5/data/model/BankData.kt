/*
 * Bank account details for kotlinx serialization; absent fields decode to empty strings.
 */
package com.example.henri5.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BankData(
    val bankName: String = "",
    val accountType: String = "",
    val accountNumber: String = "",
    val accountHolder: String = ""
)
