/*
 * Entry activity: on creation it installs the Compose content, wrapping the navigation graph in
 * the app theme so every screen inherits its colors.
 */
package com.example.risenatlas

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.example.risenatlas.navigation.NavGraph
import com.example.risenatlas.ui.theme.RisenAtlasTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { RisenAtlasTheme { NavGraph() } }
    }
}
