/*
 * Holds the Compose-observable state for one coin's detail screen and fills it through the
 * repository. Loading a coin sets the coin, then starts a separate analysis request whose text,
 * including progress and failure messages, goes into deepDive. Chat questions are answered only
 * for the coin already loaded. Each request runs in viewModelScope.
 */
package com.example.risenatlas.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.risenatlas.data.model.Coin
import com.example.risenatlas.data.repository.MarketRepository
import kotlinx.coroutines.launch

class DetailViewModel : ViewModel() {

    private val repository = MarketRepository()

    val coin: MutableState<Coin?> = mutableStateOf(null)
    val deepDive: MutableState<String?> = mutableStateOf("Preparing deep-dive analysis...")
    /**
     * Starts true so the screen shows loading before loadCoinDetail runs. It turns false once the
     * coin fetch ends, even while the deep dive is still running in its own coroutine.
     */
    val isLoading: MutableState<Boolean> = mutableStateOf(true)
    val chatResponse: MutableState<String?> = mutableStateOf(null)
    val isChatLoading: MutableState<Boolean> = mutableStateOf(false)

    fun loadCoinDetail(id: String) {
        viewModelScope.launch {
            try {
                isLoading.value = true
                // A null result sets coin to null and skips the deep dive; a thrown exception
                // leaves coin unchanged. Both show the failure in deepDive.
                val fetchedCoin = repository.getCoinById(id)
                coin.value = fetchedCoin
                
                if (fetchedCoin != null) {
                    fetchDeepDive(fetchedCoin)
                } else {
                    deepDive.value = "Could not load this coin."
                }
            } catch (e: Exception) {
                e.printStackTrace()
                deepDive.value = "Could not load this coin."
            } finally {
                isLoading.value = false
            }
        }
    }

    fun askAnalyst(message: String) {
        // With no coin loaded yet this returns at once, leaving chatResponse and isChatLoading
        // unchanged.
        val currentCoin = coin.value ?: return
        viewModelScope.launch {
            try {
                isChatLoading.value = true
                chatResponse.value = "Expert is thinking..."
                chatResponse.value = repository.chatWithAnalyst(currentCoin, message)
            } catch (e: Exception) {
                chatResponse.value = "Analyst is busy right now."
            } finally {
                isChatLoading.value = false
            }
        }
    }

    /**
     * Failures here are caught by this method's own handler, not by the one in loadCoinDetail.
     */
    private fun fetchDeepDive(coin: Coin) {
        viewModelScope.launch {
            try {
                deepDive.value = "Expert is reviewing charts..."
                deepDive.value = repository.getDeepDiveAnalysis(coin)
            } catch (e: Exception) {
                deepDive.value = "Analysis failed."
            }
        }
    }
}
