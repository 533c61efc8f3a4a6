/*
 * Wraps two Retrofit services: one fetches coin market rows priced in USD, the other sends chat
 * requests and returns the reply text. Each service's base URL is read from a system property when
 * the repository is constructed, falling back to a built-in default, so the properties must be set
 * before the repository is created. Both analysis calls build the same two-message request: a
 * system message stating the coin's name, symbol, price and 24h change, then the user's question.
 */
package com.example.risenatlas.data.repository

import com.example.risenatlas.data.model.Coin
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.*

data class ChatMessage(val role: String, val content: String)
data class ChatRequest(val model: String, val messages: List<ChatMessage>)
data class ChatChoice(val message: ChatMessage)
data class ChatResponse(val choices: List<ChatChoice>)

interface MarketApi {
    @GET("coins/markets")
    suspend fun getMarkets(@Query("vs_currency") currency: String, @Query("ids") ids: String?): List<Coin>
}

interface AnalystApi {
    @POST("chat/completions")
    suspend fun chat(@Body request: ChatRequest): ChatResponse
}

class MarketRepository {

    private val marketApi = create<MarketApi>("risenatlas.market.url", "https://api.coingecko.com/api/v3/")
    private val analystApi = create<AnalystApi>("risenatlas.analyst.url", "https://api.openai.com/v1/")

    private inline fun <reified T> create(setting: String, default: String): T = Retrofit.Builder()
        .baseUrl(System.getProperty(setting, default))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(T::class.java)

    suspend fun getCoins(): List<Coin> = marketApi.getMarkets("usd", null)

    /**
     * Passing the id as the ids filter narrows the list to that coin; an empty result yields null.
     */
    suspend fun getCoinById(id: String): Coin? = marketApi.getMarkets("usd", id).firstOrNull()

    suspend fun getDeepDiveAnalysis(coin: Coin): String =
        ask(coin, "Write a short deep-dive analysis in markdown: trend, risks and outlook.")

    suspend fun chatWithAnalyst(coin: Coin, message: String): String = ask(coin, message)

    private suspend fun ask(coin: Coin, question: String): String {
        val facts = "You are a crypto market analyst. Coin: ${coin.name} (${coin.symbol.uppercase()}), " +
            "price ${coin.current_price} USD, 24h change ${coin.price_change_percentage_24h}%."
        val request = ChatRequest("gpt-4o-mini", listOf(ChatMessage("system", facts), ChatMessage("user", question)))
        // Takes the first choice's content; an empty choices list throws NoSuchElementException.
        return analystApi.chat(request).choices.first().message.content
    }
}
