/*
 * Hosts the four bottom-bar tabs over one shared MainViewModel and swaps the body according to the
 * saved route string. Coins are loaded once when the screen first composes; portfolio, insights
 * and market all read that same list.
 */
package com.example.risenatlas.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.risenatlas.viewmodel.MainViewModel

@Composable
fun MainScreen(onCoinClick: (String) -> Unit, onSettingsClick: () -> Unit, viewModel: MainViewModel = viewModel()) {
    val tabs = listOf(BottomNavItem.Academy, BottomNavItem.Portfolio, BottomNavItem.Market, BottomNavItem.Insights)
    // Starts on Market, and is saveable so the chosen tab survives configuration change.
    var route by rememberSaveable { mutableStateOf(BottomNavItem.Market.route) }
    LaunchedEffect(Unit) { viewModel.loadCoins() }
    Scaffold(bottomBar = {
        NavigationBar {
            tabs.forEach { tab ->
                NavigationBarItem(
                    selected = route == tab.route,
                    onClick = { route = tab.route },
                    icon = { Icon(tab.icon, contentDescription = null) },
                    label = { Text(tab.label) }
                )
            }
        }
    }) { padding ->
        Box(modifier = Modifier.padding(padding)) {
            // Market has no branch of its own: it is the else case, so any unmatched route shows
            // the market list.
            when (route) {
                BottomNavItem.Academy.route -> AcademyScreen()
                BottomNavItem.Portfolio.route -> PortfolioScreen(viewModel)
                BottomNavItem.Insights.route -> InsightsScreen(viewModel)
                else -> MarketScreen(viewModel, onCoinClick, onSettingsClick)
            }
        }
    }
}
