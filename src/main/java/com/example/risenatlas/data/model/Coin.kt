/*
 * One coin's market data; its snake_case fields match the JSON keys Gson fills.
 */
package com.example.risenatlas.data.model

data class Coin(
    val id: String,
    val symbol: String,
    val name: String,
    val image: String?,
    val current_price: Double,
    val price_change_percentage_24h: Double
)
