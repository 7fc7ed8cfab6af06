/*
 * Builds the composable body of one list row from its index: it looks up the request, wraps
 * accept, reject and details actions as remembered lambdas, and passes them to JobRequestCard.
 * Accept and reject both write the row's request into the shared selectedJobRequestState before
 * raising their own dialog flag.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.henri5.data.model.JobRequest

internal class JobRequestItemContent(
    private val items: List<JobRequest>,
    private val onNavigateToJobDetails: (JobRequest) -> Unit,
    private val selectedJobRequestState: MutableState<JobRequest?>,
    private val showAcceptDialogState: MutableState<Boolean>,
    private val showRejectDialogState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val request = items[index]
        // Keyed on the request, so the callback is rebuilt only when the request at this index
        // changes, not on every recomposition.
        val onAccept = remember(request) {
            {
                selectedJobRequestState.value = request
                showAcceptDialogState.value = true
            }
        }
        val onReject = remember(request) {
            {
                selectedJobRequestState.value = request
                showRejectDialogState.value = true
            }
        }
        val onDetails = remember(onNavigateToJobDetails, request) {
            { onNavigateToJobDetails(request) }
        }
        JobRequestCard(
            request = request,
            onAccept = onAccept,
            onReject = onReject,
            onDetails = onDetails
        )
    }
}
