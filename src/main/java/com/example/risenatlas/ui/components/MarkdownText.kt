/*
 * Renders a small Markdown subset as styled Compose text. MarkdownText passes its string through
 * parseMarkdown, which builds an AnnotatedString one line at a time: headers get larger
 * black-weight spans, bullet markers become an indented dot, numbered items are indented, and text
 * between pairs of double asterisks becomes bold runs. The result is then shown by a material3
 * Text with the caller's color, size, line height and style.
 */
package com.example.risenatlas.ui.components

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

@Composable
fun MarkdownText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    style: TextStyle = LocalTextStyle.current,
    fontWeight: FontWeight? = null
) {
    // A null fontWeight keeps whatever weight the given style already has, while a non-null one
    // overrides it.
    Text(
        text = parseMarkdown(text),
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        lineHeight = lineHeight,
        style = style.copy(fontWeight = fontWeight ?: style.fontWeight)
    )
}

fun parseMarkdown(text: String): AnnotatedString {
    return buildAnnotatedString {
        // Each line is handled on its own, so bold markers never pair across a line break, and
        // empty input gives a single empty line and so an empty result.
        val lines = text.split("\n")
        lines.forEachIndexed { index, line ->
            var currentLine = line.trim()

            // Handle Headers
            when {
                currentLine.startsWith("### ") -> {
                    withStyle(SpanStyle(fontSize = 18.sp, fontWeight = FontWeight.Black)) {
                        append(currentLine.substring(4))
                    }
                    // Clearing the line makes the bullet and bold steps below skip it, so any
                    // markers inside a header stay as literal text.
                    currentLine = ""
                }
                currentLine.startsWith("## ") -> {
                    withStyle(SpanStyle(fontSize = 20.sp, fontWeight = FontWeight.Black)) {
                        append(currentLine.substring(3))
                    }
                    currentLine = ""
                }
                currentLine.startsWith("# ") -> {
                    withStyle(SpanStyle(fontSize = 22.sp, fontWeight = FontWeight.Black)) {
                        append(currentLine.substring(2))
                    }
                    currentLine = ""
                }
            }

            // Handle Bullets
            if (currentLine.startsWith("- ") || currentLine.startsWith("* ")) {
                // A line such as "**bold**" starts with "*" followed by "*", not "* ", so it is
                // not taken as a bullet.
                append("  • ")
                currentLine = currentLine.substring(2)
            } else if (Regex("^\\d+\\.\\s").containsMatchIn(currentLine)) {
                // Indent numbered lists, keeping their numbers
                append("  ")
            }

            if (currentLine.isNotEmpty()) {
                // Handle Bold text: **text**
                // Non-greedy, so "**a** and **b**" gives two bold runs. An unpaired "**" is left
                // as plain text.
                val regex = Regex("\\*\\*(.*?)\\*\\*")
                var lastEnd = 0
                
                regex.findAll(currentLine).forEach { match ->
                    // Append text before match
                    append(currentLine.substring(lastEnd, match.range.first))
                    
                    // Append bold text
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(match.groupValues[1])
                    }
                    
                    // For example, in "**a** b" the match covers indices 0 to 4, so "" is
                    // appended, then a bold "a", and lastEnd becomes 5, which leaves " b" for the
                    // final append.
                    lastEnd = match.range.last + 1
                }
                
                // Append remaining text
                append(currentLine.substring(lastEnd))
            }

            // Newlines go only between lines, so the output never ends with an extra break.
            if (index < lines.size - 1) {
                append("\n")
            }
        }
    }
}
