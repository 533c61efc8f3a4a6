/*
 * Shows a fixed list of lessons, each paired with one quiz question, and lets the user open one to
 * read its markdown and answer. Which lesson is open and which option is picked are two saveable
 * indices. The picked index is keyed on the open lesson, so opening another lesson or going back
 * resets the answer. With no lesson open the screen lists titles; with one open it shows the
 * content, the options and, once any option is picked, a verdict.
 */
package com.example.risenatlas.ui.screens

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.risenatlas.ui.components.MarkdownText
import com.example.risenatlas.ui.theme.GreenProfit
import com.example.risenatlas.ui.theme.RedLoss

/**
 * Each entry pairs a lesson with its quiz; the quiz's last argument is the zero-based index of the
 * right option, e.g. 1 selects "Its 21 million limit".
 */
private val lessons = listOf(
    AcademyLesson(
        "What is Bitcoin?", "The first cryptocurrency",
        "# Bitcoin\nA **digital currency** that no bank runs.\n- Its supply is capped at **21 million** coins\n- A new block comes about every 10 minutes",
        Icons.Default.CurrencyBitcoin, "3 min"
    ) to QuizQuestion("What caps Bitcoin's supply?", listOf("A central bank", "Its 21 million limit", "Miners' votes"), 1),
    AcademyLesson(
        "Reading the 24h change", "What the green and red numbers mean",
        "## The 24h change\nIt compares the price with the price **a day ago**.\n- Green: the price rose\n- Red: the price fell",
        Icons.Default.Percent, "2 min"
    ) to QuizQuestion("A coin shows -3.20%. Its price has...", listOf("Risen", "Fallen"), 1),
    AcademyLesson(
        "Managing risk", "Protect what you hold",
        "## Risk\n- Invest only what you can **afford to lose**\n- **Diversify** across several coins",
        Icons.Default.Shield, "4 min"
    ) to QuizQuestion("What lowers your risk?", listOf("Diversifying", "Putting everything in one coin"), 0)
)

@Composable
fun AcademyScreen() {
    var opened by rememberSaveable { mutableStateOf<Int?>(null) }
    // Keying on opened discards the pick whenever the open lesson changes, so a verdict never
    // carries over to another quiz.
    var picked by rememberSaveable(opened) { mutableStateOf<Int?>(null) }
    Column(
        modifier = Modifier.padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Copied to a local val so the null check smart-casts; a delegated var cannot be
        // smart-cast.
        val index = opened
        if (index == null) {
            Text("Academy", style = MaterialTheme.typography.headlineSmall)
            lessons.forEachIndexed { i, (lesson, _) ->
                ListItem(
                    headlineContent = { Text(lesson.title) },
                    modifier = Modifier.clickable { opened = i },
                    supportingContent = { Text(lesson.description) },
                    leadingContent = { Icon(lesson.icon, contentDescription = null) },
                    trailingContent = { Text(lesson.duration) }
                )
            }
        } else {
            val (lesson, quiz) = lessons[index]
            TextButton(onClick = { opened = null }) { Text("Back") }
            MarkdownText(lesson.content)
            Text(quiz.question, fontWeight = FontWeight.Bold)
            quiz.options.forEachIndexed { i, option -> OutlinedButton(onClick = { picked = i }) { Text(option) } }
            picked?.let {
                // Options stay clickable after a verdict, so a wrong pick can be replaced and the
                // verdict recomputes.
                val right = it == quiz.correctAnswerIndex
                Text(if (right) "Correct!" else "Wrong, try again", color = if (right) GreenProfit else RedLoss)
            }
        }
    }
}
