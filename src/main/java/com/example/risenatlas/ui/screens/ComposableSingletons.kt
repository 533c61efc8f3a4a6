/*
 * Holds fixed composable lambdas for the market screen: toolbar icons, the search field's
 * placeholder and leading icon, an empty-watchlist row and a listen icon. Each lambda is built
 * once when the object is first used and then shared. Colors are read from MaterialTheme only when
 * a lambda runs, so they follow whatever theme is active at that point.
 */
package com.example.risenatlas.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Composable singletons for MarketScreen.
 */
object ComposableSingletons {
    object MarketScreenKt {
        /**
         * The onBackground tint keeps the icon in the same color as text drawn on the screen
         * background.
         */
        val settingsIcon: @Composable () -> Unit = {
            Icon(Icons.Default.Settings, contentDescription = "Settings", tint = MaterialTheme.colorScheme.onBackground)
        }
        val refreshIcon: @Composable () -> Unit = {
            Icon(Icons.Default.Refresh, contentDescription = "Refresh", tint = MaterialTheme.colorScheme.onBackground)
        }
        /**
         * The placeholder uses onSurfaceVariant at 60% alpha, so it reads fainter than typed text.
         */
        val searchPlaceholder: @Composable () -> Unit = {
            Text("Search coins...", color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f))
        }
        /**
         * A null contentDescription marks the icon as decorative, so accessibility services skip
         * it.
         */
        val searchIcon: @Composable () -> Unit = {
            Icon(Icons.Default.Search, null, tint = MaterialTheme.colorScheme.primary)
        }
        /**
         * The LazyItemScope receiver means this lambda can only serve as content of a lazy list
         * item.
         */
        val emptyWatchlistItem: @Composable LazyItemScope.() -> Unit = {
            Box(modifier = Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
                Text(
                    "Your watchlist is empty. Star some coins to track them!",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
        /**
         * This icon is fixed at 20dp, while the others keep Icon's default size.
         */
        val listenIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Default.PlayArrow,
                contentDescription = "Listen",
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}
