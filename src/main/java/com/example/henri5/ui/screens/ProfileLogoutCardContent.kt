/*
 * Draws the tappable logout row inside ProfileScreen's logout card. A tap only sets the shared
 * showLogoutDialog flag to true; ProfileScreen reads that flag and shows the confirmation dialog,
 * so no logout happens here.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Content of the logout card; a click opens the logout confirmation dialog.
internal class ProfileLogoutCardContent(
    private val showLogoutDialog: MutableState<Boolean>
) {

    /**
     * Called as ProfileLogoutCardContent(flag)(this) from inside the Card's column content, which
     * supplies the scope argument.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // padding comes before clickable, so the 20 dp margin lies outside the tap and ripple
        // area. ProfileOption in ProfileScreen puts clickable first, so there the padded area is
        // tappable as well.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp)
                .clickable { showLogoutDialog.value = true },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is decorative (null contentDescription), and the text beside it carries the
            // meaning. It uses the same red as the title and as the logout confirm button.
            Icon(
                Icons.Default.Logout,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color(0xFFEF4444)
            )
            // Fixed 16 dp gap between the icon and the text column.
            Spacer(modifier = Modifier.width(16.dp))
            // weight(1f) gives the text column all the row width the two icons leave, which pushes
            // the arrow to the far end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title uses the same label as the dialog's confirm button.
                Text(
                    text = "Cerrar Sesión",
                    color = Color(0xFFEF4444),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // A grey subtitle under the red title.
                Text(
                    text = "Salir de la aplicación",
                    color = Color(0xFF6B7280),
                    fontSize = 14.sp
                )
            }
            // A decorative trailing arrow in the subtitle grey.
            Icon(
                Icons.Default.KeyboardArrowRight,
                contentDescription = null,
                tint = Color(0xFF6B7280)
            )
        }
    }
}
