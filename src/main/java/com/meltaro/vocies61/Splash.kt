package com.meltaro.vocies61

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.midaza.butterscotch.android.MainActivity

/**
 * The launcher activity: shows the splash icon, then opens the launcher. (This file is not named
 * SplashActivity.kt, whose Compose singletons class ComposableSingletons.kt already holds.)
 */
class SplashActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                ComposableSingletons.SplashActivityKt.splashIcon()
            }
        }
        lifecycleScope.launch {
            delay(SPLASH_MILLIS)
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            finish()
        }
    }

    private companion object {
        const val SPLASH_MILLIS = 1000L
    }
}
