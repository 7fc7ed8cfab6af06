/*
 * Keeps the state for adding, loading and updating a profile as StateFlows, with the
 * constructor-injected use cases supplied by Hilt. Each mutable flow stays private and is
 * published through asStateFlow(), so callers can read it but not assign to it. The UI state
 * starts as Loading, and the isLoading flag starts as false.
 */
package com.example.henri5.ui.screens

import androidx.lifecycle.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class AddProfileViewModel @Inject constructor(
    private val createProfileUseCase: CreateProfilesUseCase,
    private val getProfileUseCase: GetProfileUseCase,
    private val updateProfileUseCase: UpdateProfileUseCase
) : ViewModel() {

    data class UpdateProfileState(
        val isLoading: Boolean = false
    )

    private val _updateProfileState = MutableStateFlow(UpdateProfileState())
    val updateProfileState: StateFlow<UpdateProfileState> = _updateProfileState.asStateFlow()

    private val _viewState = MutableStateFlow<AddProfileUiState>(
        value = AddProfileUiState.Loading

    )
    val viewState: StateFlow<AddProfileUiState> = _viewState.asStateFlow()

    /**
     * This is a second read-only view of the same _viewState as viewState, so collectors of either
     * flow always see the same value; HomeScreen collects this one.
     */
    val profileViewState: StateFlow<AddProfileUiState> = _viewState.asStateFlow()

    sealed class AddProfileUiState {
        object Loading : AddProfileUiState()
        data class Success(val profile: Profile) : AddProfileUiState()
        data class Error(val message: String) : AddProfileUiState()
        /**
         * Besides the message, this state carries a retry callback that whoever renders it can
         * invoke directly.
         */
        data class CriticalError(
            val message: String,
            val onRetry: () -> Unit
        ) : AddProfileUiState()
    }
}

data class Profile(val nombre: String)

class CreateProfilesUseCase

class GetProfileUseCase

class UpdateProfileUseCase
