/*
 * A multiple-choice question whose correctAnswerIndex selects an entry of options.
 */
package com.example.risenatlas.ui.screens

data class QuizQuestion(
    val question: String,
    val options: List<String>,
    val correctAnswerIndex: Int
)
