/*
 * Renders the body of the "Información Personal" card from a map of label to value. It draws a
 * bold heading, then one row per entry, with the label on the left and the value on the right. The
 * map is read every time invoke runs, so a caller that passes a different map gets a different set
 * of rows. "Nombre" and "Especialidades" are left out because the profile screen shows those two
 * values in its own cards.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Keeps the technician's data as label-to-text pairs. Each key is printed as is, followed by a
 * colon, as the row's label.
 */
internal class TechnicianPersonalInfoContent(
    private val technicianData: Map<String, String>
) {
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = "Información Personal",
                color = MaterialTheme.colorScheme.primary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Rows follow the map's iteration order. A map built with mapOf keeps insertion order,
            // so rows appear in the order the caller listed them. An empty map, or one with only
            // the two skipped keys, leaves just the heading and the spacer.
            technicianData.forEach { (key, value) ->
                // "Nombre" and "Especialidades" are not listed as rows
                if (key != "Nombre" && key != "Especialidades") {
                    // The weights 0.4 and 0.6 split the row width 40/60. A long value wraps inside
                    // its own share instead of squeezing the label.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "$key:",
                            modifier = Modifier.weight(0.4f),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
                        // The value is drawn in onSurface at 70% alpha, so it reads lighter than
                        // its label.
                        Text(
                            text = value,
                            modifier = Modifier.weight(0.6f),
                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                            fontSize = 14.sp
                        )
                    }
                }
            }
        }
    }
}
