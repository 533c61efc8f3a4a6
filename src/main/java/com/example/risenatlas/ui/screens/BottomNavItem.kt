/*
 * Defines the fixed set of bottom navigation destinations, each pairing a route string with a
 * label and an icon. Because it is a sealed class of objects, the set is closed, so a when over it
 * can be exhaustive.
 */
package com.example.risenatlas.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.School
import androidx.compose.ui.graphics.vector.ImageVector

sealed class BottomNavItem(val route: String, val label: String, val icon: ImageVector) {
    object Academy : BottomNavItem("academy", "Academy", Icons.Default.School)
    object Portfolio : BottomNavItem("portfolio", "Portfolio", Icons.Default.AccountBalanceWallet)
    object Market : BottomNavItem("market_list", "Market", Icons.Default.BarChart)
    object Insights : BottomNavItem("insights", "Insights", Icons.Default.AutoAwesome)
}
