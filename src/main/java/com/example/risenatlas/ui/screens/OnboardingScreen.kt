/*
 * First-run screen asking for a name; Start is enabled only for non-blank input and passes the
 * trimmed name to onStart.
 */
package com.example.risenatlas.ui.screens

import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun OnboardingScreen(onStart: (String) -> Unit) {
    var name by rememberSaveable { mutableStateOf("") }
    Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text("Welcome to RisenAtlas", style = MaterialTheme.typography.headlineMedium)
        OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text("Your name") }, singleLine = true)
        // Trimming here means "  Ada " reaches onStart as "Ada".
        Button(onClick = { onStart(name.trim()) }, enabled = name.isNotBlank()) { Text("Start") }
    }
}
