/*
 * Shows the technician's profile. A top bar holds the back and edit buttons, and below it three
 * scrolling cards show the header, the personal-info rows and the specialties, all read from one
 * local map. The showEditDialog flag created here is shared by the edit action, the dialog's close
 * button and the dialog's dismiss handler. Setting it to true makes the AlertDialog at the end
 * appear, and each of the other two paths sets it to false. The dialog is composed after the
 * Scaffold rather than inside its content, and as a dialog it appears in its own window above the
 * screen.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TechnicianProfileScreen(navController: NavController) {
    // remember keeps the flag across recompositions, so the dialog stays open while the rest of
    // the screen redraws. The flag starts again at false whenever this composable leaves the
    // composition and comes back.
    val showEditDialog = remember { mutableStateOf(false) }
    // This map is rebuilt on every recomposition because it is not remembered. Its keys double as
    // on-screen labels. TechnicianPersonalInfoContent prints every key except "Nombre" and
    // "Especialidades", and those two are read separately below with getValue.
    val technicianData = mapOf(
        "Nombre" to "Carlos Pérez",
        "Email" to "technician@app.example",
        "Teléfono" to "0412-555-1234",
        "Cédula" to "V-12345678",
        "Especialidades" to "Plomería, Electricidad, Refrigeración",
        "Experiencia" to "5 años"
    )

    // innerPadding from the Scaffold is applied before verticalScroll, so the cards scroll beneath
    // the top bar rather than behind it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Mi Perfil") },
                navigationIcon = { TechnicianProfileBackButton(navController)() },
                actions = { TechnicianProfileEditAction(showEditDialog)(this) }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(Icons.Filled.Person, contentDescription = null, modifier = Modifier.size(64.dp), tint = Color(0xFF1E3A8A))
                    // getValue throws NoSuchElementException when the key is absent. Renaming
                    // "Nombre" in the map therefore needs the same change here.
                    Text(technicianData.getValue("Nombre"), fontSize = 22.sp, fontWeight = FontWeight.Bold)
                    // The rating is a fixed string and does not come from the map.
                    Text("4.8 ⭐", color = Color.Gray)
                }
            }

            Card(modifier = Modifier.fillMaxWidth()) {
                // this is the Card's ColumnScope, passed on as the content's cardScope argument.
                TechnicianPersonalInfoContent(technicianData)(this)
            }

            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text("Especialidades", fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    // Here too getValue fails if the "Especialidades" key is renamed in the map.
                    // The list is shown as one string, exactly as stored.
                    Text(technicianData.getValue("Especialidades"))
                }
            }
        }
    }

    // The close button and onDismissRequest, which fires on an outside tap or on back, both clear
    // the same flag. Either one removes the dialog on the next recomposition.
    if (showEditDialog.value) {
        AlertDialog(
            onDismissRequest = { showEditDialog.value = false },
            title = { Text("Editar Perfil") },
            text = { Text("Para modificar tus datos, contacta con soporte.") },
            confirmButton = { TechnicianProfileEditCloseButton(showEditDialog)() }
        )
    }
}
