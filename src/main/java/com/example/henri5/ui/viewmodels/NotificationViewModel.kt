/*
 * Keeps notification preferences in a state flow that screens collect; only the new-job toggle
 * exists, and it is on by default.
 */
package com.example.henri5.ui.viewmodels

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

data class NotificationSettings(
    val newJobNotifications: Boolean = true
)

class NotificationViewModel : ViewModel() {
    private val _notificationSettings = MutableStateFlow(NotificationSettings())
    val notificationSettings: StateFlow<NotificationSettings> = _notificationSettings.asStateFlow()

    fun setNewJobNotifications(enabled: Boolean) {
        // StateFlow emits only when the new value differs by equals, so setting the same flag
        // twice in a row notifies collectors once.
        _notificationSettings.value = _notificationSettings.value.copy(newJobNotifications = enabled)
    }
}
