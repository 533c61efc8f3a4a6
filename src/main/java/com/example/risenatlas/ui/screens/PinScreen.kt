/*
 * Reusable PIN entry: a masked numeric field that accepts up to five digits, and a Confirm button
 * enabled only at exactly five. The caller decides what the PIN means through onSuccess.
 */
package com.example.risenatlas.ui.screens

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

/** Takes exactly five digits; the entry is cleared once onSuccess has been called. */
@Composable
fun PinScreen(title: String, onSuccess: (String) -> Unit) {
    // Plain remember rather than rememberSaveable, so the entry is dropped on configuration
    // change.
    var pin by remember { mutableStateOf("") }
    Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(title, style = MaterialTheme.typography.headlineSmall)
        OutlinedTextField(
            value = pin,
            onValueChange = { if (it.length <= 5 && it.all(Char::isDigit)) pin = it },
            label = { Text("PIN") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
        )
        Button(onClick = { onSuccess(pin); pin = "" }, enabled = pin.length == 5) { Text("Confirm") }
    }
}
