/*
 * Draws a row of four filter chips bound to a MutableState<String> that the caller owns. Clicking
 * a chip writes its label into that state, and a chip shows as selected when the state equals its
 * label. Any list that reads the same state can then filter by it.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The state is only read and written here, never created. The selection therefore outlives this
 * object and is shared with anything else holding the same state.
 */
internal class WalletFilterChips(
    private val selectedFilter: MutableState<String>
) {

    /**
     * Invoked as an operator, e.g. WalletFilterChips(state)(this) from inside a LazyColumn item.
     * The chip labels double as the stored filter values, so renaming a label changes the value
     * that readers compare against. If the state holds a value that matches none of the four
     * labels, no chip shows as selected.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Row of filter chips; each chip selects its own filter
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            FilterChip(
                selected = selectedFilter.value == "Todas",
                onClick = { selectedFilter.value = "Todas" },
                label = { Text("Todas") }
            )
            FilterChip(
                selected = selectedFilter.value == "Ganancias",
                onClick = { selectedFilter.value = "Ganancias" },
                label = { Text("Ganancias") }
            )
            FilterChip(
                selected = selectedFilter.value == "Retiros",
                onClick = { selectedFilter.value = "Retiros" },
                label = { Text("Retiros") }
            )
            FilterChip(
                selected = selectedFilter.value == "Pendientes",
                onClick = { selectedFilter.value = "Pendientes" },
                label = { Text("Pendientes") }
            )
        }
    }
}
