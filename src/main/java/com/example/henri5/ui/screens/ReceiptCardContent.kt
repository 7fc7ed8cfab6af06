/*
 * Draws the body of the service receipt card: service details, the assigned technician, the wallet
 * balance before and after the charge, and three fixed notices. All values come through the
 * constructor and are printed as given, except the two balances, which are formatted here.
 * receiptScreenBody creates it and invokes it with the Card's ColumnScope.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * walletBalance and newBalance are Doubles used only for display. Every other field is shown as
 * the text it arrives with.
 */
internal class ReceiptCardContent(
    private val serviceName: String,
    private val serviceDate: String,
    private val serviceTime: String,
    private val address: String,
    private val servicePrice: String,
    private val technicianName: String,
    private val technicianPhone: String,
    private val walletBalance: Double,
    private val newBalance: Double
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The 24 dp padding insets all lines from the card edges.
        Column(modifier = Modifier.padding(24.dp)) {
            // TextAlign.Center centers the title only because fillMaxWidth gives it the full card
            // width. A Text that wraps its content would sit at the start instead.
            Text(
                text = "Recibo de Servicio",
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF1976D2),
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(Modifier.height(16.dp))

            // The service name is the one larger line in the details block, at 18 sp.
            Text("Servicio: $serviceName", fontSize = 18.sp, fontWeight = FontWeight.Medium)
            Text("Fecha: $serviceDate", fontSize = 16.sp)
            Text("Hora: $serviceTime", fontSize = 16.sp)
            Text("Dirección: $address", fontSize = 16.sp)
            // The price string is shown as received, with no currency prefix or number formatting
            // added.
            Text("Precio: $servicePrice", fontSize = 16.sp, color = Color(0xFF43A047), fontWeight = FontWeight.Bold)

            Spacer(Modifier.height(12.dp))
            // Each divider has 12 dp spacers on both sides, splitting the card into service,
            // technician and balance sections.
            Divider()
            Spacer(Modifier.height(12.dp))

            // The technician's name and phone are printed exactly as passed in.
            Text("Técnico asignado: $technicianName", fontSize = 16.sp, fontWeight = FontWeight.Medium)
            Text("Teléfono del técnico: $technicianPhone", fontSize = 15.sp)

            Spacer(Modifier.height(12.dp))
            Divider()
            Spacer(Modifier.height(12.dp))

            // "%.2f" gives two decimals, for example 150.0 becomes 150.00 and 7.5 becomes 7.50.
            // Kotlin's format uses the default locale, so the separator may be a comma, as in
            // 150,00.
            Text("Saldo anterior en billetera: Bs. ${"%.2f".format(walletBalance)}", fontSize = 15.sp)
            // The deducted amount repeats servicePrice as it is, without the Bs. prefix or the
            // %.2f formatting the balances get.
            Text("Monto descontado: $servicePrice", fontSize = 15.sp, color = Color(0xFFD32F2F))
            // newBalance is passed in, not computed here. The three balance lines agree only if
            // the caller computed it from walletBalance and the price.
            Text(
                "Nuevo saldo: Bs. ${"%.2f".format(newBalance)}",
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF1976D2)
            )

            // Wider 16 dp spacers set the notices apart from the figures above.
            Spacer(Modifier.height(16.dp))
            Divider()
            Spacer(Modifier.height(16.dp))

            // Penalización por cancelación
            Text(
                text = "IMPORTANTE: Si cancelas el servicio después de agendar, se aplicará una penalización del 30% del monto total.",
                fontSize = 15.sp,
                color = Color(0xFFD32F2F),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )

            Spacer(Modifier.height(16.dp))
            // Reminds the user to rate and confirm the finished job in the Pendientes section.
            Text(
                text = "Recuerda: Debes calificar y confirmar que el trabajo finalizó correctamente en la sección de 'Pendientes'.",
                fontSize = 15.sp,
                color = Color(0xFF1976D2),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )

            // Advertencia de supervisión por un adulto responsable
            Spacer(Modifier.height(16.dp))
            // The last notice is bold and centered like the penalty notice, but in blue rather
            // than red.
            Text(
                text = "Debe haber siempre un adulto responsable supervisando la prestación del servicio.",
                fontSize = 15.sp,
                color = Color(0xFF1976D2),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
