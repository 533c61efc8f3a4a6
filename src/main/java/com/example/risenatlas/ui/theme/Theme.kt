/*
 * Defines the app's dark Material color scheme and the profit and loss colors used for price
 * changes, and wraps content in a full-size Surface painted with the background color.
 */
package com.example.risenatlas.ui.theme

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

val GreenProfit = Color(0xFF00C853)
val RedLoss = Color(0xFFFF5252)

@Composable
fun RisenAtlasTheme(content: @Composable () -> Unit) {
    val colors = darkColorScheme(
        primary = Color(0xFF2F80ED),
        onPrimary = Color.White,
        secondary = Color(0xFFFFC107),
        background = Color(0xFF0A1A3F),
        surface = Color(0xFF0A1A3F),
        surfaceVariant = Color(0xFF16295A)
    )
    MaterialTheme(colorScheme = colors) {
        // The Surface also supplies the default content color for text drawn inside it.
        Surface(modifier = Modifier.fillMaxSize(), color = colors.background, content = content)
    }
}
