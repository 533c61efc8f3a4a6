/*
 * Detail page for one coin: it asks the DetailViewModel to load the coin whenever coinId changes,
 * then renders from that view model's state. While loading it shows a spinner. With no coin it
 * shows only the deepDive text. With a coin it shows name, price, 24h change, the deep-dive
 * markdown and a question box with its answer below.
 */
package com.example.risenatlas.ui.screens

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.risenatlas.ui.components.MarkdownText
import com.example.risenatlas.ui.theme.GreenProfit
import com.example.risenatlas.ui.theme.RedLoss
import com.example.risenatlas.viewmodel.DetailViewModel

@Composable
fun DetailScreen(coinId: String, onBack: () -> Unit, viewModel: DetailViewModel = viewModel()) {
    var question by rememberSaveable { mutableStateOf("") }
    LaunchedEffect(coinId) { viewModel.loadCoinDetail(coinId) }
    Column(
        modifier = Modifier.padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        TextButton(onClick = onBack) { Text("Back") }
        if (viewModel.isLoading.value) CircularProgressIndicator()
        else if (viewModel.coin.value == null) Text(viewModel.deepDive.value.orEmpty())
        viewModel.coin.value?.let { coin ->
            val change = coin.price_change_percentage_24h
            Text("${coin.name} (${coin.symbol.uppercase()})", style = MaterialTheme.typography.headlineSmall)
            Text("$${String.format("%,.2f", coin.current_price)}", style = MaterialTheme.typography.titleLarge)
            // %+.2f forces a sign, e.g. 2.41 shows "+2.41% (24h)"; a change of exactly zero gets
            // the profit color.
            Text(String.format("%+.2f%% (24h)", change), color = if (change >= 0.0) GreenProfit else RedLoss)
            MarkdownText(viewModel.deepDive.value.orEmpty())
            OutlinedTextField(value = question, onValueChange = { question = it }, label = { Text("Ask the analyst") })
            // Sends the trimmed question; disabled for blank input and while a reply is pending.
            Button(onClick = { viewModel.askAnalyst(question.trim()) }, enabled = question.isNotBlank() && !viewModel.isChatLoading.value) {
                Text("Ask")
            }
            viewModel.chatResponse.value?.let { MarkdownText(it) }
        }
    }
}
