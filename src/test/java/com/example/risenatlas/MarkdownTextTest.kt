/*
 * Checks parseMarkdown's plain text and styles. Headers lose their hashes but keep inner
 * asterisks. Both '-' and '*' become indented bullets, and numbered items are indented. An
 * unclosed ** stays literal.
 */
package com.example.risenatlas

import androidx.compose.ui.text.font.FontWeight
import com.example.risenatlas.ui.components.parseMarkdown
import org.junit.Assert.assertEquals
import org.junit.Test

class MarkdownTextTest {
    @Test fun headersBulletsNumbersAndBold() {
        val text = parseMarkdown("## Title **x**\n- one\n* two\n**bold** then **more**\n3. three\n**open")
        assertEquals("Title **x**\n  • one\n  • two\nbold then more\n  3. three\n**open", text.text)
        val styles = text.spanStyles.map { text.text.substring(it.start, it.end) to it.item.fontWeight }
        assertEquals(listOf("Title **x**" to FontWeight.Black, "bold" to FontWeight.Bold, "more" to FontWeight.Bold), styles)
    }
}
