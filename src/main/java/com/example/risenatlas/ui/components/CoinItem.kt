package com.example.risenatlas.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.example.risenatlas.data.model.Coin
import com.example.risenatlas.ui.theme.GreenProfit
import com.example.risenatlas.ui.theme.RedLoss

/**
 * One row of the coin list. It holds no state: the star shows isWatched as passed in and only
 * calls onWatchlistToggle, so the caller must update isWatched for the icon to change. Numbers use
 * String.format with the default locale, so grouping and decimal marks follow the device, e.g.
 * 1234.5 shows as "$1,234.50" in an English locale.
 */
@Composable
fun CoinItem(
    coin: Coin,
    isWatched: Boolean,
    onWatchlistToggle: () -> Unit
) {
    // Definir el color de cambio de precio según la tendencia
    val priceChangeColor = if (coin.price_change_percentage_24h >= 0.0) GreenProfit else RedLoss
    // Only the plus is added because formatting a negative value already gives its minus sign: 2.5
    // shows as "+2.50%", -1.234 as "-1.23%". A change of exactly zero counts as a gain, shown
    // green as "+0.00%".
    val priceChangeSign = if (coin.price_change_percentage_24h >= 0.0) "+" else ""

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // --- 1. BOTÓN DE FAVORITO (ESTRELLA) ---
        IconButton(onClick = onWatchlistToggle) {
            Icon(
                imageVector = if (isWatched) Icons.Filled.Star else Icons.Filled.StarBorder,
                contentDescription = "Toggle Watchlist",
                modifier = Modifier.size(20.dp),
                // Usar el color variante de texto para el borde, color secundario para la estrella llena
                tint = if (isWatched) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
            )
        }

        // --- 2. LOGO DE LA MONEDA ---
        Image(
            painter = rememberAsyncImagePainter(coin.image),
            contentDescription = coin.name,
            modifier = Modifier
                .size(36.dp)
                .clip(CircleShape)
        )
        // The name column after this takes all remaining width through weight(1f), so the price
        // column stays at the right edge whatever the name length.
        Spacer(modifier = Modifier.width(16.dp)) // Espacio después del logo

        // --- 3. NOMBRE Y SIMBOLO (Limpio y Bold) ---
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Nombre de la moneda (Bold)
            Text(
                text = coin.name,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyLarge
            )

            // Símbolo en una línea más limpia, usando un color de texto más suave
            Text(
                text = coin.symbol.uppercase(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                letterSpacing = 1.sp,
                style = MaterialTheme.typography.labelSmall
            )
        }

        // --- 4. PRECIO ACTUAL, PORCENTAJE Y CAMBIO 24h (Minimalista) ---
        // Columna para alinear el precio y el porcentaje verticalmente
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            // Precio Actual (Limpio)
            Text(
                text = "$${String.format("%,.2f", coin.current_price)}",
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Black,
                style = MaterialTheme.typography.bodyLarge
            )

            // Cambio 24h en porcentaje
            Text(
                text = "$priceChangeSign${String.format("%.2f", coin.price_change_percentage_24h)}%",
                color = priceChangeColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}
