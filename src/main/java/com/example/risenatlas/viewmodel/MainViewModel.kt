/*
 * App-wide state in an AndroidViewModel backed by one private SharedPreferences file. Name, PIN,
 * watchlist and holdings persist there, while the coin list and the unlocked flag live only in
 * memory. The initial auth state is chosen once at construction from which keys exist. Coins come
 * from MarketRepository on demand; watchlist and holdings are written back to preferences on each
 * change.
 */
package com.example.risenatlas.viewmodel

import android.app.Application
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.risenatlas.data.model.Coin
import com.example.risenatlas.data.repository.MarketRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

enum class AppAuthState { Onboarding, SetupPin, Login }

class MainViewModel(application: Application) : AndroidViewModel(application) {

    private val prefs = application.getSharedPreferences("risenatlas", Context.MODE_PRIVATE)
    private val repository = MarketRepository()
    private var unlocked = false

    /**
     * Checked in order: no name gives Onboarding, a name with no PIN gives SetupPin, both give
     * Login; it is not recomputed when either is saved later.
     */
    val authState = MutableStateFlow(
        when {
            prefs.getString("name", null) == null -> AppAuthState.Onboarding
            prefs.getString("pin", null) == null -> AppAuthState.SetupPin
            else -> AppAuthState.Login
        }
    )
    val userName: String get() = prefs.getString("name", "")!!
    val coins: MutableState<List<Coin>> = mutableStateOf(emptyList())
    val watchlist: MutableState<Set<String>> = mutableStateOf(prefs.getStringSet("watchlist", emptySet())!!)
    /**
     * Each holding is stored as "id=amount", e.g. "bitcoin=0.5", and parsing splits at the first
     * '='.
     */
    val holdings: MutableState<Map<String, Double>> = mutableStateOf(
        prefs.getStringSet("holdings", emptySet())!!.associate { it.substringBefore('=') to it.substringAfter('=').toDouble() }
    )

    fun isUserAuthenticated() = unlocked

    fun completeOnboarding(name: String) = prefs.edit().putString("name", name).apply()

    fun savePin(pin: String) {
        prefs.edit().putString("pin", pin).apply()
        unlocked = true
    }

    fun authenticate(pin: String, onResult: (Boolean) -> Unit) {
        // A wrong PIN leaves unlocked as it was, so onResult reports true if the session was
        // already unlocked.
        if (pin == prefs.getString("pin", null)) unlocked = true
        onResult(unlocked)
    }

    fun loadCoins() {
        viewModelScope.launch {
            // A failed fetch is only logged, and the previous list stays.
            try {
                coins.value = repository.getCoins()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun toggleWatchlist(id: String) {
        watchlist.value = if (id in watchlist.value) watchlist.value - id else watchlist.value + id
        prefs.edit().putStringSet("watchlist", watchlist.value).apply()
    }

    /** Returns why the holding was refused, or null once it is added. */
    fun addHolding(coinText: String, amountText: String): String? {
        val coin = coins.value.find { it.id.equals(coinText.trim(), true) || it.symbol.equals(coinText.trim(), true) }
            ?: return "Unknown coin"
        val amount = amountText.toDoubleOrNull()?.takeIf { it > 0 } ?: return "Amount must be a positive number"
        // Adds to any existing amount for the same coin id, e.g. 0.5 then 0.25 gives 0.75.
        holdings.value += coin.id to (holdings.value[coin.id] ?: 0.0) + amount
        prefs.edit().putStringSet("holdings", holdings.value.map { "${it.key}=${it.value}" }.toSet()).apply()
        return null
    }
}
