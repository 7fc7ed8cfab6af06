package com.example.henri5.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AcUnit
import androidx.compose.material.icons.filled.Air
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForwardIos
import androidx.compose.material.icons.filled.Brush
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.CleaningServices
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.ElectricalServices
import androidx.compose.material.icons.filled.FormatPaint
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.PestControl
import androidx.compose.material.icons.filled.Plumbing
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ServicesScreen(
    onNavigateToServiceDetail: (String) -> Unit,
    onNavigateBack: () -> Unit,
    initialCategory: String = "Todos"
) {
    // remember uses initialCategory only on the first composition, so passing a different value
    // later does not change the selection; plain remember also loses both state values when the
    // activity is recreated.
    var selectedCategory by remember { mutableStateOf(initialCategory) }
    // An empty query means no text filter, because String.contains("") is true: every category and
    // sub-service name matches it in both modes.
    var searchQuery by remember { mutableStateOf("") }

    val categories = listOf(
        "Todos",
        "Limpieza",
        "Plomería",
        "Electricidad",
        "Refrigeración",
        "Cerrajería",
        "Fumigación",
        "Pintura"
    )

    // Built once for the composable's lifetime, so it stays the same object and does not make the
    // filter below recompute; the order of this list is the order of the cards and of the
    // flattened rows.
    val services = remember {
        listOf(
            ServiceCategory(
                name = "Limpieza",
                icon = Icons.Default.CleaningServices,
                color = Color(0xFF4CAF50),
                services = listOf(
                    SubService("Limpieza de domicilio", "3000 Bs.", "Limpieza completa de hogar"),
                    SubService("Limpieza de oficina", "3000 Bs.", "Limpieza profesional de oficinas"),
                    SubService("Limpieza de salón de fiestas", "3000 Bs.", "Limpieza post-eventos")
                )
            ),
            ServiceCategory(
                name = "Plomería",
                icon = Icons.Default.Plumbing,
                color = Color(0xFF2196F3),
                services = listOf(
                    SubService("Destapado de centro piso", "3000 Bs.", "Destapado de desagües"),
                    SubService("Destapado de lavaplatos", "3000 Bs.", "Destapado de lavaplatos"),
                    SubService("Destapado de lavamanos", "3000 Bs.", "Destapado de lavamanos"),
                    SubService("Instalación de llave de lavaplatos", "3000 Bs.", "Instalación de llaves"),
                    SubService("Instalación de llave de lavamanos", "3000 Bs.", "Instalación de llaves")
                )
            ),
            ServiceCategory(
                name = "Electricidad",
                icon = Icons.Default.ElectricalServices,
                color = Color(0xFFFF9800),
                services = listOf(
                    SubService("Reemplazo de tablero eléctrico sencillo", "10000 Bs.", "Instalación de tableros"),
                    SubService("Instalación de conector eléctrico", "1000 Bs.", "Instalación de conectores"),
                    SubService("Instalación de interruptor", "1000 Bs.", "Instalación de interruptores")
                )
            ),
            ServiceCategory(
                name = "Refrigeración",
                icon = Icons.Default.AcUnit,
                color = Color(0xFF00BCD4),
                services = listOf(
                    SubService("Mantenimiento de A/C", "4000 Bs.", "Mantenimiento preventivo"),
                    SubService("Reparación simple de nevera", "4500 Bs.", "Reparaciones básicas"),
                    SubService("Reparación simple de A/C", "5000 Bs.", "Reparaciones básicas"),
                    SubService("Reparación complicada de nevera", "8000 Bs.", "Reparaciones complejas"),
                    SubService("Reemplazo de motor nevera", "8000 Bs.", "Cambio de motores")
                )
            ),
            ServiceCategory(
                name = "Cerrajería",
                icon = Icons.Default.Key,
                color = Color(0xFF9C27B0),
                services = listOf(
                    SubService("Apertura de puerta principal", "4000 Bs.", "Apertura de emergencia"),
                    SubService("Apertura de puerta de vehículo", "4000 Bs.", "Apertura de autos"),
                    SubService("Extracción de fragmento de llave", "4000 Bs.", "Extracción de llaves rotas")
                )
            ),
            ServiceCategory(
                name = "Fumigación",
                icon = Icons.Default.PestControl,
                color = Color(0xFF795548),
                services = listOf(
                    SubService("Fumigación de domicilio", "4500 Bs.", "Fumigación residencial"),
                    SubService("Fumigación para chinches de cama", "4500 Bs.", "Control de chinches"),
                    SubService("Fumigación de restaurante", "10000 Bs.", "Fumigación comercial")
                )
            ),
            ServiceCategory(
                name = "Pintura",
                icon = Icons.Default.FormatPaint,
                color = Color(0xFFE91E63),
                services = listOf(
                    SubService("Pintura doméstica 100 M²", "1000 Bs.", "Pintura residencial"),
                    SubService("Pintura de oficina 100M²", "1000 Bs.", "Pintura comercial")
                )
            )
        )
    }

    val filteredServices = remember(services, selectedCategory, searchQuery) {
        if (selectedCategory == "Todos") {
            services.filter { category ->
                searchQuery.isEmpty() ||
                        category.name.contains(searchQuery, ignoreCase = true) ||
                        category.services.any {
                            it.name.contains(searchQuery, ignoreCase = true)
                        }
            }
        } else {
            // In single-category mode the query is ignored here and applied per sub-service inside
            // the LazyColumn; exact equality yields at most one category because the catalog names
            // are distinct.
            services.filter { it.name == selectedCategory }
        }
    }

    // The stops are placed in pixels, not dp: the 0.8 stop falls at 960 px and everything below
    // 1200 px keeps the last color under the default clamp tiling, so the visible blend point
    // shifts with screen density.
    val gradient = Brush.verticalGradient(
        colorStops = arrayOf(
            0f     to Color(0xFF1565C0),
            0.8f   to Color(0xFF1976D2),
            1f     to Color(0xFF0D133D)
        ),
        startY = 0f,
        endY = 1200f,
    )

    // The gradient sits on the outer Box so it reaches the screen edges, while the 16 dp padding
    // is applied only to the inner Column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(gradient)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
        ) {
            // Top Bar
            TopAppBar(
                title = {
                    Text(
                        if (selectedCategory == "Todos") "Servicios" else selectedCategory,
                        color = Color.White
                    )
                },
                navigationIcon = {
                    if (selectedCategory != "Todos") {
                        IconButton(onClick = { selectedCategory = "Todos" }) {
                            Icon(
                                Icons.Default.Category,
                                contentDescription = "Todas las categorías",
                                tint = Color.White
                            )
                        }
                    } else { IconButton(onClick = onNavigateBack) {
                        Icon(Icons.Default.ArrowBack,
                            contentDescription = "Volver", tint = Color.White)
                         }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent,
                    titleContentColor = Color.White,
                    navigationIconContentColor = Color.White
                )
            )

            // Barra de búsqueda
            OutlinedTextField(
                value = searchQuery,
                onValueChange = { searchQuery = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                placeholder = { Text("Buscar servicios...") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = "Buscar") },
                trailingIcon = {
                    if (searchQuery.isNotEmpty()) {
                        // The clear button is only composed while the query is non-empty;
                        // resetting it to "" restores the unfiltered view of the current mode.
                        IconButton(onClick = { searchQuery = "" }) {
                            Icon(Icons.Default.Clear, contentDescription = "Limpiar")
                        }
                    }
                },
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedBorderColor = Color.White,
                    unfocusedBorderColor = Color.White.copy(alpha = 0.5f),
                    cursorColor = Color.White,
                    focusedLabelColor = Color.White,
                    unfocusedLabelColor = Color.White,
                    errorBorderColor = Color.White,
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent
                )
            )

            // Filtros de categoría
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // A chip tap only sets selectedCategory and keeps the query, so switching into a
                // category while "llave" is typed shows only that category's matching rows;
                // tapping the selected chip again sets the same value and does not deselect it.
                items(categories) { category ->
                    FilterChip(
                        selected = selectedCategory == category,
                        onClick = { selectedCategory = category },
                        label = { Text(category) }
                    )
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            // Lista de servicios
            LazyColumn(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                if (selectedCategory == "Todos") {
                    // The card passes the tapped sub-service name, but this lambda ignores it and
                    // selects the card's category instead, so opening a detail takes a second tap
                    // on the flat row.
                    items(filteredServices) { category ->
                        ServiceCategoryCard(
                            category = category,
                            onServiceClick = { selectedCategory = category.name }
                        )
                    }
                } else {
                    // Flattened rows are matched on sub-service name only, not description or
                    // price; for example "Plomería" with "destapado" leaves three rows, and with
                    // an empty query all five. The filter reruns whenever this content lambda
                    // runs, since it is not remembered.
                    val filteredSubServices = filteredServices
                        .flatMap { it.services }
                        .filter { it.name.contains(searchQuery, ignoreCase = true) }
                    // The detail callback receives only the display name, so that string is the
                    // sole key that reaches the detail screen.
                    items(filteredSubServices) { service ->
                        SubServiceItem(
                            service = service,
                            onClick = { onNavigateToServiceDetail(service.name) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one category as a header of coloured icon tile and bold name, followed by every
 * sub-service of the category in a plain Column, not a lazy one, with each row forwarding its own
 * name to onServiceClick.
 */
@Composable
fun ServiceCategoryCard(
    category: ServiceCategory,
    onServiceClick: (String) -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A 48 dp tile minus 12 dp padding on each side leaves 24 dp for the icon, tinted
                // white over the category colour.
                Card(
                    modifier = Modifier.size(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = category.color)
                ) {
                    Icon(
                        imageVector = category.icon,
                        contentDescription = category.name,
                        modifier = Modifier.padding(12.dp),
                        tint = Color.White
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = category.name,
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // All rows are composed at once inside the card, which is fine for the handful of
            // entries each category holds.
            category.services.forEach { service ->
                SubServiceItem(
                    service = service,
                    onClick = { onServiceClick(service.name) }
                )
                // The check uses data-class equality, so the gap is omitted after the final row;
                // an earlier entry equal to the last would also lose its gap. On an empty list
                // forEach never runs, so last() is never called there.
                if (service != category.services.last()) {
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
    }
}

@Composable
fun SubServiceItem(
    service: SubService,
    onClick: () -> Unit
) {
    // clickable on the Card makes the whole row, price and arrow included, one tap target that
    // calls onClick.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFF5F5F5))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weighted column is measured last, with the width left after the price and arrow,
            // so those stay at the right edge and long names wrap instead of squeezing the price.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = service.name,
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                Text(
                    text = service.description,
                    color = Color.Gray,
                    fontSize = 12.sp
                )
            }
            // The price is shown exactly as stored, since it is preformatted text with its
            // currency suffix.
            Text(
                text = service.price,
                color = Color(0xFF4CAF50),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.width(8.dp))
            Icon(
                imageVector = Icons.Default.ArrowForwardIos,
                contentDescription = "Ver detalles",
                modifier = Modifier.size(16.dp),
                tint = Color.Gray
            )
        }
    }
}

@Composable
fun getServiceIcon(category: String): ImageVector = when(category) {
    "Plomería" -> Icons.Default.Plumbing
    "Refrigeración" -> Icons.Default.Air
    "Cerrajería" -> Icons.Default.Key
    "Electricidad" -> Icons.Default.ElectricalServices
    "Fumigación" -> Icons.Default.PestControl
    "Pintura" -> Icons.Default.Brush
    "Limpieza" -> Icons.Default.CleaningServices
    else -> Icons.Default.Build
}

/**
 * name is both the display title and the filter key compared with == against selectedCategory;
 * color fills the icon tile, and the order of services is the display order.
 */
data class ServiceCategory(
    val name: String,
    val icon: ImageVector,
    val color: Color,
    val services: List<SubService>
)

/**
 * price is display text, not a number, so nothing here sorts or sums it; name is passed unchanged
 * to the detail callback.
 */
data class SubService(
    val name: String,
    val price: String,
    val description: String
)
