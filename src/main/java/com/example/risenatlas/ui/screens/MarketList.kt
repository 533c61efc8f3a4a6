/*
 * Market tab: a greeting with refresh and settings buttons, a search box, then one lazy list
 * holding a watchlist section followed by all coins filtered by the query. Both sections read the
 * view model's coins. Each row opens the detail on tap and toggles the watchlist through
 * CoinItem's callback.
 */
package com.example.risenatlas.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.risenatlas.data.model.Coin
import com.example.risenatlas.ui.components.CoinItem
import com.example.risenatlas.viewmodel.MainViewModel

@Composable
fun MarketScreen(viewModel: MainViewModel, onCoinClick: (String) -> Unit, onSettingsClick: () -> Unit) {
    var query by rememberSaveable { mutableStateOf("") }
    val coins = viewModel.coins.value
    val watchlist = viewModel.watchlist.value
    // Case-insensitive substring match of the trimmed query on name or symbol, e.g. "SOL" matches
    // symbol "sol"; a blank query matches every coin.
    val shown = coins.filter { it.name.contains(query.trim(), true) || it.symbol.contains(query.trim(), true) }
    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Hello, ${viewModel.userName}", style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
            IconButton(onClick = { viewModel.loadCoins() }, content = ComposableSingletons.MarketScreenKt.refreshIcon)
            IconButton(onClick = onSettingsClick, content = ComposableSingletons.MarketScreenKt.settingsIcon)
        }
        OutlinedTextField(
            value = query,
            onValueChange = { query = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = ComposableSingletons.MarketScreenKt.searchPlaceholder,
            leadingIcon = ComposableSingletons.MarketScreenKt.searchIcon,
            singleLine = true
        )
        LazyColumn {
            item { Text("Watchlist", style = MaterialTheme.typography.titleMedium) }
            // Watched coins come from the loaded list, so a watched id with no loaded coin is not
            // shown; the search does not filter this section.
            val watched = coins.filter { it.id in watchlist }
            if (watched.isEmpty()) item(content = ComposableSingletons.MarketScreenKt.emptyWatchlistItem)
            // Keys are prefixed because a watched coin also appears in the all-coins section, and
            // LazyColumn keys must be unique.
            items(watched, key = { "watch-" + it.id }) { CoinRow(it, viewModel, onCoinClick) }
            item { Text("All coins", style = MaterialTheme.typography.titleMedium) }
            items(shown, key = { it.id }) { CoinRow(it, viewModel, onCoinClick) }
        }
    }
}

@Composable
private fun CoinRow(coin: Coin, viewModel: MainViewModel, onCoinClick: (String) -> Unit) {
    Box(modifier = Modifier.clickable { onCoinClick(coin.id) }) {
        CoinItem(coin, coin.id in viewModel.watchlist.value) { viewModel.toggleWatchlist(coin.id) }
    }
}
