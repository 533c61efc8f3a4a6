/*
 * Robolectric end-to-end tests that start MainActivity and drive it through Compose semantics.
 * Both API base URLs point at a local server process started from stubs/, which serves a temporary
 * copy of coins.json. Each test sets the URL properties before launching so that new repositories
 * pick them up. Helpers launch the activity, type into fields found by their visible text, and
 * wait up to ten seconds for text to appear.
 */
package com.example.risenatlas

import android.app.Application
import android.content.Context
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/** The stand-in of stubs/ on a free port, serving a copy of its coins that tests may change. */
object StandIn {
    /**
     * Copied so a test can rewrite the served coins without touching stubs/coins.json.
     */
    val coins: File = File.createTempFile("coins", ".json").apply { writeText(File("stubs/coins.json").readText()) }
    val url by lazy {
        // Port 0 asks for a free port, and the server's first output line is read as the chosen
        // port number.
        val process = ProcessBuilder("java", "stubs/StandIn.java", "0", coins.path).start()
        Runtime.getRuntime().addShutdownHook(Thread(process::destroy))
        "http://localhost:${process.inputStream.bufferedReader().readLine()}/"
    }
}

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val prefs = ApplicationProvider.getApplicationContext<Application>().getSharedPreferences("risenatlas", Context.MODE_PRIVATE)
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before fun pointAtStandIn() {
        // AndroidViewModelFactory keeps the first test's Application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        System.setProperty("risenatlas.market.url", StandIn.url)
        System.setProperty("risenatlas.analyst.url", StandIn.url)
    }

    @After fun close() {
        scenario?.close()
    }

    /**
     * Closes any running scenario first, so a second launch acts like an app restart with
     * preferences kept.
     */
    private fun launch() {
        scenario?.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    private fun node(text: String) = compose.onNodeWithText(text)
    private fun click(text: String) = node(text).performClick()
    /**
     * Finds the editable node whose text or label matches, and replaces its whole content rather
     * than appending.
     */
    private fun type(field: String, text: String) = compose.onNode(hasSetTextAction() and hasText(field)).performTextReplacement(text)
    /**
     * Uses substring matching, so text inside a larger markdown block also counts.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }
    /**
     * Serves both the PIN setup after onboarding and the login, typing 12345 and waiting until a
     * coin name shows.
     */
    private fun login() {
        type("PIN", "12345")
        click("Confirm")
        waitFor("Bitcoin")
    }

    private fun signUp() {
        launch()
        type("Your name", "Ada")
        click("Start")
        login()
    }

    @Test fun onboardingSavesNameAndPinThenOpensMarket() {
        launch()
        type("Your name", "   ")
        node("Start").assertIsNotEnabled()
        type("Your name", "Ada")
        click("Start")
        // The field rejects the whole replacement and pin stays empty, so Confirm stays disabled;
        // 1234 is accepted but is one digit short.
        type("PIN", "12a45")
        node("Confirm").assertIsNotEnabled()
        type("PIN", "1234")
        node("Confirm").assertIsNotEnabled()
        login()
        node("Hello, Ada").assertExists()
    }

    @Test fun loginOpensMainOnlyWithTheSavedPin() {
        // commit writes synchronously, so the view model finds both keys and starts in Login.
        prefs.edit().putString("name", "Ada").putString("pin", "12345").commit()
        launch()
        type("PIN", "54321")
        click("Confirm")
        // After a wrong PIN the title is still shown and the field has been cleared, which
        // disables Confirm.
        node("Enter Security PIN").assertExists()
        node("Confirm").assertIsNotEnabled()
        login()
    }

    @Test fun bottomBarSwitchesTabs() {
        signUp()
        for ((tab, shown) in listOf("Academy" to "Managing risk", "Portfolio" to "Add holding", "Market" to "Hello, Ada")) {
            click(tab)
            node(shown).assertExists()
        }
    }

    @Test fun marketSearchesAndRefreshes() {
        signUp()
        type("Search coins...", "SOL")
        node("Solana").assertExists()
        // Bitcoin leaves the all-coins section, and the watchlist is empty after sign-up, so no
        // node shows it.
        compose.onAllNodesWithText("Bitcoin").assertCountEquals(0)
        val data = StandIn.coins.readText()
        try {
            // Inserts one more object before the closing bracket, which requires the file to end
            // with a newline followed by ']'.
            StandIn.coins.writeText(data.replace("\n]", ",\n{\"id\":\"solar\",\"symbol\":\"sxp\",\"name\":\"Solar\",\"current_price\":0.3,\"price_change_percentage_24h\":1}\n]"))
            compose.onNodeWithContentDescription("Refresh").performClick()
            waitFor("Solar")
        } finally {
            StandIn.coins.writeText(data)
        }
    }

    @Test fun starredCoinStaysInWatchlistAcrossRestart() {
        signUp()
        waitFor("Your watchlist is empty")
        compose.onAllNodesWithContentDescription("Toggle Watchlist")[0].performClick()
        compose.onAllNodesWithText("Your watchlist is empty", substring = true).assertCountEquals(0)
        // Relaunching creates a new view model, so the watchlist must come back from preferences.
        launch()
        login()
        // Two matches: Bitcoin in the watchlist section and again in the all-coins section.
        compose.onAllNodesWithText("Bitcoin").assertCountEquals(2)
        compose.onAllNodesWithContentDescription("Toggle Watchlist")[0].performClick()
        waitFor("Your watchlist is empty")
    }

    @Test fun coinDetailShowsCoinAndDeepDive() {
        signUp()
        click("Bitcoin")
        waitFor("a bullish day")
        node("+2.41% (24h)").assertExists()
        click("Back")
        node("Hello, Ada").assertExists()
        // Only repositories created after this line read the new URL; the next detail load is
        // expected to fail and show the error text.
        System.setProperty("risenatlas.market.url", "http://localhost:1/")
        click("Bitcoin")
        waitFor("Could not load this coin.")
    }

    @Test fun analystAnswersAQuestionButNotABlankOne() {
        signUp()
        click("Ethereum")
        waitFor("a bearish day")
        type("Ask the analyst", " ")
        node("Ask").assertIsNotEnabled()
        type("Ask the analyst", "Buy now?")
        node("Ask").performScrollTo().performClick()
        waitFor("Q: Buy now?")
    }

    @Test fun settingsShowsNameAndChangesPin() {
        signUp()
        compose.onNodeWithContentDescription("Settings").performClick()
        node("Name: Ada").assertExists()
        type("PIN", "54321")
        click("Confirm")
        node("PIN changed").assertExists()
        assertEquals("54321", prefs.getString("pin", null))
        click("Back")
        node("Hello, Ada").assertExists()
    }

    @Test fun academyLessonShowsContentAndJudgesAnswers() {
        signUp()
        click("Academy")
        click("What is Bitcoin?")
        waitFor("A digital currency that no bank runs.")
        click("A central bank")
        node("Wrong, try again").assertExists()
        click("Its 21 million limit")
        node("Correct!").assertExists()
    }

    @Test fun portfolioValuesHoldingsAndRefusesBadEntries() {
        signUp()
        click("Portfolio")
        // Two bad rows are refused, then btc matches by symbol and ETHEREUM matches by id, both
        // ignoring case.
        for ((coin, amount) in listOf("doge" to "1", "btc" to "-2", "btc" to "0.5", "ETHEREUM" to "2")) {
            type("Coin id or symbol", coin)
            type("Amount", amount)
            click("Add holding")
            if (coin == "doge") node("Unknown coin").assertExists()
            if (amount == "-2") node("Amount must be a positive number").assertExists()
        }
        // Worked total: 48,622.56 + 7,225.16 = 55,847.72.
        node("Bitcoin: 0.5 = $48,622.56").assertExists()
        node("Ethereum: 2.0 = $7,225.16").assertExists()
        node("Total: $55,847.72").assertExists()
    }

    @Test fun insightsNameGainerAndLoserAndListenSpeaksThem() {
        signUp()
        click("Insights")
        // Bullets render as "  • ", so the three summary lines are matched as one substring.
        waitFor("Top gainer: Solana (+6.82%)\n  • Top loser: XRP (-4.05%)\n  • 4 of 6 coins are up")
        click("Listen")
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText.contains("Top gainer: Solana"))
    }
}
