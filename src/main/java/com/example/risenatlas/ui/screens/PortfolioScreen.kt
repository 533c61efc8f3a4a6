/*
 * Portfolio tab: a form adds a holding through MainViewModel.addHolding, which returns an error
 * message or null. Below the form, each saved holding is valued at its loaded coin price and the
 * values are summed. The form clears only after a successful add, and an error message stays until
 * the next attempt.
 */
package com.example.risenatlas.ui.screens

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.risenatlas.ui.theme.RedLoss
import com.example.risenatlas.viewmodel.MainViewModel

@Composable
fun PortfolioScreen(viewModel: MainViewModel) {
    var coinText by rememberSaveable { mutableStateOf("") }
    var amountText by rememberSaveable { mutableStateOf("") }
    var error by rememberSaveable { mutableStateOf<String?>(null) }
    Column(
        modifier = Modifier.padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Portfolio", style = MaterialTheme.typography.headlineSmall)
        OutlinedTextField(value = coinText, onValueChange = { coinText = it }, label = { Text("Coin id or symbol") }, singleLine = true)
        OutlinedTextField(
            value = amountText,
            onValueChange = { amountText = it },
            label = { Text("Amount") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
        )
        Button(onClick = {
            error = viewModel.addHolding(coinText, amountText)
            if (error == null) {
                coinText = ""
                amountText = ""
            }
        }) { Text("Add holding") }
        error?.let { Text(it, color = RedLoss) }
        // Recomputed on every recomposition from the holdings and coin lists, so it follows price
        // refreshes.
        var total = 0.0
        viewModel.holdings.value.forEach { (id, amount) ->
            val coin = viewModel.coins.value.find { it.id == id }
            // A holding whose coin is not loaded is valued at zero and labelled by its id; e.g.
            // 0.5 of a coin priced 97,245.12 gives 48,622.56.
            val value = amount * (coin?.current_price ?: 0.0)
            total += value
            // %,.2f groups thousands and rounds to cents, while the amount prints as a raw Double,
            // e.g. 2.0.
            Text("${coin?.name ?: id}: $amount = $${String.format("%,.2f", value)}")
        }
        Text("Total: $${String.format("%,.2f", total)}", style = MaterialTheme.typography.titleLarge)
    }
}
