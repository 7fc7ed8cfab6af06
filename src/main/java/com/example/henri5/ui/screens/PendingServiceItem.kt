/*
 * Builds the lazy-list item content for pending services. For each index it draws a
 * PendingServiceCard whose two buttons store the tapped service in selectedService and raise
 * either the payment dialog flag or the service dialog flag.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * In both callbacks selectedService is set before the flag, so a dialog shown for that flag finds
 * the card's service already stored.
 */
fun pendingServiceItem(
    items: List<PendingService>,
    selectedService: MutableState<PendingService?>,
    showConfirmPaymentDialog: MutableState<Boolean>,
    showConfirmServiceDialog: MutableState<Boolean>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
        val service = items[index]
        PendingServiceCard(
            service = service,
            onConfirmPayment = {
                selectedService.value = service
                showConfirmPaymentDialog.value = true
            },
            onConfirmService = {
                selectedService.value = service
                showConfirmServiceDialog.value = true
            }
        )
}
