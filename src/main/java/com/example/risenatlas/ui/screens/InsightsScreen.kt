/*
 * Builds a markdown summary of the loaded coins (top gainer, top loser and how many are up over
 * 24h) and can read it aloud through TextToSpeech. The engine is created once per composition and
 * shut down when the screen leaves composition.
 */
package com.example.risenatlas.ui.screens

import android.speech.tts.TextToSpeech
import androidx.compose.foundation.layout.*
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.example.risenatlas.data.model.Coin
import com.example.risenatlas.ui.components.MarkdownText
import com.example.risenatlas.ui.components.parseMarkdown
import com.example.risenatlas.viewmodel.MainViewModel

@Composable
fun InsightsScreen(viewModel: MainViewModel) {
    val context = LocalContext.current
    val tts = remember { TextToSpeech(context) {} }
    DisposableEffect(tts) { onDispose { tts.shutdown() } }
    val coins = viewModel.coins.value
    // Formats a coin as bold name plus signed change, e.g. "**Solana** (+6.82%)".
    val change = { coin: Coin -> "**${coin.name}** (${String.format("%+.2f", coin.price_change_percentage_24h)}%)" }
    // maxBy and minBy throw on an empty list, so the empty case must stay first.
    val summary = if (coins.isEmpty()) "Loading market data..." else
        "## Market Insights\n- Top gainer: ${change(coins.maxBy { it.price_change_percentage_24h })}\n" +
            "- Top loser: ${change(coins.minBy { it.price_change_percentage_24h })}\n" +
            "- **${coins.count { it.price_change_percentage_24h > 0 }}** of ${coins.size} coins are up over 24h"
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        MarkdownText(summary)
        // Speaks the parsed plain text so markdown markers are not read out; QUEUE_FLUSH drops
        // anything still queued.
        OutlinedButton(onClick = { tts.speak(parseMarkdown(summary).text, TextToSpeech.QUEUE_FLUSH, null, "insights") }) {
            ComposableSingletons.MarketScreenKt.listenIcon()
            Text("Listen")
        }
    }
}
