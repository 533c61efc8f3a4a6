/*
 * Settings page that shows the saved name and reuses PinScreen to set a new PIN, which is saved
 * through the view model and then acknowledged.
 */
package com.example.risenatlas.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.risenatlas.viewmodel.MainViewModel

@Composable
fun SettingsScreen(onBack: () -> Unit, viewModel: MainViewModel = viewModel()) {
    // Not saveable, so the confirmation disappears after a configuration change; nothing resets it
    // while the page stays up.
    var pinChanged by remember { mutableStateOf(false) }
    Column(modifier = Modifier.padding(16.dp)) {
        TextButton(onClick = onBack) { Text("Back") }
        Text("Settings", style = MaterialTheme.typography.headlineSmall)
        Text("Name: ${viewModel.userName}", modifier = Modifier.padding(vertical = 8.dp))
        // savePin also marks the session unlocked.
        PinScreen(title = "Change PIN", onSuccess = { viewModel.savePin(it); pinChanged = true })
        if (pinChanged) Text("PIN changed", color = MaterialTheme.colorScheme.primary)
    }
}
