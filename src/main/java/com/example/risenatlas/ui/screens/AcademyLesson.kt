/*
 * Holds one lesson's display data: title, description, body text, icon and duration.
 */
package com.example.risenatlas.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector

data class AcademyLesson(
    val title: String,
    val description: String,
    val content: String,
    val icon: ImageVector,
    val duration: String
)
