/*
 * Renders a closing confirmation card with a notice and two buttons of equal width. It holds no
 * state: a tap calls the matching caller-supplied lambda, so the caller decides what accepting or
 * declining does. Because it is an extension on LazyItemScope, it can only be called where that
 * scope is the receiver, such as inside a lazy list item block.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

// Card at the end of the terms list with the decline / accept buttons
@Composable
internal fun LazyItemScope.ClientTermsButtons(
    onDecline: () -> Unit,
    onAccept: () -> Unit
) {
    // The white container is drawn at 0.95 alpha, so it is almost opaque and lets whatever lies
    // behind the list show through only faintly.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(Dp(16F)),
        colors = CardDefaults.cardColors(
            containerColor = Color.White.copy(alpha = 0.95F)
        )
    ) {
        Column(
            modifier = Modifier.padding(Dp(20F))
        ) {
            Text(
                text = "Al continuar, aceptas estos términos y condiciones",
                color = Color(0xFF1F2937),
                fontSize = 16F.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
            Spacer(
                modifier = Modifier.height(Dp(16F))
            )
            // Each button has weight 1F, so the row width left after the one 12 dp gap is split
            // evenly between them. For example, a 300 dp row gives each button (300 − 12) / 2 =
            // 144 dp.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(Dp(12F))
            ) {
                // Decline is an outlined button with red content, while accept is a filled green
                // button. This gives the accept choice the stronger visual emphasis.
                OutlinedButton(
                    onClick = onDecline,
                    modifier = Modifier.weight(1F),
                    shape = RoundedCornerShape(Dp(8F)),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = Color(0xFFEF4444)
                    )
                ) {
                    Text("Rechazar")
                }
                Button(
                    onClick = onAccept,
                    modifier = Modifier.weight(1F),
                    shape = RoundedCornerShape(Dp(8F)),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF059669)
                    )
                ) {
                    Text("Aceptar")
                }
            }
        }
    }
}
