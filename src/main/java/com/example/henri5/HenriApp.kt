package com.example.henri5

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import com.example.henri5.navigation.NavGraph

@Composable
fun HenriApp() {
    MaterialTheme {
        NavGraph(navController = rememberNavController())
    }
}
