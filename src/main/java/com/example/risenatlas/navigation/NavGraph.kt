/*
 * Picks the app's first screen from the view model's auth state and links all screens by route
 * strings. Each change to the collected auth state, or to what isUserAuthenticated returns on
 * recomposition, recomputes the start route. When no case matches, a centered spinner is shown
 * instead of the NavHost. Onboarding leads to PIN setup and then main, and login leads to main
 * only after a successful PIN check; each of these moves removes the route it leaves from the back
 * stack.
 */
package com.example.risenatlas.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.example.risenatlas.ui.screens.DetailScreen
import com.example.risenatlas.ui.screens.MainScreen
import com.example.risenatlas.ui.screens.OnboardingScreen
import com.example.risenatlas.ui.screens.PinScreen
import com.example.risenatlas.ui.screens.SettingsScreen
import com.example.risenatlas.viewmodel.AppAuthState
import com.example.risenatlas.viewmodel.MainViewModel

@Composable
fun NavGraph(mainViewModel: MainViewModel = viewModel()) {
    val navController = rememberNavController()
    // Collecting as state makes every new authState recompose this function, which re-runs the
    // remember below with the new key.
    val authState by mainViewModel.authState.collectAsState()
    
    // Auth'u hemen senkron kontrol et
    val isUserAuthenticated = mainViewModel.isUserAuthenticated()

    // Otomatik Navigasyon Kontrolü (State değiştikçe tetiklenir)
    val startDestination = remember(authState, isUserAuthenticated) {
        // Order matters: an authenticated user goes to main whatever authState holds, so authState
        // Login with isUserAuthenticated true gives "main".
        when {
            isUserAuthenticated -> "main"
            authState == AppAuthState.Onboarding -> "onboarding"
            authState == AppAuthState.SetupPin -> "setup_pin"
            authState == AppAuthState.Login -> "login"
            else -> "loading"
        }
    }

    // Returning here means no NavHost is built until a real route is known.
    if (startDestination == "loading") {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        return
    }

    NavHost(navController = navController, startDestination = startDestination) {
        composable("onboarding") {
            OnboardingScreen(onStart = { name ->
                mainViewModel.completeOnboarding(name)
                navController.navigate("setup_pin") {
                    // inclusive also pops onboarding itself, so back from setup_pin does not
                    // reopen it.
                    popUpTo("onboarding") { inclusive = true }
                }
            })
        }

        composable("setup_pin") {
            PinScreen(title = "Create 5-Digit PIN", onSuccess = { pin ->
                mainViewModel.savePin(pin)
                navController.navigate("main") {
                    popUpTo("setup_pin") { inclusive = true }
                }
            })
        }

        composable("login") {
            PinScreen(title = "Enter Security PIN", onSuccess = { pin ->
                mainViewModel.authenticate(pin) { success ->
                    if (success) {
                        navController.navigate("main") {
                            popUpTo("login") { inclusive = true }
                        }
                    }
                }
            })
        }

        composable("main") {
            MainScreen(
                onCoinClick = { coinId -> navController.navigate("detail/$coinId") },
                onSettingsClick = { navController.navigate("settings") }
            )
        }

        composable("settings") {
            SettingsScreen(
                onBack = { navController.popBackStack() }
            )
        }

        composable("detail/{coinId}") { backStackEntry ->
            val id = backStackEntry.arguments?.getString("coinId")
            // A missing argument renders nothing for this entry.
            if (id != null) {
                DetailScreen(coinId = id, onBack = { navController.popBackStack() })
            }
        }
    }
}
